/*
 * Shows a non-cancelable horizontal progress dialog while a worker thread downloads the update
 * package from GamePrefs.updateUrl into savePath. The constructor chooses the path and starts a
 * DownloadThread, which calls downloadFile. downloadFile reports progress and outcome as message
 * codes to DownloadHandler, and that handler updates the bar, retries on internal storage, gives
 * up, or calls installApk. downloadedSize, totalSize, savePath and sdCardAvailable are shared
 * between the worker thread and the handler.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data2.GamePrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ApkDownloadDialog extends ProgressDialog{
	
	/**
	 * Created while the dialog is constructed, so the handler's implicit no-argument Handler
	 * constructor binds it to the looper of the constructing thread, and DownloadHandler updates
	 * the views from there.
	 */
	Handler handler = new DownloadHandler(this);

	Context context;
	
	/**
	 * A double so that downloadedSize / totalSize divides without integer truncation.
	 */
	double downloadedSize;
	
	/**
	 * Set from the connection's Content-Length, which is -1 when the server sends no length; it
	 * stays 0 until downloadFile runs.
	 */
	int totalSize;
	
	String savePath;
	
	/**
	 * Read once at construction; DownloadHandler sets it to false to move a retry onto internal
	 * storage.
	 */
	boolean sdCardAvailable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	
	public ApkDownloadDialog(Context context) {
		super(context);
		
		Logger.logInfo("sdCardExist" + sdCardAvailable);
		// context has to be assigned before getSavePath, because the internal-storage branch calls
		// context.getDir.
		this.context = context;
		
		savePath = this.getSavePath();
		
		this.setCancelable(false);
		this.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
		// A maximum of 100 matches the 0..100 percentages that downloadFile sends.
		this.setMax(100);
		this.setTitle("下载进度");
		this.setMessage("正在下载安装包...\n已下载:"+ downloadedSize +"K" + "\n总大小:" + totalSize + "K");
		AppUtils.showToast(context, "已完成下载,下载路径:" + savePath);
		// The thread starts here at the end of construction, so progress messages may arrive
		// before the dialog is shown.
		this.startDownload();
	}


	// Sends the progress (0..100) to the handler; -1 when finished, -2 on a bad URL, -3 on an I/O error
	void downloadFile(File destinationFile){		
		// Removes any file left at the path before the new copy is written.
		if(destinationFile.exists()){
			destinationFile.delete();
		}
		InputStream input = null;
		OutputStream output = null;
		try{
			URL url = new URL(GamePrefs.updateUrl);
			URLConnection connection = url.openConnection();
			input = connection.getInputStream();
			byte[] buffer = new byte[1024];
			int readSize = 0;		
			totalSize = connection.getContentLength();		
			downloadedSize = 0;
			
			output = new FileOutputStream(destinationFile);
			while( (readSize = input.read(buffer)) != -1 ){
				output.write(buffer, 0, readSize);
				
				downloadedSize += readSize;
				// An unknown length (-1) shows progress 0, since a negative value is a status.
				int progress = totalSize > 0 ? (int)(downloadedSize / totalSize * 100) : 0;
				
				// At most one message per 1024-byte read; for example, 524,288 of 2,097,152 bytes
				// gives 524288.0 / 2097152 * 100 = 25.
				handler.sendEmptyMessage(progress);
			}		
			// Sent only after read returns -1 at end of stream, so installation waits for the
			// complete file.
			handler.sendEmptyMessage(-1);
		}
		catch(MalformedURLException e){
			Logger.logException(e);
			handler.sendEmptyMessage(-2);
		}
		catch(IOException e){
			Logger.logException(e);
			handler.sendEmptyMessage(-3);
		}
		finally{
			// Both streams are closed on success and on failure; an error while closing is only
			// logged.
			try{
				if(output != null) output.close();
				if(input != null) input.close();
			}
			catch(IOException e){
				Logger.logException(e);
			}
		}
	}
	
	
	
	/**
	 * Dismisses the progress bar and hands the package file to the system installer through an
	 * ACTION_VIEW intent, then finishes the host, so context must be an Activity or the cast
	 * throws.
	 */
	void installApk(String filePath){
		this.dismiss();
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
		((Activity)context).finish();
		GameResources.resetResources();
	}
	
	/**
	 * Each call starts a new thread; DownloadHandler calls this again after changing savePath for
	 * a retry.
	 */
	final void startDownload(){
		Thread thread = new DownloadThread(this);
		thread.start();
	}
	
	final void deleteDownloadedFile(){
		File file = new File(savePath);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * Returns the external storage root plus RabbitCollege.apk when storage is mounted, otherwise
	 * the same file name inside the app's "data" directory.
	 */
	public String getSavePath(){
		String path;
		if(sdCardAvailable ){
			File file = Environment.getExternalStorageDirectory();
			path = file.getAbsolutePath() + "/" + "RabbitCollege.apk";	
		}
		else{
			// Readable by the system installer, writable by this app alone.
			path = context.getDir("data", Context.MODE_WORLD_READABLE) + "/RabbitCollege.apk";
			String command = "chmod 644 " + path;
			try {
				// exec starts chmod as a separate process without waiting for it; a failure to
				// start it is only logged.
				Runtime.getRuntime().exec(command);
				
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return path;	
	}


}
