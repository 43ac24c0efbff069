/*
 * Runs a background service that keeps fetched push messages in a shared static list and posts
 * them as notifications. A start intent with a nonzero "type" extra loads five credential values
 * from the "save" preferences and starts a daemon timer. A zero type handles a notification click
 * by building properties from the first action-0 message, then launches LogoActivity when none of
 * the app's tasks is found. pullMessages waits 30 minutes after a stored time and needs all
 * credentials before it starts a fetch thread. onDestroy clears the running flag and cancels the
 * timer.
 */
package com.obrabex.apps.rabbit;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.stat.h;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.PushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
    /**
     * Static, so every instance and caller shares one flag; onDestroy resets it to false.
     */
    static boolean running = false;
    
    private Timer timer = null;
    private TimerTask timerTask = null;
    
    /**
     * Holds PushMessage objects; parseMessages replaces its contents and onStart reads them.
     */
    public static List messages = new ArrayList();
    void parseMessages(JSONObject jsonObj) throws JSONException {
        Logger.logInfo("消息推送:\n" + jsonObj.toString());
        
        // A missing "msg" key throws here, before the clear, so the previous batch stays in the
        // list.
        JSONArray msgArray = jsonObj.getJSONArray("msg");
        // The clear comes first, so an exception partway through the loop leaves only part of the
        // new batch.
        messages.clear();
        for (int i = 0; i < msgArray.length(); ++i) {
            JSONObject object = msgArray.getJSONObject(i);
            // All six keys are required, because getString throws JSONException for any missing
            // one.
            String title = object.getString("title");
            String message = object.getString("msg");
            String action = object.getString("action");
            String url = object.getString("url");
            String type = object.getString("type");
            String index = object.getString("idx");
            
            // A non-numeric action throws NumberFormatException rather than JSONException; "1",
            // for example, becomes action 1, which opens the URL in showNotification.
            PushMessage pushMessage = new PushMessage(title, message, Integer.parseInt(action), url);
            pushMessage.setExtra(type, index);
            messages.add(pushMessage);
        }
    }
    

    //判断栈顶activity是不是自己的activity
    boolean isTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is fetched; an empty result counts as not on top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos.isEmpty())
            return false;
        ComponentName topActivity = runningTaskInfos.get(0).topActivity;
        String packageName = topActivity.getPackageName();
        if (TextUtils.isEmpty(packageName)) 
            return false;
        
        return packageName.equals(context.getPackageName());
    }

    final boolean isAppRunning(Context context) {
        //所有任务栈
        List<ActivityManager.RunningTaskInfo> task =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100);
        
        if(task.size() > 0) {
            //获取包名
            String packageName = context.getPackageName();
            
            for(ActivityManager.RunningTaskInfo rti : task) {
                //任务栈顶元素
                ComponentName cn = rti.topActivity;
                // A match at either the top or the base activity of any task returns true.
                if(cn.getPackageName().equals(packageName)) {
                    return true;
                }
                //任务栈底元素
                cn = rti.baseActivity;
                if(cn.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private PendingIntent createLogoIntent() {
        Intent intent = new Intent();
        intent.setClass(PushService.this, LogoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 before making a
        // new one.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
    
    /**
     * The empty defaults make hasAuth false until loadAuth fills these fields.
     */
    String primaryAuth = "";
    String guestAuth = "";
    String packageCount = "";
    String version = "";
    String source = "";
    /**
     * Preferences are reread only when some value is missing; once all are present, later changes
     * are not picked up.
     */
    private void ensureAuth() {
        if (hasAuth())
            return;
        
        loadAuth();
    }
    
    /**
     * True only if all five values are non-null and non-empty; a single empty one gives false.
     */
    final boolean hasAuth() {
        return primaryAuth != null
                && guestAuth != null
                && packageCount != null
                && version != null
                && source != null
                && !primaryAuth.equals("")
                && !guestAuth.equals("")
                && !packageCount.equals("")
                && !version.equals("")
                && !source.equals("");
    }
    
    /**
     * Missing keys load as "", which hasAuth treats as absent.
     */
    private void loadAuth() {
        SharedPreferences authPreferences = this.getSharedPreferences("save", MODE_PRIVATE);
        primaryAuth = authPreferences.getString("p_auth", "");
        guestAuth = authPreferences.getString("g_auth", "");
        packageCount = authPreferences.getString("packageCount", "");
        version = authPreferences.getString("ver", "");
        source = authPreferences.getString("src", "");
    }
    
    public void startTimer() {
        // This guard keeps a second call from scheduling a second task; that call only logs.
        if (timerTask == null) {
            timerTask = new PushServiceTimerTask(this);
            
            if (timer == null) {
                // A daemon timer thread does not keep the process alive.
                timer = new Timer(true);
            }
            
            // The first run comes after 2000 ms, then runs repeat with a 5000 ms delay after each
            // one.
            timer.schedule(timerTask, 2000, 5000);
        }
        else {
            Logger.logInfo("timerTask already inited");
        }
    }
    
    public void showNotification(PushMessage message, int notifyId) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        
        Notification notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.when = System.currentTimeMillis();
        // The notification is removed when tapped, and the default sound, vibration and lights are
        // used.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;

        notification.tickerText = message.title;
        
        //当用户单击自定义条目的时候显示详细信息
        PendingIntent pendingIntent = null;
        // Action 0 restarts this service, action 1 views message.url, and any other value leaves
        // the click intent null.
        switch (message.action) {
        case 0: {
            // This intent has no "type" extra, so onStart reads 0 and takes the click-handling
            // branch.
            Intent intent = new Intent(this, PushService.class);
            int request_code = 21;
            pendingIntent = PendingIntent.getService(this, request_code, intent, 0);
            break;
        }
        
        case 1: {
            Uri uri = Uri.parse(message.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            final int request_code = 21;
            pendingIntent = PendingIntent.getActivity(this, request_code, intent, 0);
            break;
        }
        
        default: 
            break;
        }
        notification.setLatestEventInfo(this, message.title, message.message, pendingIntent);
        // A later call with the same notifyId replaces the shown notification.
        nm.notify(notifyId, notification);
    }
    
    public void stopTimer() {
        // Nulling both lets a later startTimer build a new task and timer.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    public void pullMessages() {
        Logger.logInfo("pullMsg");
        SharedPreferences passTimePreferences = getSharedPreferences(
                "com.obrabex.apps.rabbit.ReceiverPush.PREFS_CURR_TIME", MODE_PRIVATE);
        long currentTime = System.currentTimeMillis(); // 当前时间
        // The default is 0 when no time has been stored, which lets the pull go ahead.
        long passTime = passTimePreferences.getLong(
                "com.obrabex.apps.rabbit.ReceiverPush.KEY_CURR_TIME", 0); //退出时间
        // The interval is 1,800,000 ms; a time stored 10 minutes ago gives 600,000 ms, so the
        // method logs 600 seconds and returns.
        if (passTime == 0 || currentTime - passTime >= 1800000) { // 30分钟
            Logger.logError("退出时间达到设定，已经过了：" + (currentTime - passTime)/1000 + "秒");
        } else {
            Logger.logError("退出时间没达到设定，现在只过了：" + (currentTime - passTime)/1000 + "秒");
            return;
        }

        ensureAuth();
        // The fetch starts only when all five credential values are non-empty.
        if (!hasAuth()) {
            loadAuth();
            if (!hasAuth()) {
                Logger.logError("参数为空");
                return;
            }
        }
        
        // The fetch runs on its own thread, so this method returns at once.
        new PushServiceFetchThread(this).start();
    }
    
    static final int msgStartLoop = -1;
    static final int msgNotify = -2;
    static final int msgPull = -3;
    static final int msgFetched = -4;
    
    PushServiceLoopThread loopThread = new PushServiceLoopThread(this);
    Handler handler = new PushServiceHandler(this);
    
    @Override
    public IBinder onBind(Intent intent) {
        Logger.logError("onBind");
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        Logger.logError("onCreate");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.logError("onDestroy");
        running = false;
            
        // 销毁定时器
        stopTimer();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Logger.logError("onStart");
        
        // The system can restart a service with a null intent; nothing is done then.
        if (intent == null)
            return;

        // A missing extra reads as 0, which is the click case.
        int type = intent.getIntExtra("type", 0);
        if (type == 0) {
            // Only the first message with action 0 is used; the break ends the loop.
            for (Object msgObj : messages) {
                PushMessage message = (PushMessage)msgObj;
                if (message.action == 0) {            
                    Properties properties = new Properties();
                    properties.setProperty("type", message.type);
                    properties.setProperty("index", message.index);
                    h.a(PushService.this, "push_click", properties);
                    break;
                }
            }

            // LogoActivity is launched only if no task has this package at its top or base.
            if (!isTopActivity(this) && !isAppRunning(this)) {
                try {
                    createLogoIntent().send();
                } catch (PendingIntent.CanceledException e) {
                    Logger.logException(e);
                }
            }
        } else {
            ensureAuth();
            // Repeated nonzero starts do not add timers, because of the guard in startTimer.
            startTimer();
        }
    }
}
