/*
 * Callback for the score submission: on any status it clears mapName and reports a network error;
 * on results it stores the response text in mapName, zeroes chips and either posts msgSaved or
 * posts msgLevelFinished carrying the parsed ranking fields.
 */
package com.obrabex.apps.rabbit;

import android.os.Message;

import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Play4SubmitCallback implements RequestListener{

	final Play4Activity activity; 
	private final boolean finishOnSuccess;
	
	Play4SubmitCallback(Play4Activity activity, boolean finishOnSuccess) {
		super();
		this.activity = activity;
		this.finishOnSuccess = finishOnSuccess;
	}

	@Override
    public void onStatus(int status) {
        activity.mapName = null;
        activity.handler.sendEmptyMessage(Play4Activity.msgNetError);
    }

    @Override
	public void onResults(JSONArray arr) {
    	activity.mapName = arr.toString();
    	Logger.logError(arr.toString());
        activity.chips = 0;
        if (finishOnSuccess) {
            activity.handler.sendEmptyMessage(Play4Activity.msgSaved);
        }else {
        	try {
				JSONObject obj = arr.getJSONObject(0);
				JSONObject data = obj.getJSONObject("data");
				// beat is scaled by 10000 into an int so it fits Message.arg1, e.g. 0.8734 becomes
				// 8734.
				int beat = (int)(10000 * data.getDouble("beat")); //得分超过了多少百分比的玩家
				int finishAllLevel = data.getInt("finishAllLevel");//1为过完所有关卡; 0为过完单关
				Logger.logError(obj.toString());
				Message msg = new Message();
				msg.what = Play4Activity.msgLevelFinished;
				msg.arg1 = beat;
				msg.arg2 = finishAllLevel;
				activity.handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	}

}
