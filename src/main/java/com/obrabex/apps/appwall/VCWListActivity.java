/*
 * Shows the task list and keeps it in step with the detail screen. onResume requests the list from
 * the server whenever no tasks are held or the static needRefreshList flag is set, and the
 * response handler fills tasks through parseTasks. When a detail screen started with request code
 * 0 returns, its taskId and state result updates the matching task's status in place. The adapter
 * is then refreshed instead of refetching the list.
 */
package com.obrabex.apps.appwall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obrabex.apps.appwall.util.Logger;
import com.obrabex.apps.appwall.util.ScoreApi;
import com.obrabex.apps.appwall.util.ScreenUtil;
import com.obrabex.apps.appwall.model.AppTask;
import com.obrabex.apps.appwall.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCWListActivity extends Activity {
	
	ListView listView;
	/**
	 * Set by AppWallHelper, finish and onActivityResult to force a refetch on the next onResume.
	 */
	public static boolean needRefreshList = true;

	/**
	 * Raw list of AppTask objects. It is replaced on each parse and cleared by finish.
	 */
	List tasks;

	final void parseTasks(JSONObject jsonObject) throws JSONException{
		Logger.logError("data = " + jsonObject.toString());
		JSONArray data = jsonObject.getJSONArray("data");
		
		// tasks is replaced before the loop, so a JSONException midway leaves it holding only the
		// entries read so far.
		tasks = new ArrayList();
		for(int i = 0; i < data.length(); i++) {
			JSONObject jsonApp = data.getJSONObject(i);
			
			String id = jsonApp.getString("id");
			String iconUrl = jsonApp.getString("icon");
			String title = jsonApp.getString("title");
			String summary = jsonApp.getString("msg");
			int state =  jsonApp.getInt("status");
			String packName = jsonApp.getString("packName");
			
			AppTask appTask = new AppTask(id, iconUrl, title, summary, state, packName);
			tasks.add(appTask);
		}
	}

	private void requestTaskList() {
		LoadingDialog loading = new LoadingDialog(this);
		loading.show();
		ScoreApi api = new ScoreApi(new ListCallback(this, loading));
		api.addParam("app_id", AppWallHelper.getAppId(this));
		api.addParam("device_token", AppWallHelper.getPhoneId(this));
		api.addParam("of", "json");
		String url = "https://scorewall.example/v1/task/list.ngi";
		api.load(url);
	}

	public void refreshList() {
		// Casts the adapter to BaseAdapter, so listView must already have one set.
		BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		tasks = null;
		needRefreshList = true;
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 0 that carry data are handled.
		if(resultCode == RESULT_OK && requestCode == 0 && data != null) {
			String taskId = data.getStringExtra("taskId");
			int state = data.getIntExtra("state", -1);
			
			Logger.logError("taskId = " + taskId + "\nstate = " + state);
			
			if(taskId == null || taskId.equals("")) {
				return;
			}
			// -1 is the default when the state extra is absent, for example when the detail screen
			// closed before any detail was loaded.
			if(state == -1)
				return;
			// With no list to patch, the next onResume fetches a fresh one.
			if(tasks == null || tasks.isEmpty()) {
				needRefreshList = true;
				return;
			}
			
			// Task ids are compared as strings. Only the first match is updated, and then the
			// adapter redraws.
			for(Iterator it= tasks.iterator(); it.hasNext();) {
				AppTask appTask = (AppTask) it.next();
				
				if(appTask.taskId.equals(taskId)) {
					appTask.status = state;
					BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.init(this);		
		ListLayout alist = new ListLayout(this, this);
		setContentView(alist);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// tasks is null on a fresh instance, so the first resume always fetches.
		if(tasks == null || needRefreshList) {
			Logger.logError("tasks == null   " + (tasks == null));
			Logger.logError("needRefreshList   " + needRefreshList);
			requestTaskList();
		}
	}
}
