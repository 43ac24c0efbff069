/*
 * Shows one wall task and drives its download, install, open and reward actions. On resume it
 * either requests the task detail from the server or, when data is present and fresh, redraws from
 * the stored data. The request's callback parses the response into the static detail field and
 * draws the views. updateViews chooses the button label and click listener from the task status,
 * whether the package is installed, and whether an APK is already downloaded. The static detail
 * and needReload fields are shared with the listeners, the install receiver and AppWallHelper;
 * finish clears them and returns the task id and status to the list.
 */
package com.obrabex.apps.appwall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrabex.apps.appwall.util.DownloadTask;
import com.obrabex.apps.appwall.util.ImageLoader;
import com.obrabex.apps.appwall.util.Logger;
import com.obrabex.apps.appwall.util.ScoreApi;
import com.obrabex.apps.appwall.util.ScreenUtil;
import com.obrabex.apps.appwall.util.Utils;
import com.obrabex.apps.appwall.model.AppInfo;
import com.obrabex.apps.appwall.ui.LoadingDialog;
import com.obrabex.apps.appwall.ui.ProgressView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCWDetailActivity extends Activity {
	
	/**
	 * Screenshot size in unscaled units. populateImages scales it through ScreenUtil and adds 6 to
	 * cover the 3-pixel padding on each side.
	 */
	private final int imageHeight = 210;
	private final int imageWidth = 126;
	private final int placeholderColor = 0xffdddddd;
	private DetailLayout detailLayout;
	
	TextView titleView;
	TextView sizeView;
	TextView messageView;
	TextView conditionView;
	TextView tipsView;
	ImageView iconView;
	LinearLayout imageContainer;
	Button actionButton;
	ProgressView progressBar;
	
	/**
	 * Shared with the listeners and the install receiver. It is null until a detail response is
	 * parsed, and null again after finish.
	 */
	public static AppInfo detail;
	/**
	 * When true, the next onResume requests the detail again instead of redrawing from the stored
	 * data.
	 */
	public static boolean needReload = true;
	
	/**
	 * Set by startDownload. finish cancels it, and onResume skips updateViews while it is
	 * downloading.
	 */
	DownloadTask downloader;

	private void requestDetail() {
		LoadingDialog loading = new LoadingDialog(this);
		loading.show();
		// The task id comes from the launching intent's "taskId" extra.
		String taskId = this.getIntent().getStringExtra("taskId");
		ScoreApi api = new ScoreApi(new DetailLoadCallback(this, loading));
		api.addParam("app_id", AppWallHelper.getAppId(this));
		api.addParam("device_token", AppWallHelper.getPhoneId(this));
		api.addParam("task_id", taskId);
		api.addParam("of", "json");
		String url = "https://scorewall.example/v1/task/detail.ngi";
		api.load(url);
	}
	
	/**
	 * Without a host reward callback, it only shows a toast and sends no request.
	 */
	void pickReward(String taskId) {
		if(AppWallHelper.taskCallback == null) {
			Toast.makeText(this, "重新登录后，即可领取奖励哦~", Toast.LENGTH_SHORT).show();
			return;
		}
		LoadingDialog loading = new LoadingDialog(this);
		loading.show();
		ScoreApi api = new ScoreApi(new DetailCallback(this, loading, taskId));
		api.addParam("app_id", AppWallHelper.getAppId(this));
		api.addParam("task_id", taskId);
		api.addParam("device_token", AppWallHelper.getPhoneId(this));
		api.addParam("of", "json");
		String url = "https://scorewall.example/v1/task/pick.ngi";
		api.load(url);
	}
	
	/**
	 * A missing key or a wrong type throws JSONException, which DetailLoadCallback turns into a
	 * toast and a closed screen. detail is assigned only after every field is read, so a failed
	 * parse keeps the previous value.
	 */
	void parseDetail(JSONObject jsonObject) throws JSONException{
		JSONObject data = jsonObject.getJSONObject("data");
		String id = data.getString("id");
		String iconUrl = data.getString("icon");
		String title = data.getString("title");
		String summary = data.getString("msg");
		String condition = data.getString("condition");
		String apkUrl = data.getString("downloadURL");
		String message = data.getString("introductionmsg");
		String tips = data.getString("tips");
		int state =  data.getInt("status");
		String packName = data.getString("packName");
		String size = data.getString("packSize");
		JSONArray images = data.getJSONArray("images");
		String[] imageArray = new String[images.length()];
		
		for(int i = 0; i < images.length(); i++) {
			// Each images entry must be an object with a url string. The array keeps the server's
			// order.
			imageArray[i] = images.getJSONObject(i).getString("url");
		}
		
		detail = new AppInfo(id, iconUrl, title, summary, state, packName);
		detail.update(condition, apkUrl, message, tips, size, imageArray);
	}

	final void updateViews() {	
		// 显示appIcon
		ImageLoader loader = new ImageLoader();
		loader.display(this, detail.iconUrl, iconView);
		// Two candidate locations for a downloaded APK. The code reads indices 0 and 1.
		String[] apkPaths = Utils.getDownloadPaths(this, "download", detail.packageName + ".apk");

		File file1 = new File(apkPaths[0]);
		File file2 = new File(apkPaths[1]);

		Logger.logError("file1 = " + file1.getAbsolutePath());
		Logger.logError("file2 = " + file2.getAbsolutePath());
		// A file at either location counts as downloaded.
		final boolean hasDownload = file1.exists() || file2.exists();
		Logger.logError("hasDownload = " + hasDownload);
		boolean installed = Utils.isPackageInstalled(this, detail.packageName);
		titleView.setText(detail.title);
		messageView.setText(detail.description);
		sizeView.setText(detail.size);
		
		// Status 0 offers open, install or download, in that priority. Status 1 offers the reward.
		// Status 2 offers open or install; otherwise it only sets the claimed label and keeps the
		// earlier listener. Any other status leaves the button text and listener unchanged.
		switch(detail.status) {
		case 0:
			if(installed) {
				actionButton.setText("打开应用");
				actionButton.setOnClickListener(new OpenAppNoticeListener(this));
				break;
			}
			if (hasDownload){
				actionButton.setText("立即安装");
				actionButton.setOnClickListener(new InstallApkListener(this, file1, file2));
				break;
			}
			actionButton.setText("立即下载");
			actionButton.setOnClickListener(new StartDownloadListener(this));
			break;
		case 1:
			actionButton.setText("领取奖励");
			actionButton.setOnClickListener(new PickRewardListener(this));
			break;
		case 2:
			if (installed) {
				actionButton.setText("打开应用");
				actionButton.setOnClickListener(new OpenAppListener(this));
				break;
			}
			if (hasDownload) {
				actionButton.setText("立即安装");
				actionButton.setOnClickListener(new InstallApkListener(this, file1, file2));
				break;
			}
			actionButton.setText("已领取");
			break;
		}
		conditionView.setText(detail.condition);
		tipsView.setText(detail.introduction);
		// The download listener reports percent/10 against this maximum.
		progressBar.setMax(1000);
	}
	
	final void populateImages() {
		// Does nothing before detail is parsed or before imageContainer is set.
		if(detail == null)
			return;
		if(imageContainer == null)
			return;
		
		// Clearing first keeps repeated onResume calls from stacking duplicate screenshots.
		imageContainer.removeAllViews();

		for(int i = 0; i < detail.screenshots.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.scale(imageWidth) + 6, 
					ScreenUtil.scale(imageHeight) + 6);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			imageView.setBackgroundDrawable(ScreenUtil.loadDrawable(this, "VCW_kuang.png"));
			imageView.setPadding(3, 3, 3, 3);
			ImageLoader loader = new ImageLoader();
			loader.display(this, detail.screenshots[i], imageView);
			
			imageContainer.addView(imageView);
		}
	}
	
	/**
	 * Called from onPause to drop the screenshot bitmaps while the screen is hidden.
	 * populateImages rebuilds them on the next resume.
	 */
	private void releaseImages() {
		if (detail == null)
			return;
		if (imageContainer == null)
			return;
		try {
			// Expects one ImageView child per screenshot. A missing or different child throws, and
			// the handler then removes all children instead.
			for(int i = 0; i < detail.screenshots.length; i++) {
				ImageView imageView = (ImageView) imageContainer.getChildAt(i);
				imageView.setImageBitmap(null);
			}
		} catch (Exception e) {
			Logger.logException(e);
			try {
				imageContainer.removeAllViews();
			} catch (Exception exception) {
				Logger.logException(exception);
			}
		}
		
	}
	
	/**
	 * The file is saved under a .vcp name until ApkDownloadListener renames it to .apk on
	 * completion. updateViews only looks for the .apk names.
	 */
	final void startDownload(){
		downloader = new DownloadTask(this, detail.downloadUrl);
		downloader.setListener(new ApkDownloadListener(this));
		downloader.setPaths("download", detail.packageName + ".vcp");
		downloader.start();
	}
	
	@Override
	public void finish() {
		// Stops an in-progress download so it does not outlive the screen.
		if(downloader != null)
			downloader.cancel();
		Intent intent = new Intent();
		// The list screen reads taskId and state to update its row. Without detail, the intent
		// carries neither extra and the list ignores it.
		if(detail != null) {
			intent.putExtra("taskId", detail.taskId);
			intent.putExtra("state", detail.status);
		}
		this.setResult(RESULT_OK, intent);
		// Clearing the shared state makes the next detail screen reload and makes the install
		// receiver ignore later installs.
		detail = null;
		needReload = true;
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ScreenUtil.init(this);
		detailLayout = new DetailLayout(this, this);
		setContentView(detailLayout);
	}
	
	@Override
	protected void onPause() {
	
		super.onPause();
		releaseImages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads when nothing is loaded, or when another component marked the data stale, for
		// example after finishTask or startReward.
		if(detail == null || needReload)
			requestDetail();
		else {
			// Skips redrawing while a download runs, so the button's text and listener are not
			// swapped mid-download.
			if(downloader == null || !downloader.downloading)
				updateViews();
			populateImages();
		}
	}
}
