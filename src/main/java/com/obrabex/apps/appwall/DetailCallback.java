/*
 * Handles the reply to a detail-screen reward request. Both outcomes first dismiss the loading
 * dialog. An error is only logged. A result hands the JSON to AppWallHelper.startReward for this
 * item and then sets the action button to a claimed label; statusCode is not consulted.
 */
package com.obrabex.apps.appwall;

import com.obrabex.apps.appwall.util.Logger;
import com.obrabex.apps.appwall.util.ScoreCallback;
import com.obrabex.apps.appwall.ui.LoadingDialog;

import org.json.JSONObject;

class DetailCallback implements ScoreCallback {    
    private final String itemId;
    private final LoadingDialog dialog;
    final VCWDetailActivity activity;
    
    DetailCallback(VCWDetailActivity activity, LoadingDialog dialog, String itemId) {
        this.activity = activity;
        this.dialog = dialog;
        this.itemId = itemId;
    }

    @Override
    public void onError(int errorCode) {
        this.dialog.dismiss();
        Logger.logError("errorCode = " + errorCode);        
    }

    @Override
    public void onResult(JSONObject json, int statusCode) {        
        this.dialog.dismiss();
        
        AppWallHelper.startReward(this.activity, this.itemId, json);
        
        this.activity.actionButton.setText("已领取");
        // With the listener cleared, later taps on the button do nothing, so the same item cannot
        // send a second reward request from here.
        this.activity.actionButton.setOnClickListener(null);
    }
}
