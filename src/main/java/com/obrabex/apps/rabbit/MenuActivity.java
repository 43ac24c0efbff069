/*
 * Runs the main menu: on creation it fills the header and buttons, builds the ad area from the
 * banner flags in GamePrefs, and starts a background load thread. Taps go through one onClick
 * switch to dialogs or other screens, and each branch first plays the same click sound.
 * showActivityCenterPopups filters and orders the activity-centre items and opens one dialog per
 * matching action. It then refreshes the counters that updateUserInfo reads from GameState.
 * Settings and shop are started for a result, and result codes 102 and 106 close the menu; 102
 * also saves sound settings and resets GameResources.
 */
package com.obrabex.apps.rabbit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.f;
import com.obrabex.apps.appwall.AppWallHelper;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.ImageLoader;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.ActCenterItem;
import com.obrabex.apps.rabbit.dialog.ActivityCenterDialog;
import com.obrabex.apps.rabbit.dialog.ConfirmDialog;
import com.obrabex.apps.rabbit.dialog.DetailDialog;
import com.obrabex.apps.rabbit.dialog.GiftDialog;
import com.obrabex.apps.rabbit.dialog.FreeGiftDialog;
import com.obrabex.apps.rabbit.dialog.MessageDialog;
import com.obrabex.apps.rabbit.dialog.SignDialog;
import com.obrabex.apps.rabbit.dialog.WinDialog;
import com.obrabex.apps.rabbit.view.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends BaseActivity implements OnClickListener {

	private LinearLayout menuTopLayout = null;
	private ImageButton pveButton = null;
	private ImageButton pvpButton = null;
	private ImageButton rankButton = null;
	private ImageButton appWallButton = null; 
	private ImageButton helpButton = null;
	private ImageButton messageButton = null;
	private ImageButton shopButton = null;
	private ImageButton settingsButton = null;
	Handler menuHandler = new MenuHandler(this);
	RelativeLayout adLayout;
	/**
	 * Created in setupAds in every branch, and added to adLayout only when the bottom banner flag
	 * is set.
	 */
	com.qq.e.ads.f adView;
	/**
	 * Set only when the top banner shows alone; releaseAds releases it if it is set.
	 */
	AdView bannerView;
	
	/**
	 * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
	 * press always shows the toast.
	 */
	private long lastBackPressTime;
		
	private void initViews() {
		
		// Menu music starts only when the music preference is on; onResume later resumes whatever
		// MusicPlayer has paused.
		if (GamePrefs.musicOn) {
			MusicPlayer.playMenuMusic();
		}

		ImageView headImage = (ImageView) findViewById(R.id.head);
		ImageLoader imageLoader = new ImageLoader();
		// The head image is loaded from GameState.headUrl at startup, so the value must
		// already be set before this activity is created.
		imageLoader.load(this, GameState.headUrl, headImage);
		
		menuTopLayout = (LinearLayout) findViewById(R.id.menuTop);
		
		pveButton = (ImageButton) findViewById(R.id.imageButton1);
		pvpButton = (ImageButton) findViewById(R.id.imageButton2);
		rankButton = (ImageButton) findViewById(R.id.imageButton3);
		appWallButton = (ImageButton)findViewById(R.id.button1);
		helpButton = (ImageButton) findViewById(R.id.button2);
		messageButton = (ImageButton) findViewById(R.id.button3);
		shopButton = (ImageButton) findViewById(R.id.button4);
		settingsButton = (ImageButton)findViewById(R.id.button5);

		// The activity-centre button only needs this listener, so it is kept in a local rather
		// than a field.
		ImageButton activeButton = (ImageButton) findViewById(R.id.active);
		
		menuTopLayout.setOnClickListener(this);
		pveButton.setOnClickListener(this);
		pvpButton.setOnClickListener(this);
		rankButton.setOnClickListener(this);
		appWallButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		shopButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		activeButton.setOnClickListener(this);
		
		// The red icon is chosen once, at creation; showMessageDialog switches it back.
		if (GamePrefs.hasNewMessage) {
			messageButton.setImageResource(R.drawable.btn_menu_msg_red);
		}
	
	}
	
	private void initAdLayout() {
		// setupAds runs only when at least one banner flag is set; it fills adLayout, which is
		// then placed in the ad container. With neither flag set, the container is hidden.
		if ((GamePrefs.showTopBanner || GamePrefs.showBottomBanner)) {
			RelativeLayout adcontent = (RelativeLayout)findViewById(R.id.adcontent);
			setupAds();
			adcontent.addView(adLayout);
		}
		else {
			RelativeLayout adcontent = (RelativeLayout)findViewById(R.id.adcontent);
			adcontent.setVisibility(View.GONE);
		}
	}
	
	private void loadData() {
		// The load runs on its own thread rather than the UI thread, and MenuLoadThread is given
		// this activity.
		MenuLoadThread loadThread = new MenuLoadThread(this);
		loadThread.start();
	}
	
	/**
	 * Reads data.prize from the JSON reply, so {"data":{"prize":"50"}} gives "50". If parsing
	 * fails or either key is missing, the exception is logged, apkReward stays null and no request
	 * is sent.
	 */
	final void sendApkReward(Context context, String appId, String missionId, String jsonStr) {
		JSONObject jsonObject;
		String apkReward = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			apkReward = jsonObject.getJSONObject("data").getString("prize");
		} catch (JSONException e) {
			Logger.logException(e);
		}

		if (apkReward != null) {
			// One command, getApkReward in the mobile group, carries the app id, mission id and
			// prize; MenuRewardCallback is given this activity and the passed context.
			ServerRequester requester = new ServerRequester(context);
			requester.setListener(new MenuRewardCallback(this, context));
			
			try {
				JSONObject commandData = new JSONObject();
				commandData.put("apkId", appId);
				commandData.put("missionId", missionId);
				commandData.put("reward", apkReward);
				requester.addCommand("mobile", "getApkReward", commandData);
				requester.requestCommandList();
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
	}
	
	final void showActivityCenterPopups() {
		// When the server sets centerPop the activity centre dialog opens on every update, as well as on a tap.
		if (GamePrefs.actCenterPops){
			showActivityCenterDialog();
		}

		List<ActCenterItem> popupItems = new ArrayList<ActCenterItem>();
		
		// Without the list there is nothing to check. The toast is shown and the game exits,
		// so no dialogs appear and the view is not refreshed.
		if (GameResources.actCenterItems == null) {
			AppUtils.showToast(this, "重新登录，才可领取奖励哦！");
			exitGame();
		}
		else {

			// Keep only the items with pop == 1
			for (ActCenterItem goods : (List<ActCenterItem>) GameResources.actCenterItems) {
				if (goods.pop == 1) {
					popupItems.add(goods);
				}
			}
	
			// Sort by popSort, ascending
			List<ActCenterItem> sortedList = new ArrayList<ActCenterItem>();
			// len is taken before the loop because each pass removes one item from popupItems.
			// When the list is empty the loop never runs, so get(0) is never reached.
			int len = popupItems.size();
			for(int i = 0; i < len; i++){
				// Each pass scans what is left in popupItems for the smallest popSort and moves
				// that item to sortedList, a selection sort of O(n²) steps.
				ActCenterItem tempItem = popupItems.get(0);
			
				for(ActCenterItem goods : popupItems){
					// Strict < keeps the earliest of equal popSort values, so ties stay in list order.
					// For example, popSort values [3, 1, 3] give [1, 3, 3].
					if(goods.popSort < tempItem.popSort){
						tempItem = goods;
					}
				}
				
				popupItems.remove(tempItem);
				sortedList.add(tempItem);
			}
			
			// Every item with buttonAction 6, 8 or 9 opens its own dialog, in ascending popSort
			// order. All items here already have pop == 1.
			for (ActCenterItem goods : sortedList) {
				if(goods.buttonAction == 6 && goods.pop == 1) {
					showTenWinDialog();
				}
				if(goods.buttonAction == 8 && goods.pop == 1) {
					showRewardDialog();
				}
				if(goods.buttonAction == 9 && goods.pop == 1) {
					showSignDialog();
				}
			}
			
			// Dialog show calls return at once, so the counters refresh while the dialogs are
			// still open.
			updateUserInfo();
		}
	}
	
	private void showDetailDialog() {
		DetailDialog dialog = new DetailDialog(this);
		dialog.show();
	}	
	
	private void showActivityCenterDialog() {
		ActivityCenterDialog dialog = new ActivityCenterDialog(this, GameResources.actCenterItems);
		dialog.show();
	}
	
	private void showMessageDialog() {
		// Clearing the flag here keeps the red icon from returning on a later creation unless
		// something sets the flag again.
		if (GamePrefs.hasNewMessage) {
			messageButton.setImageResource(R.drawable.btn_menu_msg);
			GamePrefs.hasNewMessage = false;
		}
		MessageDialog dialog = new MessageDialog(this);
		dialog.show();
	}

	private void showRankLockedDialog() {
		// The message text is GamePrefs.tip; each button listener is given this activity and the
		// dialog itself.
		ConfirmDialog dialog = new ConfirmDialog(this, GamePrefs.tip, false);
		dialog.setButtonListeners(new MenuDismissClickListener(this, dialog), new MenuStartClickListener(this, dialog));
		dialog.show();
	}

	private void exitGame() {
		// finish only marks the activity to close, so the save and reset below still run during
		// this call.
		this.finish();
		GamePrefs.saveSoundSettings(this);
		GameResources.resetResources();
	}

	private void openSettings() {
		Intent intent = new Intent();
		intent.setClass(MenuActivity.this, SettingActivity.class);
		// Request code 0; the shop uses the same code, and onActivityResult acts on the result
		// code alone.
		this.startActivityForResult(intent, 0);
	}
	
	private void setupAds() {		
		// adLayout is inflated without a parent; initAdLayout adds it to the ad container after
		// this method returns.
		adLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.ad_layout, null);
		
		adView = new f(this, com.qq.e.ads.e.a, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
		
		com.qq.e.ads.c adRequest = new com.qq.e.ads.c();
		adRequest.a(GamePrefs.txTime);
		adRequest.a(false);

		adView.setAdListener(new MenuBannerListener(this));
		
		adView.a(adRequest);
		
		// One handler is shared by the size-wait thread and, when both banners are on, by the
		// refresh task.
		MenuBannerHandler handler = new MenuBannerHandler(this);
		
		// The wait thread starts in every branch, including those where adView is never added to
		// adLayout.
		MenuBannerSizeWaitThread thread = new MenuBannerSizeWaitThread(this, handler);
		thread.start();
		
		// With both flags set, adView is shown and a timer runs MenuRefreshTask every exTime
		// seconds, the first run after one period; exTime 30 gives 30000 ms. Timer.schedule
		// rejects a period of zero or less, so exTime must be at least 1.
		if (GamePrefs.showTopBanner && GamePrefs.showBottomBanner) {
			Logger.logError("交替显示广告");	
            adLayout.addView(adView);
            timer = new Timer();
            MenuRefreshTask task = new MenuRefreshTask(this, handler);
            timer.schedule(task , GamePrefs.exTime * 1000, GamePrefs.exTime * 1000);
		}
		else if (GamePrefs.showTopBanner) {
			Logger.logError("显示我们的广告");	
			// With only the top flag set, AdView spans the screen width and is 45 dp tall,
			// converted to pixels, and shows GameResources.banners with GamePrefs.ownTime.
			bannerView = new AdView(this, GamePrefs.screenWidth,
					GameResources.dipToPixels(45.0F), GameResources.banners, GamePrefs.ownTime); 
            adLayout.addView(bannerView);
		}
		else if (GamePrefs.showBottomBanner) {
			Logger.logError("显示广点通广告");	
            adLayout.addView(adView);
		}
		else {
			Logger.logError("不显示广告");	
			adLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Set only when both banners are on; cancelling it in releaseAds stops the refresh task.
	 */
	Timer timer;
	
	private void releaseAds() {
		adLayout = null;
		
		// timer stays null unless both banners were shown, hence the check.
		if (timer != null) {
			timer.cancel();
		}
		
		if (bannerView != null) {
			bannerView.release();
		}
	}
	
	/**
	 * Copies five fixed slots of GameState.inventoryCounts, 8, 10, 11, 6 and 7, into TV1 to TV5,
	 * so the array needs at least 12 entries. The "" + count concatenation turns each int into its
	 * decimal text.
	 */
	public void updateUserInfo() {
		TextView textName = (TextView) this.findViewById(R.id.name);
		textName.setText(GameState.accountName);
		TextView textView1 = (TextView) this.findViewById(R.id.TV1);
		textView1.setText("" + GameState.inventoryCounts[8]);
		TextView textView2 = (TextView) this.findViewById(R.id.TV2);
		textView2.setText("" + GameState.inventoryCounts[10]);
		TextView textView3 = (TextView) this.findViewById(R.id.TV3);
		textView3.setText("" + GameState.inventoryCounts[11]);
		TextView textView4 = (TextView) this.findViewById(R.id.TV4);
		textView4.setText("" + GameState.inventoryCounts[6]);
		TextView textView5 = (TextView) this.findViewById(R.id.TV5);
		textView5.setText("" + GameState.inventoryCounts[7]);
	}
	
	
	
	public void showHelpDialog() {
		FreeGiftDialog dialog = new FreeGiftDialog(this);
		dialog.show();
	}
	
	public void showRewardDialog() {
		GiftDialog dialog = new GiftDialog(this);
		dialog.show();
	}	

	public void showSignDialog() {
		SignDialog dialog = new SignDialog(this);
		dialog.show();
	}
	
	public void showTenWinDialog() {
		WinDialog dialog = new WinDialog(this);
		dialog.show();
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// ShareManager sees every result first, before the result-code switch.
		ShareManager.onActivityResult(requestCode, resultCode, data);
		
		// Only the result code is checked, so the same codes apply whether they come from settings
		// or the shop. 102 exits with save and reset, 106 only finishes, and any other code leaves
		// the menu open.
		switch (resultCode) {
		case 102:
			exitGame();
			break;
		case 106:
			this.finish();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// A new intent is made on each click; only the branches that start an activity use it.
		Intent intent = new Intent();
		
		switch(view.getId()) {
			case R.id.menuTop:
				SoundPlayer.playSound(this, 2);
				showDetailDialog();
				break;
			case R.id.active:
				SoundPlayer.playSound(this, 2);
				showActivityCenterDialog();
				break;
			case R.id.imageButton1:
				SoundPlayer.playSound(this, 2);
				intent.setClass(MenuActivity.this, MenuActivity1.class);
				this.startActivity(intent);
				com.tencent.stat.h.a(this, "pve_click");
				break;
			case R.id.imageButton2:
				SoundPlayer.playSound(this, 2);
				intent.setClass(MenuActivity.this, ChooseModeActivity.class);
				this.startActivity(intent);
				com.tencent.stat.h.a(this, "pvp_click");
				break;
			case R.id.imageButton3:
				SoundPlayer.playSound(this, 2);
				// While ranking is locked, the player must have reached stage gradeMin of
				// chapter schoolMin. For a limit of chapter 2, stage 3: chapter 1, or
				// chapter 2 stage 2, gets the rank-locked dialog. Chapter 2 stage 3, or chapter 3,
				// opens the ranking.
				if (GamePrefs.needCheck) {
					if (GameState.chapterIndex < GamePrefs.schoolMin) {
						showRankLockedDialog();
						// break leaves the switch here, so the ranking screen is not started.
						break;
					}
					else if (GameState.chapterIndex == GamePrefs.schoolMin && GameState.stageIndex < GamePrefs.gradeMin) {
						showRankLockedDialog();
						break;
					}
				}
				
				intent.setClass(MenuActivity.this, RankActivity.class);
				this.startActivity(intent);
				break;
			case R.id.button1:
				SoundPlayer.playSound(this, 2);
				// The wall helper is initialised on every tap with id "2", the device id and a
				// MenuWallListener, before the task list opens.
				AppWallHelper.init(this, "2", AppUtils.getDeviceId(this), new MenuWallListener(this), false);
				AppWallHelper.openTaskList(this);
				break;
			case R.id.button2:
				SoundPlayer.playSound(this, 2);
				showHelpDialog();
				break;	
			case R.id.button3:
				SoundPlayer.playSound(this, 2);
				showMessageDialog();
				break;	
			case R.id.button4:
				SoundPlayer.playSound(this, 2);
				intent.setClass(MenuActivity.this, ShopActivity.class);
				// Started for a result, so codes 102 and 106 from the shop reach onActivityResult.
				this.startActivityForResult(intent, 0);
				break;
			case R.id.button5:
				SoundPlayer.playSound(this, 2);
				openSettings();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because its findViewById lookups depend on it;
		// the load starts last, after the views and ads exist.
		setContentView(R.layout.activity_mainmenu);

		initViews();
		initAdLayout();
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		((RabbitApplication)getApplication()).shutdown();
		releaseAds();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A second press within 2.5 seconds exits the game
			if (System.currentTimeMillis() - lastBackPressTime > 2500) {
				AppUtils.showToast(this, "再次按返回键退出游戏");
				lastBackPressTime = System.currentTimeMillis();
				// Neither back branch calls super.onKeyDown. For example, presses at t and t+1000
				// ms differ by 1000, which is not over 2500, so the second press exits.
				return false;
			}
			
			exitGame();
			return false;
		case KeyEvent.KEYCODE_MENU:
			openSettings();
			// falls through to the default handling
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		Logger.logError("onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.logError("onResume");
		
		// The counters refresh on every return to the menu, for example after the shop closes.
		updateUserInfo();
		super.onResume();
		
		MusicPlayer.resumePaused();
	}
}
