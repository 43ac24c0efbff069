/*
 * Reports a finished battle on a background thread. It packs each question's correctness and time,
 * plus four tool counts, into a newFinishPK command, and queues getRoleOpenID for activity.uid. It
 * then syncs with Play3FinishPkCallback installed. A failed sync or JSON error posts
 * msgFinishFailed, and the listener is cleared afterwards either way.
 */
package com.obrabex.apps.rabbit;

import com.obrabex.apps.rabbit.command.CommandDispatcher;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.AnswerScore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Play3FinishPkThread extends Thread {
    Play3FinishPkThread(Play3Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            JSONObject parameter = new JSONObject();
            
            JSONArray answerList = new JSONArray();
            // One record per question: "a" if the answer is correct, "b" otherwise, with its time as
            // the time. scores needs at least questionCount entries or get(i) throws.
            for (int i = 0; i < activity.questionCount; i ++) {
                // Each record's option is a one-element array, so a correct answer becomes an
                // object with option ["a"] and time answer.time.
                JSONArray record = new JSONArray();
                AnswerScore answer = (AnswerScore) activity.scores.get(i);
                if (answer.correct) {
                    record.put("a");
                } else {
                    record.put("b");
                }
                JSONObject recordParameter = new JSONObject();
                recordParameter.put("option", record);
                recordParameter.put("time", answer.time);
                answerList.put(recordParameter);
            }
            
            JSONObject bagInfo = new JSONObject();
            // Tool slots map in reverse: toolUsage[0] is sent as prop_4 and toolUsage[3] as
            // prop_1. For example, {2,0,1,0} gives prop_4 2 and prop_2 1.
            bagInfo.put("prop_4", activity.toolUsage[0]);
            bagInfo.put("prop_3", activity.toolUsage[1]);
            bagInfo.put("prop_2", activity.toolUsage[2]);
            bagInfo.put("prop_1", activity.toolUsage[3]);
            
            parameter.put("answer", answerList);
            parameter.put("itemIds", bagInfo);
            parameter.put("uid", activity.uid);
            CommandDispatcher.queueCommand("asyn", "newFinishPK", parameter);
            
            JSONObject param = new JSONObject();
            JSONArray roleIds = new JSONArray();
            // roleIds is sent as an array, here holding only activity.uid.
            roleIds.put(activity.uid);
            param.put("roleIds", roleIds);            
            CommandDispatcher.queueCommand("mobile", "getRoleOpenID", param);            
            
            CommandDispatcher.setCommandListener(new Play3FinishPkCallback(this));
            boolean result = CommandDispatcher.syncWithServer();
            if (!result) {
                activity.handler.sendEmptyMessage(Play3Activity.msgFinishFailed);
            }
            CommandDispatcher.setCommandListener(null);
        } catch (JSONException e) {
            CommandDispatcher.setCommandListener(null);
            Logger.logException(e);
            activity.handler.sendEmptyMessage(Play3Activity.msgFinishFailed);
        }
    }
    
    final Play3Activity activity;
}
