/*
 * Worker thread that builds the target File from dialog.savePath when it starts and runs the
 * blocking download on it, keeping network reads off the thread that owns the handler.
 */
package com.obrabex.apps.rabbit.dialog;

import com.obrabex.apps.rabbit.command.Logger;

import java.io.File;

class DownloadThread extends Thread{
	
	final ApkDownloadDialog dialog;
	
	DownloadThread(ApkDownloadDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void run(){
		File file = new File(dialog.savePath);
		Logger.logInfo("下载路径:" + dialog.savePath);
		dialog.downloadFile(file);		
	}

}
