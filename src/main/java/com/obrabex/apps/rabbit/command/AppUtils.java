/*
 * Static helpers for an Android app: reading the installed package's version name, sending
 * blocking HTTP GET and form POST requests that return the response body as a string, showing
 * rate-limited toasts, classifying the active network, and reading the telephony device ID. The
 * two request methods log the outgoing request and the returned body through Logger, and they
 * return null on the request failures they catch instead of throwing. Both showToast overloads
 * read and write lastToastTime, so a toast from either one holds back the other for three seconds.
 */
package com.obrabex.apps.rabbit.command;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AppUtils {
    
    /**
     * Wall-clock time in milliseconds of the last toast, shared by both showToast overloads;
     * starting at 0 lets the first call through, because the current time is far past 3000.
     */
    private static long lastToastTime = 0L;
    
    
  //获取版本号
  public static String getVersionName(Context context){
      // Stays "" on the failure path: an exception can only come from the lookups before the
      // assignment below, so the result is never null.
      String versionName = "";
      try {
          PackageManager pm = context.getPackageManager();
          PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),0);
          versionName = packageInfo.versionName;
          if(null != versionName && versionName.length() > 0) {
              return versionName;
          }
          // Turns a null or empty versionName into "" so callers get a string either way.
          versionName = ""; 
      } catch (Exception e) {
          Logger.logException(e);
      }
      return versionName;
  }
  
    /**
     * http get
     * 
     * @param address
     *            http://www.baidu.com/file/?id=,user_id= ...
     */
    public static String httpGet(String address) {

        String result = null;
        Logger.logInfo("发送的请求(get)：\n" + address);
        try {

            // An invalid address makes this constructor throw, which the final catch logs; result
            // then stays null.
            HttpGet httpGet = new HttpGet(address);
            // A new client is made for every call; nothing is pooled or reused between requests.
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResp = httpClient.execute(httpGet);
            // Only a 200 response yields a body; any other status leaves result null, the same as
            // a failure.
            if (httpResp.getStatusLine().getStatusCode() == 200) {
                // The entity's own charset is used if it declares one, otherwise UTF-8.
                result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
            }

        } catch (ClientProtocolException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        }
        catch (Exception e) {
            Logger.logException(e);
        }
        Logger.logInfo("返回的数据(get)：\n" + result);
        return result;

    }
    
    
    /*** 
     * 通过post请求，云加速的版本 
     */  
    public static  String httpPost(String address, List<NameValuePair> args) {  
        String result = null;  
        // Builds a GET-style string only for the log: args a=1 and p_auth=x give
        // "address?a=1&p_auth=OK&", so the two auth values are never written out.
        String loggedRequest = "";
        loggedRequest = address + "?";
        for(NameValuePair kv : args) {
            if(kv.getName().equals("p_auth") || kv.getName().equals("g_auth")) {
                loggedRequest = loggedRequest + kv.getName() + "=" + "OK" + "&";
            }
            else {
                loggedRequest = loggedRequest + kv.getName() + "=" + kv.getValue() + "&";
            }
        }
        Logger.logInfo("发送的请求(post云加速)：\n" + loggedRequest);
        
        // The client comes from this call rather than DefaultHttpClient, and it is made outside
        // the try, so any exception it throws reaches the caller.
        HttpClient httpclient = com.tencent.a.a.b.a("");  
        try {  
            HttpPost post = new HttpPost(address);  
            // Sends args as a UTF-8 form-encoded body.
            post.setEntity(new UrlEncodedFormEntity(args,HTTP.UTF_8));  

            // Unlike httpGet, the status code is not checked, so the body of any response is
            // returned.
            HttpResponse response = httpclient.execute(post);  
            HttpEntity entity = response.getEntity();  
            // The response stream is closed on a read error too, which releases the connection.
            try (InputStream inputStream = entity.getContent()) {
                ByteArrayOutputStream content = new ByteArrayOutputStream(1024);  
                byte[] sBuffer = new byte[1024];  
                int iRead = 0;  
                while( (iRead = inputStream.read(sBuffer)) != -1 )  
                {  
                    content.write(sBuffer, 0, iRead);  
                }  
                // Decodes with the platform default charset, not UTF-8 as httpGet does.
                result = new String( content.toByteArray() );  
                content.close();  
            }
        } catch (ClientProtocolException e) {  
            // Only a message is logged here; result stays null and is returned.
            Logger.logInfo(">>TDefaultHttpClient get 失败，ClientProtocolException");  
        } catch (IOException e) {  
            Logger.logInfo(">>TDefaultHttpClient get 失败，IOException");  
        }  
        Logger.logInfo("返回的数据(post云加速)：\n" + result);
        return result;  
    }  
    
    public static void showToast(Context context, int in_res_id) {
        long curTime = System.currentTimeMillis();
        // Shows only when more than 3000 ms have passed: with the last toast at 10000, a call at
        // 12500 is dropped and one at 13001 is shown.
        if(curTime - lastToastTime > 3000) {
            try {
                Toast.makeText(context, in_res_id, Toast.LENGTH_SHORT).show();
            } catch(Exception e) {
                Logger.logException(e);
            }
            // Updated even when makeText threw, so a failed toast still blocks the next one for
            // three seconds.
            lastToastTime = curTime;
            Logger.logInfo(context.getResources().getString(in_res_id));
        }
    }
    
    public static void showToast(Context context, String infoToToast) {
        // Logged on every call, even when the toast itself is held back.
        Logger.logInfo(infoToToast);
        long curTime = System.currentTimeMillis();
        if(curTime - lastToastTime > 3000) {
            // With a null context no toast is shown and the timestamp is left alone, so the next
            // call is not blocked.
            if(null != context) {
                try {
                    Toast.makeText(context, infoToToast, Toast.LENGTH_SHORT).show();
                } catch(Exception e) {
                    Logger.logException(e);
                }
                lastToastTime = curTime;
            }
        }
    }
    
    
    /**
     * @return: 返回网络状态：
     * 0=未连接.-1=wifi接入.-2=2g网.-3=3g网.-4=其他接入方式
     */
    public static int getNetworkType(Context context) {
        // Return codes: 0 not connected, -1 wifi, -2 2G mobile, -3 3G or faster mobile, -4 any
        // other network type.
        int res = 0;

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null) {
            return res;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Any state other than CONNECTED, such as CONNECTING, counts as not connected.
        if(networkInfo == null || networkInfo.getState() != State.CONNECTED) {
            res = 0;
            Logger.logError("网络连接方式:未连接");
            return res;
        }
        
        if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            res = -1;
            Logger.logError("网络连接方式:wifi连接");
        }
        else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            Logger.logError("网络连接方式:sim卡连接");
            // Only GPRS, CDMA and EDGE count as 2G; every other mobile subtype, including LTE and
            // unknown ones, is reported as 3G.
            if(networkInfo.getSubtype() != TelephonyManager.NETWORK_TYPE_GPRS &&
                    networkInfo.getSubtype() != TelephonyManager.NETWORK_TYPE_CDMA &&
                    networkInfo.getSubtype() != TelephonyManager.NETWORK_TYPE_EDGE) {
                res = -3;
                Logger.logError("网络连接方式:3G网");
            }
            else {
                res = -2;
                Logger.logError("网络连接方式:2g网");
            }
        }
        else {
            res = -4;
            Logger.logError("网络连接方式:其他连接");
        }
        return res;
    }
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        TelephonyManager tm  = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs the READ_PHONE_STATE permission; the value is logged and returned as is, and may
        // be null.
        String deviceId = tm.getDeviceId();
        Logger.logInfo("设备ID = " + deviceId);
        return deviceId;
    }
}
