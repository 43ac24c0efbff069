/*
 * Registers a ReceiverMusic for the system close-dialogs broadcast and sends a START broadcast
 * when the application is created; shutdown unregisters it and sends an END broadcast.
 */
package com.obrabex.apps.rabbit;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.obrabex.apps.rabbit.command.Logger;

public class RabbitApplication extends Application {
    
    private ReceiverMusic receiver;
    
    public void shutdown() {
        if(receiver != null){
            try{
                // Any exception here, such as from a second shutdown after the receiver is already
                // unregistered, is ignored, so END is still sent.
                unregisterReceiver(receiver);
            }catch(Exception e){
                
            }
        }
        
        Intent intent = new Intent();
        intent.setAction("com.obrabex.apps.rabbit.action.END");
        Logger.logError("发送广播:com.obrabex.apps.rabbit.action.END");
        sendBroadcast(intent);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new ReceiverMusic();
        registerReceiver(receiver, new IntentFilter(
                "android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        
        Intent intent = new Intent();
        
        intent.setAction("com.obrabex.apps.rabbit.action.START");
        Logger.logError("发送广播:com.obrabex.apps.rabbit.action.START");
        sendBroadcast(intent);
    }

}
