/*
 * Overrides two superclass methods for ShopActivity. The seven-argument method logs its arguments
 * and, when resultCode and payState are both 0, applies activity.payHelper.selectedItem and shows
 * a toast with its name. The no-argument method only writes a log line.
 */
package com.obrabex.apps.rabbit;

import android.util.Log;

import com.tencent.c.b.b;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;

class ShopPayCallback extends b
{

	final ShopActivity activity;
	
	ShopPayCallback(ShopActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(int resultCode,
					int payChannel,
					int payState,
					int providerState,
					int saveNum,
					String resultMsg,
					String extendInfo
	) {
		// All seven arguments go to Logger.logError on every call, before the outcome is checked.
		Logger.logError("resultCode = " + resultCode + "\npayChannel = " + payChannel + "\npayState = " + payState + "\nproviderState = " + providerState + "\nsaveNum = " + saveNum + "\nresultMsg = " + resultMsg + "\nextendInfo = " + extendInfo);
		// Both codes must be 0; for example, resultCode 0 with payState 1 is only logged and
		// changes nothing.
		if(resultCode == 0 && payState == 0){
				// A fresh ItemBundle takes the purchased goods' change before GameState.openGift
				// receives it.
				ItemBundle bundle = new ItemBundle();
				bundle.applyChange(activity.payHelper.selectedItem);
				GameState.openGift(bundle);
				AppUtils.showToast(activity, "购买" + activity.payHelper.selectedItem.name + "成功！");
		}
	}

	@Override
	public void a()
	{
		Log.e("UnipayPlugAPI", "UnipayNeedLogin");
	}

}
