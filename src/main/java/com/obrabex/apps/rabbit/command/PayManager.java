/*
 * Runs a purchase in two steps. preparePay shows a wait dialog and sends one preparePay command
 * asking for a single unit of the chosen item. PayCallback later stores the returned url through
 * parseDataUrl and calls launchQqPay. launchQqPay passes the saved login values from GamePrefs,
 * that url and the app icon as PNG bytes to qqApi. The url field is the only state shared between
 * the steps.
 */
package com.obrabex.apps.rabbit.command;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data.ExchangeItem;
import com.obrabex.apps.rabbit.dialog.WaitDialog;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the url from the last preparePay reply. launchQqPay sends whatever is stored here, so
 * parseDataUrl must run before it.
 */
public class PayManager {
	private String url;
	
	final void launchQqPay(Context context, com.tencent.c.b.d qqApi) {
		
		qqApi.a("YOUR_QQ_APP_ID");
		qqApi.b("release");
		
		qqApi.a(true);
		
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon);
		
		//将数据转换成byte[]字节流
		ByteArrayOutputStream os = new ByteArrayOutputStream();    
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, os);    
		byte[] bytes = os.toByteArray();    
		
		try {
			// A RemoteException is only printed, so launchQqPay returns normally whether or not
			// the call went through.
			qqApi.a(GamePrefs.openId, GamePrefs.payToken,
					"openid", "kp_actoken", "1", "qq_m_qq-10000144-android-2011-YOUR_QQ_APP_ID",
					GamePrefs.pfKey, url , bytes, "remark");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	final void parseDataUrl(JSONObject jResult) throws JSONException {
		Logger.logError(jResult.toString());
		// Throws JSONException when data or its url is absent; url then keeps whatever value it
		// held before.
		JSONObject data = jResult.getJSONObject("data");
		url = data.getString("url");
	}

	public void preparePay(Context context, com.tencent.c.b.d qqApi, ExchangeItem exItem){
		
		Dialog dialog = new WaitDialog(context);
		dialog.show();
		ServerRequester requester = new ServerRequester(context);
		// The callback holds this manager, so the reply sets url on the same instance that
		// launchQqPay later reads.
		requester.setListener(new PayCallback(this, dialog, context, qqApi));
		
		try {
			JSONArray itemArray = new JSONArray();
			JSONObject jObject = new JSONObject();
			jObject.put("id", exItem.id);
			// The quantity is always one unit of exItem per request.
			jObject.put("num", 1);
			itemArray.put(jObject);
		
			JSONObject data = new JSONObject();
			data.put("payToken", GamePrefs.payToken);
			data.put("appMode", 1);
			data.put("pf", "qq_m_qq-10000144-android-2011-YOUR_QQ_APP_ID");
			data.put("maxNum", 100);
			data.put("itemIds", itemArray);
			
			requester.addCommand("mobile", "preparePay", data);
			// The reply arrives asynchronously through PayCallback, which dismisses the dialog
			// shown above.
			requester.requestCommandList();
		} catch (JSONException e) {
			Logger.logException(e);
		}
		
		
		
	}

	
}
