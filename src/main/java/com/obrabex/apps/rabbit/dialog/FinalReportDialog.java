/*
 * Shows the end-of-term result for one school and level. The constructor parses the reply into
 * score, announcements and granted gifts, records progress, then sets buttons, stars and tip text
 * from the score. Next and retry go through loadLevel, whose background thread answers through
 * FinalReportHandler. The wrong-answer list is fetched once through WrongQuesCallback and is only
 * toggled after that. Indices are kept 1-based and turned 0-based for lookups and requests.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.adapter.WrongQuestionAdapter;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.command.WeChatShare;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.KeyValue;
import com.obrabex.apps.rabbit.view.ScrollTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinalReportDialog extends Dialog implements
		android.view.View.OnClickListener {
	
	/**
	 * The helper classes use this too; the share button and, after a school change,
	 * FinalReportHandler cast it to Activity.
	 */
	Context context;
	/**
	 * Both indices are 1-based as received, and gotoNextLevel advances them in place.
	 */
	private int schoolIndex;
	private int levelIndex;
	private boolean listShown;
	private ListView wrongList;
	private ScrollTextView announcementView;
	private TextView tipMessage;
	
	/**
	 * Set by parseReport, or 0 if parsing failed; 60 is the pass mark.
	 */
	int score = 0;
	String[] announcements = null;
	/**
	 * Shown by loadLevel and requestWrongQuestions, and dismissed by FinalReportHandler and
	 * WrongQuesCallback.
	 */
	WaitDialog loadingDialog;
	/**
	 * Set once the list has been fetched, so later clicks only toggle it.
	 */
	boolean wrongLoaded;
	/**
	 * Set when gotoNextLevel enters the next school; FinalReportHandler then also finishes the
	 * host Activity.
	 */
	boolean advancedSchool;
	
	public FinalReportDialog(Context _context, int item1, int item2, JSONObject recvData) {
		super(_context, R.style.nobackdialog2);
		// This runs first because it fills score and announcements, which the code below reads; a
		// non-null result is the gift text for a pass.
		String singleReward = parseReport(recvData);
		this.advancedSchool = false;
		this.context = _context;
		this.schoolIndex = item1;
		this.levelIndex = item2;
		Logger.logInfo("FinalReportDialog()\nitem1 = " + item1 + " item2 = " + item2);
		GameState.recordProgress(_context, item1, item2, score);
		this.loadingDialog = new WaitDialog(_context);
		getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		View view = LayoutInflater.from(_context).inflate(R.layout.dialog_finalreport,
				null);
		
		ImageButton btnBack = (ImageButton) view.findViewById(R.id.back);
		ImageButton btnNext = (ImageButton) view.findViewById(R.id.imageButton1);
		ImageButton btnShare = (ImageButton) view.findViewById(R.id.imageButton2);		
		ImageButton btnFailList = (ImageButton) view.findViewById(R.id.imageButton3);		
		ImageButton btnRetry = (ImageButton) view.findViewById(R.id.imageButton4);			
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnFailList.setOnClickListener(this);
		btnRetry.setOnClickListener(this);
		TextView schoolTitle = (TextView)view.findViewById(R.id.school);
		schoolTitle.setText(GameResources.gradeSemesterName(item1-1, item2-1));
		
		ImageView titleImage = (ImageView)view.findViewById(R.id.title);
		TextView tipTitle = (TextView)view.findViewById(R.id.tip_title);
		tipMessage = (TextView)view.findViewById(R.id.tip_msg);
		ImageView starImage = (ImageView)view.findViewById(R.id.star);
		ImageView faceImage = (ImageView)view.findViewById(R.id.face);
		ImageView scoreText = (ImageView)view.findViewById(R.id.score);
		Bitmap bitNum = GameResources.drawGoldNumber(score);
		scoreText.setImageBitmap(bitNum);
		// The pass state picks the visible button pair: next and share on a pass, or wrong list
		// and retry on a fail.
		if (score < 60) {
			titleImage.setImageResource(R.drawable.report_title_lose);
			faceImage.setImageResource(R.drawable.report_pic_lose);
			btnNext.setVisibility(View.GONE);
			btnShare.setVisibility(View.GONE);
			btnFailList.setVisibility(View.VISIBLE);
			btnRetry.setVisibility(View.VISIBLE);
		} else {
			titleImage.setImageResource(R.drawable.report_title_win);
			faceImage.setImageResource(R.drawable.report_pic_win);
			btnNext.setVisibility(View.VISIBLE);
			btnShare.setVisibility(View.VISIBLE);
			btnFailList.setVisibility(View.GONE);
			btnRetry.setVisibility(View.GONE);
		}
		// For a score of 72 the value is not below 70 but is below 85, so it gets two stars; 60 to
		// 69 gives one star, and 85 and up gives three.
		if (score < 60) {
			tipTitle.setText("过关技巧");
			starImage.setImageResource(R.drawable.star0);
		} else if (score < 70) {
			tipTitle.setText("一星奖励");
			starImage.setImageResource(R.drawable.star1);
		} else if (score < 85) {
			tipTitle.setText("二星奖励");
			starImage.setImageResource(R.drawable.star2);
		} else {
			tipTitle.setText("三星奖励");
			starImage.setImageResource(R.drawable.star3);
		}
		// On a pass, null can only mean an empty reward array, because a parse failure resets
		// score to 0.
		if (score < 60) {
			tipMessage.setText("勤学好记勇答题\n错觉不爱快复习\n莫愁前路无基友\n冷兔陪你笑作舟");
		} else {			
			if (singleReward == null) {
				tipMessage.setText("已领取奖励");
			} else {
				tipMessage.setText(singleReward);
			}
		}
		
		wrongList = (ListView)view.findViewById(R.id.listView1);
		
		announcementView = (ScrollTextView)view.findViewById(R.id.scrollTextView1);
		announcementView.setMessages(_context, announcements, 3000, 0xff510205);
		announcementView.start();
		
		setContentView(view);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}
	
	@Override
	public void dismiss() {
		// This stops the scroller that the constructor started.
		super.dismiss();
		this.announcementView.stop();		
	}
	
    /**
     * Reads data.score, the data.ann strings and the data.reward entries of id and num. Gifts are
     * applied through GameState.openGift and returned as text, or null when there are none. A
     * JSONException sets the score to 0 and sets two blank announcements, so the view can still be
     * built.
     */
    private String parseReport(JSONObject recvData) {
        String reward;
        try {
        	Logger.logInfo("期末信息:\n" + recvData.toString());
        	JSONObject jData = recvData.getJSONObject("data");
            score = jData.getInt("score");
            JSONArray messagesData = jData.getJSONArray("ann");
            announcements = new String[messagesData.length()];
            for(int i=0; i<announcements.length; ++i) {
            	announcements[i] = messagesData.getString(i);
            }
            JSONArray rewards = jData.getJSONArray("reward");
            if (rewards.length() > 0) {
            	ItemBundle newGifts = new ItemBundle();
            	for (int i = 0; i < rewards.length(); ++i) {
            		JSONObject gift = rewards.getJSONObject(i);
            		newGifts.addByName(gift.getString("id"), Integer.parseInt(gift.getString("num")));
            	}
            	reward = newGifts.describeLines();
            	GameState.openGift(newGifts);
            	return reward;
            } else {
            	return null;
            }
        } catch (JSONException ex) {
        	Logger.logException(ex);
        	score = 0;
        	announcements = new String[]{" ", " "};
        	return null;
        }
    }
    
	/**
	 * Advances using the 1-based indices. For example, with levelsPerSchool of length 3 and
	 * levelsPerSchool[2] = 10, school 3 level 10 only shows the toast. School 1 at its last level moves
	 * to school 2 level 1.
	 */
	private void gotoNextLevel() {
		Logger.logInfo("gotoNewLev()\nitem1 = " + schoolIndex+" item2 = " + levelIndex);
		// The level limit checked here is the last school's count, not the current school's; the
		// current school's count is used only in the branch below.
		if (schoolIndex - 1 >= GamePrefs.levelsPerSchool.length - 1 && levelIndex - 1 >= GamePrefs.levelsPerSchool[GamePrefs.levelsPerSchool.length -1] - 1) {
			AppUtils.showToast(context, "您已通关，敬请期待新关卡！");
		} else {
			// For example, school 2 level 4 of 10 gives 3 >= 9, which is false, so level 5 loads
			// as loadLevel(1, 4).
			if (levelIndex - 1 >= GamePrefs.levelsPerSchool[schoolIndex - 1] - 1) {
				this.advancedSchool = true;
				schoolIndex++;
				levelIndex = 1;
			} else {
				levelIndex++;
			}
			loadLevel(schoolIndex - 1, levelIndex - 1);
		}
	}
	
	private void retryLevel() {
		loadLevel(schoolIndex - 1, levelIndex - 1);
	}
	
	/**
	 * WrongQuesCallback also calls this right after the first fetch to show the list.
	 */
	final void toggleWrongList() {
		if (listShown) {
			listShown = false;
			wrongList.setVisibility(View.GONE);
		} else {
			listShown = true;
			wrongList.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A loaded list just toggles. Otherwise the list is fetched if inventory slot 13 or 12 holds a
	 * positive count; if neither does, a confirm dialog offers the shop.
	 */
	private void onWrongListClick() {
		if (this.wrongLoaded) {
			toggleWrongList();
		} else if (GameState.inventoryCounts[13] > 0 || GameState.inventoryCounts[12] > 0) {
			requestWrongQuestions();
		} else {
			ConfirmDialog confirmDialog = new ConfirmDialog(context,
					"您的复习卡不足，是否前往购买？", false);
			confirmDialog.setButtonListeners(new ConfirmCancelListener(FinalReportDialog.this, confirmDialog),
					new ConfirmShopListener(FinalReportDialog.this, confirmDialog));
			confirmDialog.show();
		}
	}
	
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
	 * the dialog, and FinalReportHandler touches views on that thread.
	 */
	final Handler handler = new FinalReportHandler(this);
	
	/**
	 * Takes 0-based indices; the wait dialog stays up until the thread's message 1 or 0 arrives.
	 */
	private void loadLevel(int school, int level) {
		this.loadingDialog.show();
		new LevelLoadThread(this, school, level).start();
	}
	
	/**
	 * Expects data.wrong as objects with ques and ans.desc and makes one KeyValue row from each; a
	 * missing key throws before the adapter changes.
	 */
	void fillWrongList(JSONObject recvData) throws JSONException {
		JSONArray jData = recvData.getJSONObject("data").getJSONArray("wrong");
		List<KeyValue> result = new ArrayList<KeyValue>();
		for (int i = 0; i < jData.length(); ++i) {
			JSONObject subItem = jData.getJSONObject(i);
			String quest = subItem.getString("ques");
			String ansStr = subItem.getJSONObject("ans").getString("desc");
			result.add(new KeyValue(quest, ansStr));
		}
		WrongQuestionAdapter wrongListAdapter = new WrongQuestionAdapter(context, result);
		wrongList.setAdapter(wrongListAdapter);
	}
	
	/**
	 * Requests page -1 for the current school code and the 0-based level; if the parameters cannot
	 * be built, both dialogs close.
	 */
	private void requestWrongQuestions() {
		this.loadingDialog.show();
		ServerRequester requester = new ServerRequester(context);
		requester.setListener(new WrongQuesCallback(this));
		JSONObject param = new JSONObject();
		try {
			param.put("page", -1);
			param.put("school", GameResources.getDefinitionCode(schoolIndex - 1));
			param.put("level", levelIndex - 1);
			requester.addCommand("question", "getWrongQues", param);
			requester.requestCommandList();
		} catch (JSONException ex) {
			Logger.logException(ex);
			this.loadingDialog.dismiss();
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			dismiss();
			break;
		case R.id.imageButton1:
			gotoNextLevel();
			break;
		case R.id.imageButton2:
			com.tencent.stat.h.a(context, "pengyou_report_click");			
			String comment = buildShareText(score);
			WeChatShare.shareWebpageAlt((Activity)this.context, "http://app.example", "id_ReportActivity", true, comment);
			break;
		case R.id.imageButton3:
			onWrongListClick();
			break;
		case R.id.imageButton4:
			retryLevel();
			break;
		default:
			break;
		}
	}
	
	/**
	 * nextInt(3) returns 0 to 2, one value for each text; the third text includes the school, the
	 * grade-semester name and the score.
	 */
	private String buildShareText(int score) {
		String result = "";
		Random ran = new Random();
		int ranNum = ran.nextInt(3);
		switch (ranNum) {
		case 0:
			result = "牛皮不是吹的，智商不是盖的，答题王的寂寞谁懂？";
			break;
		case 1:
			result = "不闻不问不冷兔，不如自挂东南枝===益智，不是谁都可以";
			break;
		case 2:
			result = "我在" + GameResources.getDefinitionName(schoolIndex-1) + GameResources.gradeSemesterName(schoolIndex-1, levelIndex-1) + "期末考试里获得了" + score + "分，都来膜拜我吧！";
			break;
		default:
			result = "牛皮不是吹的，智商不是盖的，答题王的寂寞谁懂？";
			break;
		}
		return result;
	}
	
}
