/*
 * Static helpers shared by the download, image and request code: a blocking form POST,
 * null-tolerant stream closing, download path selection, and package manager and intent helpers
 * for installing, checking and launching apps. getDownloadPaths returns the primary and fallback
 * targets, and DownloadTask compares them to decide whether a retry elsewhere exists.
 */
package com.obrabex.apps.appwall.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 实用方法集合
 * 
 */
public class Utils {
    public static String post(String url, List params) {
        // The query string is built only for the log line; the request itself sends params as a
        // form body. Values named p_auth or g_auth are logged as OK, so a=1 and p_auth=x log as
        // "url?a=1&p_auth=OK&".
        String request = url + '?';
        for (Object param : params) {
            if (!((NameValuePair) param).getName().equals("p_auth") && !((NameValuePair) param).getName().equals("g_auth")) {
                request += ((NameValuePair) param).getName() + '=' + ((NameValuePair) param).getValue() + '&';
            } else {
                request += ((NameValuePair) param).getName() + "=OK&";
            }
        }
        Logger.logInfo("发送的请求(post)：\n" + request);

        // Left null on any status other than 200 and on protocol or I/O errors, so null is the
        // single failure signal.
        String response = null;
        // A new client is made for each call and shut down in finally. The call blocks the calling
        // thread, which is why RequestThread runs it.
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                response = EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ClientProtocolException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        Logger.logInfo("返回的数据(post)：\n" + response);
        return response;
    }
    
    //关闭流(可为null)，关闭时的错误不影响结果
    static void close(Closeable stream) {
        try {
            if (stream != null)
                stream.close();
        } catch (IOException e) {
        }
    }
    
    //显示信息提示
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
    
    //安装的应用软件的包名
    private static String[] getInstalledPackageNames(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        String[] result = new String[packages.size()];
        for (int i = 0; i < packages.size(); ++i)
            result[i] = packages.get(i).packageName;
        
        return result;
    }
    
    //保存路径
    public static String[] getDownloadPaths(Context context, String dir, String fileName) {
        // The private path is always the fallback. The primary path starts equal to it and changes
        // only when external storage is mounted.
        final String fallbackPath = getPrivateDataPath(context, fileName);
        String primaryPath = fallbackPath;
        
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File d = Environment.getExternalStorageDirectory();
            // For example, dir "apps" and fileName "a.apk" give "<external root>/apps/a.apk".
            primaryPath = d.getAbsolutePath() + '/' + dir + '/' + fileName;
            
            //  确保目标目录存在
            File file = new File(primaryPath);
            // Creates the directory so that the download's FileOutputStream can open the file.
            file.getParentFile().mkdirs();
        }
        
        return new String[] { primaryPath, fallbackPath };
    }
    
    //安装apk文件
    public static void installApk(Context context, String path) {
        Logger.logError("安装路径 = " + path);
        
        Intent intent = new Intent();
        // Needed to start an activity from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    
    //查询包是否安装
    public static boolean isPackageInstalled(Context context, String packageName) {
        // packageName must be non-null; the scan stops at the first equal name.
        String[] names = getInstalledPackageNames(context);
        boolean match = false;
        for (String name : names) {
            if (packageName.equals(name)) {
                match = true;
                break;
            }
        }
        return match;
    }
    
    //启动指定包名的应用程序
    public static void launchApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Resolves the package's main launcher activity.
        Intent launch = pm.getLaunchIntentForPackage(packageName);
        context.startActivity(launch);
    }
    
    //获取私有目录路径
    private static String getPrivateDataPath(Context context, String fileName) {
        // getDir returns a File, whose path string is joined with the file name.
        String dir = context.getDir("data", Context.MODE_WORLD_READABLE) + "/" + fileName;
        String cmd = "chmod 755 " + dir;
        try {
            // exec starts chmod as a separate process and returns without waiting for it. Errors
            // from it or from mkdirs are logged, and the path is still returned.
            Runtime.getRuntime().exec(cmd);//修改文件权限
            File file = new File(dir);
            file.getParentFile().mkdirs();
        } catch (Exception e) {
            Logger.logException(e);
        }
        
        return dir;
    }
}
