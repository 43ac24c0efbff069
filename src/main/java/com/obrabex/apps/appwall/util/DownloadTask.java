/*
 * Manages one download of url into a file. setPaths picks a primary and a fallback target, start
 * runs DownloadThread on the primary file, and on failure DownloadHandler starts FallbackThread on
 * the fallback file. The threads share this object's buffer, url, paths and cancelled flag, and
 * they report through handler to the listener. setPaths must be called before start.
 */
package com.obrabex.apps.appwall.util;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * 
 * 下载的任务
 * 
 */
public class DownloadTask {
    /**
     * Created in the constructor without a Looper argument, so it is bound to the constructing
     * thread. Build the task on a thread with a Looper, such as the UI thread, and listener calls
     * arrive there.
     */
    final Handler handler;
    private Context context;
    byte[] buffer;
    String url;                         //下载指定地址
    String primaryPath;                 //优先存储路径，一般为sd卡
    String fallbackPath;                //备用存储路径，一般为私有目录
    /**
     * The running thread reads this after each chunk; once it is set, the partial file is deleted
     * and onFailed is reported.
     */
    boolean cancelled;
    public boolean downloading;         //正在下载
    DownloadListener listener;
    /**
     * FallbackThread sets this to false, which makes the success message report fallbackPath.
     */
    boolean usePrimaryPath;             //是否使用优先存储路径
    
    public DownloadTask(Context context, String url) {
        buffer = new byte[10 * 1024]; // 10KB
        cancelled = false;
        downloading = false;
        handler = new DownloadHandler(this);
        listener = null;
        usePrimaryPath = true;
        
        this.context = context;
        this.url = url;
    }
    
    //开始下载
    private void startDownload(File f) {
        if (url == null || url.equals("")) {
            Logger.logError("下载地址为空。");
            return;
        }
        
        Logger.logError("开始下载");
        startThread(f);
    }
    
    //开始下载
    private void download(String path) {
        File f = new File(path);
        startDownload(f);
    }
    
    //线程下载，传入文件
    private void startThread(File file) {
        downloading = true;
        
        //删除原有重复的文件
        if (file.exists()) {
            Logger.logError("存在相同的文件，已删除旧文件");
            file.delete();
        }
        
        Thread downloadThread = new DownloadThread(this, file);
        downloadThread.start();
    }
    
    //下载备用地址
    final void fallbackDownload() {
        File file = new File(fallbackPath);

        // 删除原有重复的文件
        if (file.exists()) {
            Logger.logError("存在相同的文件，已删除旧文件");
            file.delete();
        }

        Thread downloadThread = new FallbackThread(this, file);
        downloadThread.start();
    }

    //开始下载
    public void start() {
        if (primaryPath == null || primaryPath.equals("")) {
            Logger.logError("下载路径为空，请先设置下载路径。");
            return;
        }
        
        download(primaryPath);
    }

    //设置监听
    public void setListener(DownloadListener l) {
        if (l != null) {
            Logger.logError("设置下载监听器成功");
            
            listener = l;
        }
        else {
            Logger.logError("清除下载监听器");
            listener = null;
        }
    }

    //保存路径
    public void setPaths(String dir, String fileName) {
        primaryPath = Utils.getDownloadPaths(context, dir, fileName)[0];
        fallbackPath = Utils.getDownloadPaths(context, dir, fileName)[1];
    }
    
    public boolean savedToPrimaryPath() {
        // True when external storage gave a distinct primary path and the fallback was not used.
        // Calling this before setPaths throws, because primaryPath is still null.
        return !primaryPath.equals(fallbackPath) && usePrimaryPath;
    }

    //取消下载
    public void cancel() {
        cancelled = true;
    }
}
