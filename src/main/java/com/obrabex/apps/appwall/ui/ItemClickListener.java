/*
 * Handles taps on an app-wall row or its button by branching on the task's status at click time.
 * It launches the installed app, opens the detail screen, or claims a reward. Claiming shows a
 * LoadingDialog and sends a ScoreApi request. The reply goes to a TaskResponseHandler, which reads
 * this listener's task and context.
 */
package com.obrabex.apps.appwall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obrabex.apps.appwall.AppWallHelper;
import com.obrabex.apps.appwall.VCWDetailActivity;
import com.obrabex.apps.appwall.model.AppTask;
import com.obrabex.apps.appwall.util.ScoreApi;
import com.obrabex.apps.appwall.util.Utils;

class ItemClickListener implements View.OnClickListener {
    Context context;
    AppTask task;
    final AppItemView owner;
    
    private boolean installed;
    
    public ItemClickListener(AppItemView owner, Context context, AppTask task, boolean installed) {
        this.owner = owner;
        this.context = context;
        this.task = task;
        this.installed = installed;
    }
    
    /**
     * Without AppWallHelper.taskCallback the user only gets a toast asking to log in again.
     * Otherwise the request carries the app id, task id and device id and asks for a JSON reply.
     */
    private void pickReward(final String taskId) {
        if(AppWallHelper.taskCallback == null) {
            Toast.makeText(context, "重新登录后，即可领取奖励哦~", Toast.LENGTH_SHORT).show();
        } else {
            final LoadingDialog dialog = new LoadingDialog(context);
            dialog.show();
            ScoreApi scoreApi = new ScoreApi(new TaskResponseHandler(this, dialog, taskId));
            scoreApi.addParam("app_id", AppWallHelper.getAppId(context));
            scoreApi.addParam("task_id", taskId);
            scoreApi.addParam("device_token", AppWallHelper.getPhoneId(context));
            scoreApi.addParam("of", "json");
            scoreApi.load("https://scorewall.apps.example/v1/task/pick.ngi");
        }
    }

    @Override
    public void onClick(View v) {
        switch(task.status) {
        case 0: // 待完成
            if(installed) {
                Utils.launchApp(context, task.packageName);
            } else {
                // Opening the detail screen needs context to be an Activity, because it is cast to
                // start the screen for a result with request code 0.
                Intent intent = new Intent(context, VCWDetailActivity.class);
                intent.putExtra("taskId", task.taskId);
                ((Activity)context).startActivityForResult(intent, 0);
            }
            break;
        case 1: // 待领取
            pickReward(task.taskId);
            break;
        // A claimed task whose app is not installed does nothing on tap.
        case 2: // 已领取
            if(installed) {
                Utils.launchApp(context, task.packageName);
            }
            break;
        }
    }
}
