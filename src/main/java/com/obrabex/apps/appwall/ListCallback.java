/*
 * Receives the reply to the task list request and either fills the list screen or closes it. Both
 * paths dismiss the loading dialog first. An error or a reply that fails to parse shows a toast
 * and finishes the activity. A parsed reply installs a new AppListAdapter and clears the shared
 * refresh flag.
 */
package com.obrabex.apps.appwall;

import com.obrabex.apps.appwall.adapter.AppListAdapter;
import com.obrabex.apps.appwall.util.Logger;
import com.obrabex.apps.appwall.util.ScoreCallback;
import com.obrabex.apps.appwall.util.Utils;
import com.obrabex.apps.appwall.ui.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ListCallback implements ScoreCallback {
    final VCWListActivity activity;
    
    final private LoadingDialog dialog;
    
    ListCallback(VCWListActivity activity, LoadingDialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
    }
	
	@Override
	public void onError(final int errorCode) {                
        Logger.logError("errorCode = " + errorCode);
        
        this.dialog.dismiss();
        Utils.showToast(this.activity, "下载列表失败");
        this.activity.finish();
	}
	
	@Override
	public void onResult(JSONObject json, final int statusCode) {                
        this.dialog.dismiss();
        
	    try {            
	        // Parsing has to come first, because the adapter on the next line is built from
	        // activity.tasks.
	        this.activity.parseTasks(json);            
	        this.activity.listView.setAdapter(new AppListAdapter(this.activity, this.activity.tasks));            
	        // The static flag is cleared only after a successful parse, so a failed load leaves it
	        // as it was.
	        VCWListActivity.needRefreshList = false;            
	    } catch (JSONException e) {            
	        Logger.logException(e);            
	        Utils.showToast(this.activity, "解析数据失败");
	        
	        this.activity.finish();
	    }        
	}
}
