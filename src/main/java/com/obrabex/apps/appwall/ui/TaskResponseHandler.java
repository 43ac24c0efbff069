/*
 * Receives the reward-claim reply for one ItemClickListener and closes its LoadingDialog whether
 * the call fails or succeeds. On failure it only logs the error code. On success it marks the task
 * claimed, redraws the list and passes the JSON reply to AppWallHelper.startReward.
 */
package com.obrabex.apps.appwall.ui;

import com.obrabex.apps.appwall.AppWallHelper;
import com.obrabex.apps.appwall.VCWListActivity;
import com.obrabex.apps.appwall.util.Logger;
import com.obrabex.apps.appwall.util.ScoreCallback;

import org.json.JSONObject;

class TaskResponseHandler implements ScoreCallback {
    final ItemClickListener owner;
    private final LoadingDialog dialog;
    private final String taskId;

    TaskResponseHandler(ItemClickListener owner, LoadingDialog dialog,
            String taskId) {
        this.owner = owner;
        this.dialog = dialog;
        this.taskId = taskId;
    }

    @Override
    public void onError(int errorCode) {
        dialog.dismiss();
        Logger.logError("errorCode = " + errorCode);
    }

    @Override
    public void onResult(JSONObject jsonObject, int statusCode) {
        // The status is set before refreshList so that rebound rows read the claimed state, and
        // the cast needs the listener's context to be a VCWListActivity.
        dialog.dismiss();
        // 将任务标记为已领取，刷新列表，然后执行奖励
        owner.task.status = 2;
        ((VCWListActivity)owner.context).refreshList();
        AppWallHelper.startReward(owner.context, taskId, jsonObject);
    }
}
