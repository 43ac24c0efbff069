/*
 * Reacts to package-install broadcasts for the task shown in the detail screen. When the installed
 * package matches the static detail, it launches the app, reports the task finished through
 * AppWallHelper.finishTask, and shows the task's notice as a toast.
 */
package com.obrabex.apps.appwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrabex.apps.appwall.util.Logger;
import com.obrabex.apps.appwall.util.Utils;

public class VCWInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			String datas = intent.getDataString(); 
			// The data string has the form package:<name>, so removing the prefix leaves the
			// package name.
			final String packName = datas.replace("package:", "");
			
			Logger.logError("安装完成\npackName = " + packName);
			
			// Installs of other packages are ignored, as is any install while no detail is loaded.
			if(VCWDetailActivity.detail == null || !VCWDetailActivity.detail.packageName.equals(packName)) {
				return;
			}
			
			Utils.launchApp(context, packName);
            
			AppWallHelper.finishTask(context, VCWDetailActivity.detail.taskId, null);
			Utils.showToast(context, VCWDetailActivity.detail.notice);
		} 
	}
	
}
