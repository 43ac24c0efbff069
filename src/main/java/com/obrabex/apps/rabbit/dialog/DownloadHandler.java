/*
 * Turns the codes sent by ApkDownloadDialog.downloadFile into UI actions on the dialog's looper.
 * Codes 0 and above update progress, -3 and -2 either retry once on internal storage or end the
 * update, and -1 starts installation.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;

class DownloadHandler extends Handler{

	final ApkDownloadDialog dialog;
	
	DownloadHandler(ApkDownloadDialog dialog){
		this.dialog = dialog;
	}
			
	@Override
	public void handleMessage(Message msg) {
		
		if(msg.what >= 0){
			dialog.setProgress(msg.what);
			// Sizes use integer division into K; for example, 524,288 bytes shows 512K, and an
			// unknown total of -1 shows 0K.
			dialog.setMessage("正在下载安装包...\n已下载:"+ (int)(dialog.downloadedSize / 1024) +"K" + "\n总大小:" + dialog.totalSize / 1024 + "K");
		}
		else if(msg.what == -3 ){
			// The first failure on external storage retries on internal storage; sdCardAvailable
			// is then false, so a second failure ends the update.
			if(dialog.sdCardAvailable){
				dialog.sdCardAvailable = false;
				dialog.savePath = dialog.getSavePath();
				dialog.startDownload();
			}
			else{
				dialog.deleteDownloadedFile();
				dialog.dismiss();		
				AppUtils.showToast(dialog.context, "更新失败，请插入SD卡");
				((Activity)dialog.context).finish();
				GameResources.resetResources();
			}
		}
		else if(msg.what == -2 ){
			// Same retry rule as -3; only the failure message differs.
			if(dialog.sdCardAvailable){
				dialog.sdCardAvailable = false;
				dialog.savePath = dialog.getSavePath();
				dialog.startDownload();
			}
			else{
				dialog.deleteDownloadedFile();
				dialog.dismiss();		
				AppUtils.showToast(dialog.context, "更新失败，请检查您的网络");
				((Activity)dialog.context).finish();
				GameResources.resetResources();
			}
		}
		else if(msg.what == -1){
			dialog.installApk(dialog.savePath);
		}
	}

}
