/*
 * Runs one quiz battle round on Android against a rival. It reads its launch extras, parses
 * questions and rival scores from JSON replies, shows up to five questions in turn and scores each
 * tapped answer. Network work, timing and message handling go to helper classes that receive this
 * activity, and its package-visible methods and fields are what they can reach. Shared state
 * includes questionIndex, currentQuestion, scores, challenges, maxProgress and the isRunning,
 * isAnswering and isTiming flags. Each answer adds one AnswerRecord to challenges and one
 * AnswerScore to scores, and the round ends through finishRound and submitRound.
 */
package com.obrabex.apps.rabbit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data2.PurchaseItem;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.ImageLoader;
import com.obrabex.apps.rabbit.command.Dialogs;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.AnswerScore;
import com.obrabex.apps.rabbit.data.AnswerRecord;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.Question;
import com.obrabex.apps.rabbit.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Play3Activity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Set by parseQuestions to the number of parsed questions, which is at most 5. nextQuestion
	 * compares questionIndex against it to detect the end of the round.
	 */
	int questionCount;
	private List questions;
	private int[] faceIds;
	/**
	 * Holds one AnswerRecord per answered question, in answer order, and is passed to the result
	 * dialog.
	 */
	private List challenges;
	/**
	 * Holds one AnswerScore per answered question; a wrong or missed answer adds a score of 0.
	 */
	List scores;
	/**
	 * Null until parseRivalScores runs. A null or empty list means no rival result, and
	 * refreshHeader, finish and returnResult check for that.
	 */
	private List rivalScores;
	private String icon;
	Dialog loadingDialog;
	AnimationDrawable faceAnimation;
	Animation choiceAnimation;
	/**
	 * Counts uses per tool slot 0 to 3, matching the order of the tool buttons.
	 */
	int[] toolUsage;
	String qident;
	boolean isHost;
	String uid;
	
	private String openId;
	
	private String rivalName;
	private String questionTitle;
	
	ProgressBar progressBar = null;
	private TextView questionContent = null;
	private TextView name1 = null;
	private TextView name2 = null;
	private ImageView icon1 = null;
	private ImageView icon2 = null;
	private ImageView score1 = null;
	private ImageView score2 = null;
	ImageView faceView = null;
	ImageView timeBackView = null;
	ImageView tipView = null;
	private ImageView choiceImage1 = null;
	private ImageView choiceImage2 = null;
	private ImageView choiceImage3 = null;
	private ImageView choiceImage4 = null;
	private ImageButton toolButton1 = null;
	private ImageButton toolButton2 = null;
	private ImageButton toolButton3 = null;
	private ImageButton toolButton4 = null;
	private LinearLayout choiceLayout1 = null;
	private LinearLayout choiceLayout2 = null;
	private LinearLayout choiceLayout3 = null;
	private LinearLayout choiceLayout4 = null;
	Button choiceButton1 = null;
	Button choiceButton2 = null;
	Button choiceButton3 = null;
	Button choiceButton4 = null;
	int maxProgress = 0;
	private int totalScore = 0;
	private int rivalScoreSum = 0;
	/**
	 * While false, onClick ignores every tap and the back key is not held back; finishRound and
	 * onDestroy clear it.
	 */
	boolean isRunning = false;
	boolean isTiming = false;
	
	/**
	 * Set by playResultSound once an answer is scored. It blocks further taps until showQuestion
	 * or nextQuestion clears it.
	 */
	boolean isAnswering = false;
	boolean isPaused = false;
    private Question currentQuestion = null;
    int questionIndex = 0;
	/**
	 * Count of consecutive correct answers, used to choose the tip face image; a wrong answer
	 * resets it to 0.
	 */
	private int streak = 0;
	/**
	 * Allows the eliminate tool once per question; showQuestion and nextQuestion set it again.
	 */
	private boolean canUseTool;
	private boolean toolsDisabled;
	/**
	 * Wall-clock start of the current question in milliseconds, used by onAnswer to measure answer
	 * time.
	 */
	private long startTime;
	
	/**
	 * Message codes for the handler below; they are negative.
	 */
	static final int msgInit = -101;
	static final int msgQuestionsLoaded = -102;
	static final int msgFetchFailed = -103;
	static final int msgFinishFailed = -104;
	static final int msgSwapFailed = -105;
	
	/**
	 * Created when the field initialises, so it exists before onCreate runs and is tied to this
	 * activity.
	 */
	Handler handler = new Play3MessageHandler(this);
    
	
		
	/**
	 * Takes the first entry of data.openIds; a missing key or an empty array throws JSONException
	 * to the caller.
	 */
	final void parseOpenId(JSONObject json) throws JSONException {
		Logger.logError("******************************\n" + json.toString());
		openId = json.getJSONObject("data").getJSONArray("openIds").getString(0);
	}
	
	/**
	 * Replaces any earlier list and keeps the reply's order, so entry i is the rival's score for
	 * question i+1.
	 */
	private void parseRivalScores(JSONArray rivalScoreArr) throws JSONException {
		rivalScores = new ArrayList();
		
		for (int i=0; i<rivalScoreArr.length(); i++) {
			JSONObject rivalScoreData = rivalScoreArr.getJSONObject(i);
			int rivalScore = rivalScoreData.getInt("score");
			double rivalScoreTime = rivalScoreData.getDouble("time");
			rivalScores.add(new AnswerScore(rivalScore, rivalScoreTime));
		}
	}
	
	/**
	 * Linear search in which the first matching id wins.
	 */
	private String lookupPack(String packId) {
		String packName = "";
		
		for (PurchaseItem tPack : (List<PurchaseItem>) GameResources.packItems) {
			if (tPack.id.equals(packId)) {
				packName = tPack.name;
				break;
			}
		}
		
		return packName;
	}

	/**
	 * The round title becomes the pack name looked up in GameResources.packItems, or "" when the pack
	 * id is not listed. Questions are parsed before rival scores.
	 */
	void parseBattleData(JSONObject jsonData) throws JSONException {
		JSONObject pkData = jsonData.getJSONObject("data");
		
		String packId = pkData.getString("pack");
		questionTitle = lookupPack(packId);
		JSONArray rivalScoreArr = pkData.getJSONArray("rivalAns");
		JSONArray questionArr = pkData.getJSONArray("ques");

		parseQuestions(questionArr);
		parseRivalScores(rivalScoreArr);
	}

	void parseQuestionData(JSONObject jsonData) throws JSONException {
		JSONArray questionArr = jsonData.getJSONArray("data");
		
		parseQuestions(questionArr);
	}
	
	/**
	 * Starts a fresh list each call, so a second reply replaces the questions rather than adding
	 * to them.
	 */
	private void parseQuestions(JSONArray questionArr) throws JSONException {
		questions = new ArrayList();
			
		for (int i=0; i<questionArr.length(); i++) {
			// Only the first five entries are used; any more are ignored.
			if (i>=5) break;		
			JSONObject questionData = questionArr.getJSONObject(i);
			Question question = parseQuestion(questionData);
			questions.add(question);
		}
		
		// questionCount follows the parsed list, so a reply with 3 questions gives a 3-question
		// round.
		questionCount = questions.size();
	}
	
	final void parseCurrentQuestion(JSONObject jsonData) throws JSONException {
		JSONObject questionData = jsonData.getJSONObject("data");
		currentQuestion = parseQuestion(questionData);
	}
	
	/**
	 * Returns the first option index whose selected flag is set, or -1 if none is set among the
	 * first optionCount entries.
	 */
	private int correctIndex(Question question) {
		int result = -1;
		
		for (int i=0; i<question.optionCount; i++) {
			if (question.selected[i]) {
				result = i;
				break;
			}
		}
		
		return result;
	}

	/**
	 * The local questionTitle shadows the field, so parsing a question never changes the round
	 * title.
	 */
	private Question parseQuestion(JSONObject questionData) throws JSONException {
		String desc = questionData.getString("content");
		String questionTitle = questionData.getString("title");
		String kindVar = questionData.getString("attr");
		// kind is always "1"; the reply's "attr" value goes in as kindVar.
		String kind = "1";
		// "type" arrives as a string and is parsed to int, so a non-numeric value throws
		// NumberFormatException.
		int type = Integer.parseInt(questionData.getString("type"));
		JSONObject options = questionData.getJSONObject("option");
		String opt1 = "";
		String opt2 = "";
		String opt3 = "";
		String opt4 = "";
		int optionCount = 0;
		
		// Options are read in order; the first missing key ends the list.
		try {
			opt1 = options.getString("a");
			optionCount = 1;
			opt2 = options.getString("b");
			optionCount = 2;
			opt3 = options.getString("c");
			optionCount = 3;
			opt4 = options.getString("d");
			optionCount = 4;
		} catch (Exception e) {};
		
		// Builds an array sized to the options read, for example a, b and c present with d missing
		// gives 3 entries.
		String[] opts = new String[optionCount];
		
		switch (optionCount) {
		case 4 :
			opts = new String[] {
					opt1, opt2, opt3, opt4
			};
			break;
		case 3:
			opts = new String[] {
					opt1, opt2, opt3
			};
			break;
		case 2:
			opts = new String[] {
					opt1, opt2
			};
			break;
		case 1:
			opts = new String[] {
					opt1
			};
			break;
		// With no "a" key the array stays empty, of length 0.
		case 0:
			break;
		}
		
		return new Question(desc, questionTitle, kind, kindVar, type, opts, true);
	}

	/**
	 * Runs from onCreate after the layout is set, because every findViewById below needs that
	 * layout.
	 */
	private void initViews() {

		if (GamePrefs.musicOn) { MusicPlayer.playGameMusic(); }
		
		// Per-round collections are created here, before any answer can be recorded.
		toolUsage = new int[4];
		challenges = new ArrayList();
		scores = new ArrayList();
		
		Intent parameters = getIntent();
		uid = parameters.getStringExtra("uid");
		questionTitle = parameters.getStringExtra("qname");
		qident = parameters.getStringExtra("qident");
		icon = parameters.getStringExtra("icon");
		rivalName = parameters.getStringExtra("name");
		// The "state" extra picks the role: 0 means host, 4 means not host, and any other value or
		// a missing extra (-1) ends the activity.
		int roleId = parameters.getIntExtra("state", -1);
		
		if (roleId == 0) {
			isHost = true;
		} else if (roleId == 4) {
			isHost = false;
		} else {
			// finish() does not return from this method, so the setup below still runs.
			finish();
		}
		
		toolsDisabled = false;
		
		loadingDialog = new WaitDialog(Play3Activity.this);
		
		// Face images indexed by streak, from 0 up to 10 consecutive correct answers.
		faceIds = new int[] {
				R.drawable.p0, R.drawable.p1, R.drawable.p2,
				R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6,
				R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10
		};
		
		choiceAnimation= AnimationUtils.loadAnimation(this, R.anim.choiceappear);
		
		questionContent = ((TextView)findViewById(R.id.questionContent));
		name1 = ((TextView)findViewById(R.id.name1));
		name2 = ((TextView)findViewById(R.id.name2));
		icon1 = ((ImageView)findViewById(R.id.icon1));
		icon2 = ((ImageView)findViewById(R.id.icon2));
		score1 = ((ImageView)findViewById(R.id.score1));
		score2 = ((ImageView)findViewById(R.id.score2));
		faceView = ((ImageView)findViewById(R.id.lengtuFace));
		timeBackView = ((ImageView)findViewById(R.id.timeBack));
		tipView = ((ImageView)findViewById(R.id.tip));
		choiceImage1 = ((ImageView)findViewById(R.id.choiceImage1));
		choiceImage2 = ((ImageView)findViewById(R.id.choiceImage2));
		choiceImage3 = ((ImageView)findViewById(R.id.choiceImage3));
		choiceImage4 = ((ImageView)findViewById(R.id.choiceImage4));
		choiceButton1 = ((Button)findViewById(R.id.choiceButton1));
		choiceButton2 = ((Button)findViewById(R.id.choiceButton2));
		choiceButton3 = ((Button)findViewById(R.id.choiceButton3));
		choiceButton4 = ((Button)findViewById(R.id.choiceButton4));
		toolButton1 = ((ImageButton)findViewById(R.id.toolButton1));
		toolButton2 = ((ImageButton)findViewById(R.id.toolButton2));
		toolButton3 = ((ImageButton)findViewById(R.id.toolButton3));
		toolButton4 = ((ImageButton)findViewById(R.id.toolButton4));
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		choiceLayout1 = ((LinearLayout)findViewById(R.id.choiceLayout1));
		choiceLayout2 = ((LinearLayout)findViewById(R.id.choiceLayout2));
		choiceLayout3 = ((LinearLayout)findViewById(R.id.choiceLayout3));
		choiceLayout4 = ((LinearLayout)findViewById(R.id.choiceLayout4));
		
		choiceButton1.setOnClickListener(this);
		choiceButton2.setOnClickListener(this);
		choiceButton3.setOnClickListener(this);
		choiceButton4.setOnClickListener(this);
		
		// toolsDisabled was just set to false, so the listener branch is the one taken here.
		if (toolsDisabled) {
			toolButton1.setImageBitmap(GameResources.buildToolWithCount(0, 0));
			toolButton2.setImageBitmap(GameResources.buildToolWithCount(1, 0));
			toolButton3.setImageBitmap(GameResources.buildToolWithCount(2, 0));
			toolButton4.setImageBitmap(GameResources.buildToolWithCount(3, 0));
		} else {
			toolButton1.setOnClickListener(this);
			toolButton2.setOnClickListener(this);
			toolButton3.setOnClickListener(this);
			toolButton4.setOnClickListener(this);
		}
		
		// Answers stay locked until a question is shown, which makes the buttons clickable again.
		choiceButton1.setClickable(false);
		choiceButton2.setClickable(false);
		choiceButton3.setClickable(false);
		choiceButton4.setClickable(false);
		
		// Queued last, so every field above is assigned before the handler acts on the init
		// message.
		handler.sendEmptyMessage(msgInit);
	}
	
	private void refreshHeader() {
		((TextView)findViewById(R.id.title)).setText(questionTitle);
		((TextView)findViewById(R.id.questionNumber)).setText("第" + questionIndex + "/" + questionCount + "题");	
		// Shows question n of m, where questionIndex has already been advanced to the 1-based
		// number of the current question.
		name1.setText(GameState.accountName);
		name2.setText(rivalName);
		icon1.setImageBitmap(GameState.cachedImage);		
		ImageLoader loader = new ImageLoader();
		loader.load(this, icon, icon2);		
		score1.setImageBitmap(GameResources.drawBlueNumber(totalScore));
		
		// rivalScoreSum is a running total that grows on each call, so this must run exactly once
		// per question.
		if (rivalScores != null && !rivalScores.isEmpty()) {			
			if (questionIndex == 1) {
				score2.setImageBitmap(GameResources.drawBlueNumber(0));		
			} else {
				// On question 3 this adds the rival's score at index 1 (question 2) to a total
				// that already holds question 1's score.
				AnswerScore rivalScore = (AnswerScore)rivalScores.get(questionIndex - 2);
				rivalScoreSum += rivalScore.score;
				score2.setImageBitmap(GameResources.drawBlueNumber(rivalScoreSum));		
			}
		} else {
			// Without rival scores, a waiting image stands in for the rival's total.
			score2.setImageResource(R.drawable.waiting);
		}
	}

	/**
	 * The first guard returns while tools are disabled, so in practice only the counts branch
	 * runs.
	 */
	final void refreshTools() {
		if (toolsDisabled) return;
		
		if (toolsDisabled) {
			toolButton1.setImageResource(R.drawable.tool1_0);
			toolButton2.setImageResource(R.drawable.tool2_0);
			toolButton3.setImageResource(R.drawable.tool3_0);
			toolButton4.setImageResource(R.drawable.tool4_0);
		} else {
			// Each slot reads inventoryCounts in reverse: slot 0 uses index 4, 1 uses 3, 2 uses 2
			// and 3 uses 1.
			toolButton1.setImageBitmap(GameResources.buildToolWithCount(0, GameState.inventoryCounts[4]));
			toolButton2.setImageBitmap(GameResources.buildToolWithCount(1, GameState.inventoryCounts[3]));
			toolButton3.setImageBitmap(GameResources.buildToolWithCount(2, GameState.inventoryCounts[2]));
			toolButton4.setImageBitmap(GameResources.buildToolWithCount(3, GameState.inventoryCounts[1]));
		}
	}

	/**
	 * selectedOption 0 records a miss with no option highlighted; 1 to 4 map to option indexes 0
	 * to 3.
	 */
	void onAnswer(int selectedOption) {
		// Elapsed milliseconds are cast to int before being divided, so 4040 ms becomes 4.04
		// seconds.
		double takenSeconds = (int)(System.currentTimeMillis() - startTime) / 1000.0;
    	
    	isTiming = false;
    	
    	choiceButton1.setClickable(false);
    	choiceButton2.setClickable(false);
    	choiceButton3.setClickable(false);
    	choiceButton4.setClickable(false);
    	
    	// The missed answer is logged with the correct option's text as its label, the same way as
    	// a wrong tap.
    	if (selectedOption == 0) {
    		tipView.setImageResource(faceIds[0]);
    		AnswerRecord faultReport = new AnswerRecord(
    				currentQuestion.title,
    				new String[] { "b" },
    				false,
    				takenSeconds);
    		
    		// correctIndex must find a set flag here; a result of -1 would be an invalid array
    		// index.
    		faultReport.label = currentQuestion.options[correctIndex(currentQuestion)];
    		challenges.add(faultReport);
    		
    		scores.add(new AnswerScore(0, takenSeconds));
    		faceView.setBackgroundResource(R.drawable.face_wrong);
    		playResultSound(false);
    	} else {
    		// Matches the tapped option against the question's selected flags, so tapping option 2
    		// checks selected[1].
    		if (currentQuestion.selected[selectedOption - 1]) {
    			switch (selectedOption - 1) {
    			case 0:
    				choiceLayout1.setBackgroundResource(R.drawable.btn_choice_right);
    				choiceImage1.setImageResource(R.drawable.choice_right);
    				break;
    			case 1:
    				choiceLayout2.setBackgroundResource(R.drawable.btn_choice_right);
    				choiceImage2.setImageResource(R.drawable.choice_right);
    				break;
    			case 2:
    				choiceLayout3.setBackgroundResource(R.drawable.btn_choice_right);
    				choiceImage3.setImageResource(R.drawable.choice_right);
    				break;
    			case 3:
    				choiceLayout4.setBackgroundResource(R.drawable.btn_choice_right);
    				choiceImage4.setImageResource(R.drawable.choice_right);
    				break;
    			}
    			
    			// The streak goes up before it picks the face, so the first correct answer shows
    			// faceIds[1].
    			streak++;
    			tipView.setImageResource(faceIds[streak]);
    			
	    		faceView.setBackgroundResource(R.drawable.face_right);
	    		AnswerRecord successReport = new AnswerRecord(
	    				currentQuestion.title,
	    				new String[] { "a" },
	    				true,
	    				takenSeconds);
	    		
	    		successReport.label = currentQuestion.options[correctIndex(currentQuestion)];
	    		challenges.add(successReport);
	    		
	    		// Counts this answer plus the unbroken run of active entries at the tail of
	    		// scores. It must run before this answer's AnswerScore is appended below, so the new
	    		// entry is not part of the count.
	    		int challengeStreak = 1;
	    		
	    		for (int i=scores.size() - 1; i>=0; i--) {
	    			if (((AnswerScore)scores.get(i)).correct) {
	    				challengeStreak++;
	    			} else {
	    				break;
	    			}
	    		}
	    		
	    		// Reward grows with the time left and with the run of correct answers.
	    		takenSeconds = (int)(takenSeconds * 10 + 0.5) / 10.0;
	    		// Example: an answer at 4.04 s is rounded to 4.0, leaving 12.0; with a run of 1
	    		// the exponent is 0, giving 12.0*100*1 = 1200 points. With a run of 2 it is
	    		// 1200*12^0.25, about 2233.
	    		double timeRemaining = 16.0 - takenSeconds;
	    		int wholeReward = (int)(timeRemaining *
	    				100 * Math.pow(timeRemaining, (challengeStreak - 1) / 4.0) + 0.5);
	    		
	    		Logger.logError("liandui = " + challengeStreak + " time = " + takenSeconds + " score = " + wholeReward);
				// Only correct answers add to totalScore, which score1 shows on the next
				// refreshHeader.
				totalScore += wholeReward;
				scores.add(new AnswerScore(wholeReward, takenSeconds));
				playResultSound(true);
    		} else {
	    		switch (selectedOption - 1) {
	    		case 0:
	    			choiceLayout1.setBackgroundResource(R.drawable.btn_choice_wrong);
	    			choiceImage1.setImageResource(R.drawable.choice_wrong);
	    			break;
	    		case 1:
	    			choiceLayout2.setBackgroundResource(R.drawable.btn_choice_wrong);
	    			choiceImage2.setImageResource(R.drawable.choice_wrong);
	    			break;
	    		case 2:
	    			choiceLayout3.setBackgroundResource(R.drawable.btn_choice_wrong);
	    			choiceImage3.setImageResource(R.drawable.choice_wrong);
	    			break;
	    		case 3:
	    			choiceLayout4.setBackgroundResource(R.drawable.btn_choice_wrong);
	    			choiceImage4.setImageResource(R.drawable.choice_wrong);
	    			break;
	    		}
	    		
				// A wrong tap ends the streak and shows a separate face that is not taken from
				// faceIds.
				streak = 0;
				tipView.setImageResource(R.drawable.p_1);
				
				faceView.setBackgroundResource(R.drawable.face_wrong);
				AnswerRecord faultReport = new AnswerRecord(
						currentQuestion.title,
						new String[] { "b" },
						false,
						takenSeconds);
				
				faultReport.label = currentQuestion.options[correctIndex(currentQuestion)];
				challenges.add(faultReport);
				
				scores.add(new AnswerScore(0, takenSeconds));
				playResultSound(false);
    		}
    	}
    	
    	// Each branch above sets a new face background first, so this starts that result's
    	// animation.
    	faceAnimation = (AnimationDrawable)faceView.getBackground();
    	faceAnimation.start();
	}

	/**
	 * Fetching happens on a separate thread, keeping network work off the UI thread.
	 */
	final void startBattle() {
		new Play3FetchQuestionThread(this).start();
	}

	/**
	 * Every branch checks the inventory count first, so a tool with a count of 0 does nothing.
	 */
	private void useTool(int selectedTool) {
		if (toolsDisabled) return;
		
		switch (selectedTool) {
		// The answer tool spends one item, then clicks the correct option for the player through
		// autoAnswer.
		case 0:
			if (GameState.inventoryCounts[4] > 0) {
				GameState.inventoryCounts[4]--;
				toolUsage[0]++;
				refreshTools();
				autoAnswer();
			}
			break;
		// The time tool spends one item and calls resetFace, which sets maxProgress back to 150,
		// the starting value of each question.
		case 1:			
			if (GameState.inventoryCounts[3] > 0) {
				GameState.inventoryCounts[3]--;
				toolUsage[1]++;
				refreshTools();			
		    	resetFace();
			}
			break;
		case 2:
			// This branch only checks the count before handing off to swapQuestion. Nothing is
			// decremented or recorded in toolUsage here.
			if (GameState.inventoryCounts[2] > 0) {
				swapQuestion();
			}
			break;		
		case 3:			
			// Uses canUseTool, so the eliminate tool works at most once per question.
			if (GameState.inventoryCounts[1] > 0 && canUseTool) {
				canUseTool = false;
				GameState.inventoryCounts[1]--;
				toolUsage[3]++;
				refreshTools();
				eliminateWrong();
			}
			break;
		}
	}

    /**
     * Goes through performClick, so the tap passes onClick's guards and is scored by onAnswer like
     * a real one; with index -1 nothing is clicked.
     */
    private void autoAnswer() {
     	switch (correctIndex(currentQuestion)) {
     	case 0:
     		choiceButton1.performClick();
     		break;
     	case 1:
     		choiceButton2.performClick();
     		break;
     	case 2:
     		choiceButton3.performClick();
     		break;
     	case 3:
     		choiceButton4.performClick();
     		break;
     	}
     }

	/**
	 * Same text and builder as showConnectErrorRetry, but its buttons go to
	 * Play3DialogClickListener instead.
	 */
	final void showConnectError() {
		DialogInterface.OnClickListener buttonListener = new Play3DialogClickListener(this);		
		AlertDialog.Builder connectErrorDialog = new Play3NoCancelDialogBuilder(this, this);
		
		connectErrorDialog.setTitle("连接失败");
		connectErrorDialog.setMessage("亲,你的网络不给力哦,重试一下吧!");
		connectErrorDialog.setPositiveButton("重试", buttonListener);
		connectErrorDialog.setNeutralButton("取消", buttonListener);	
		connectErrorDialog.show();
	}
    
	/**
	 * Blanks out one randomly chosen option that is not marked as selected, leaving the others as
	 * they were.
	 */
	private void eliminateWrong() {
		Random die = new Random();
		
		// Reading four flags throws for questions with fewer options; the catch only logs that, so
		// the tool still runs.
		try { Logger.logInfo(currentQuestion.selected[0] + "," + currentQuestion.selected[1] + "," + currentQuestion.selected[2] + "," + currentQuestion.selected[3]); } catch (Exception e) { Logger.logException(e); }
		
		// Tries up to 1000 random draws and stops after the first one that lands on a wrong
		// option.
		for (int t=0; t<1000; t++) {
			// nextInt(100) gives 0 to 99, and the modulo folds it onto the options; for example 57
			// % 4 = 1 picks option 2.
			int index = die.nextInt(100) % currentQuestion.optionCount;
			
			// Draws that land on the correct option are skipped and drawn again.
			if (currentQuestion.selected[index]) continue;
			
			switch (index) {
			case 0:
				choiceLayout1.setBackgroundResource(R.drawable.btn_choice_nothing);
				choiceButton1.setText("");
				choiceButton1.setClickable(false);
				break;
			case 1:
				choiceLayout2.setBackgroundResource(R.drawable.btn_choice_nothing);
				choiceButton2.setText("");
				choiceButton2.setClickable(false);
				break;
			case 2:
				choiceLayout3.setBackgroundResource(R.drawable.btn_choice_nothing);
				choiceButton3.setText("");
				choiceButton3.setClickable(false);
				break;
			case 3:
				choiceLayout4.setBackgroundResource(R.drawable.btn_choice_nothing);
				choiceButton4.setText("");
				choiceButton4.setClickable(false);
				break;
			}
			
			// Leaves the loop after one option has been blanked, so one use removes a single wrong
			// choice.
			break;
		}
	}

    /**
     * Sets the same maxProgress as a fresh question and restarts the neutral face animation.
     */
    private void resetFace() {
    	maxProgress = 150;
    	faceView.setBackgroundResource(R.drawable.face_normal);    	
    	faceAnimation = (AnimationDrawable)faceView.getBackground();
     	faceAnimation.start();
    }

	/**
	 * Shows whatever currentQuestion holds, such as one set by parseCurrentQuestion, without
	 * advancing questionIndex or refreshing the header.
	 */
	final void showQuestion() {
		isAnswering = false;
	    canUseTool = true;
	    // The new question's answer timer starts with its fresh time bar.
	    startTime = System.currentTimeMillis();
	    // 150 is the time-bar maximum used by each question start and by resetFace.
	    maxProgress = 150;
		progressBar.setMax(maxProgress);
	    isTiming = true;		
		questionContent.setText(currentQuestion.title);
		faceView.setBackgroundResource(R.drawable.face_normal);
     	faceAnimation = (AnimationDrawable)faceView.getBackground();
     	faceAnimation.start();
     	// Slots 3 and 4 are cleared first, so a 2-option question leaves them looking empty.
     	choiceLayout3.setBackgroundResource(R.drawable.btn_choice_nothing);
     	choiceLayout4.setBackgroundResource(R.drawable.btn_choice_nothing);
		
		// The cases fall through on purpose: case 4 also fills options 3, 2 and 1, and case 2
		// fills options 2 and 1.
		switch (currentQuestion.optionCount) {
		case 4:
			choiceLayout4.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceImage4.setImageResource(R.drawable.choice_d);
			choiceButton4.setText(currentQuestion.options[3]);
			choiceButton4.setClickable(true);
		case 3:
			choiceLayout3.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceImage3.setImageResource(R.drawable.choice_c);
			choiceButton3.setText(currentQuestion.options[2]);
			choiceButton3.setClickable(true);
		case 2:
			choiceLayout2.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceImage2.setImageResource(R.drawable.choice_b);
			choiceButton2.setText(currentQuestion.options[1]);
			choiceButton2.setClickable(true);
		case 1:
			choiceLayout1.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceImage1.setImageResource(R.drawable.choice_a);
			choiceButton1.setText(currentQuestion.options[0]);
			choiceButton1.setClickable(true);
			break;
		}
	}

	/**
	 * Timing runs on its own thread; isTiming and maxProgress are the fields shared with it.
	 */
	final void startTimer() {
		new Play3TimerThread(this).start();
	}


	/**
	 * Same dialog text as showConnectError, but its buttons go to Play3DialogButtonListener.
	 */
	final void showConnectErrorRetry() {
		DialogInterface.OnClickListener buttonListener = new Play3DialogButtonListener(this);		
		AlertDialog.Builder connectErrorDialog = new Play3NoCancelDialogBuilder(this, this);
		
		connectErrorDialog.setTitle("连接失败");
		connectErrorDialog.setMessage("亲,你的网络不给力哦,重试一下吧!");
		connectErrorDialog.setPositiveButton("重试", buttonListener);
		connectErrorDialog.setNeutralButton("取消", buttonListener);	
		connectErrorDialog.show();		
	}
	
	/**
	 * questionIndex counts questions already shown, so it is 0 before the first question and
	 * equals questionCount once all have been shown.
	 */
	final void nextQuestion() {
		isAnswering = false;
	    canUseTool = true;
	    
	    // After the last question, questionIndex is pushed one past questionCount and the round is
	    // submitted instead of showing another.
	    if (questionIndex == questionCount) {
	    	questionIndex++;
	    	finishRound();
	    } else {
	    	startTime = System.currentTimeMillis();
	    	// Reads the question before advancing the index, so the list's entry 0 is shown as
	    	// question 1.
	    	currentQuestion = (Question)questions.get(questionIndex);
	    	questionIndex++;
		    // Runs after the increment, so the header and the rival total use the new 1-based
		    // question number.
		    refreshHeader();
		    maxProgress = 150;
			progressBar.setMax(maxProgress);
		    isTiming = true;		
			questionContent.setText(currentQuestion.title);
			faceView.setBackgroundResource(R.drawable.face_normal);
	     	faceAnimation = (AnimationDrawable)faceView.getBackground();
	     	faceAnimation.start();
	     	choiceLayout3.setBackgroundResource(R.drawable.btn_choice_nothing);
	     	choiceLayout4.setBackgroundResource(R.drawable.btn_choice_nothing);
			
			switch (currentQuestion.optionCount) {
			case 4:
				choiceLayout4.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceImage4.setImageResource(R.drawable.choice_d);
				choiceButton4.setText(currentQuestion.options[3]);
				choiceButton4.setClickable(true);
			case 3:
				choiceLayout3.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceImage3.setImageResource(R.drawable.choice_c);
				choiceButton3.setText(currentQuestion.options[2]);
				choiceButton3.setClickable(true);
			case 2:
				choiceLayout2.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceImage2.setImageResource(R.drawable.choice_b);
				choiceButton2.setText(currentQuestion.options[1]);
				choiceButton2.setClickable(true);
			case 1:
				choiceLayout1.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceImage1.setImageResource(R.drawable.choice_a);
				choiceButton1.setText(currentQuestion.options[0]);
				choiceButton1.setClickable(true);
				break;
			}
	    }
	}

	/**
	 * Clearing isRunning first makes onClick ignore taps while the round is being submitted.
	 */
	private void finishRound() {
		isRunning = false;
		submitRound();
	}

	/**
	 * Sound 6 plays for a correct answer and sound 10 for a wrong or missed one.
	 */
	private void playResultSound(boolean result) {
		if (result) {
			SoundPlayer.playSound(this, 6);
		} else {
			SoundPlayer.playSound(this, 10);
		}
		
		// Each scoring path in onAnswer ends here, so this is the point where further taps are
		// locked.
		isAnswering = true;
	}

    /**
     * The swap tool's work happens on this thread; useTool only checks the count before calling
     * here.
     */
    final void swapQuestion() {
    	new Play3UsePropThread(this).start();
    }

	/**
	 * Sums AnswerScore.score over the list and returns -1 for a null or empty list, which callers pass
	 * along as a "no result" score.
	 */
	private int sumScores(List scoreList) {

		int result = -1;
		
		if (scoreList != null && !scoreList.isEmpty()) {
			result = 0;
			
			Iterator iterator = scoreList.iterator();
			while (iterator.hasNext()) {
				result += ((AnswerScore)iterator.next()).score;
			}
		}
		return result;
	}
	
	/**
	 * Both sums use sumScores, so a missing rival list reaches the dialog as -1 together with
	 * hasRivalResult false.
	 */
	final void showResultDialog() {
		int myScore = sumScores(scores);
		int rivalScore = sumScores(rivalScores);
		boolean hasRivalResult = rivalScores != null && !rivalScores.isEmpty();
		Dialog dialog = Dialogs.recordDialog(Play3Activity.this, challenges,
				GameState.accountName, rivalName, GameState.headUrl, icon, scores, rivalScores, uid , myScore, rivalScore, hasRivalResult, openId);
		dialog.show();
	}

	/**
	 * Result code 105 with both names, avatars and totals is set only when rival scores exist;
	 * otherwise no result is set here.
	 */
	public void finish() {
		if (rivalScores != null && !rivalScores.isEmpty()) {
			int myScore = sumScores(scores);
			int rivalScore = sumScores(rivalScores);
			Intent query = new Intent();
			query.putExtra("uid", uid);
			query.putExtra("name1", GameState.accountName);
			query.putExtra("name2", rivalName);
			query.putExtra("url1", GameState.headUrl);
			query.putExtra("url2", icon);
			query.putExtra("score1", myScore);
			query.putExtra("score2", rivalScore);
			// Rival scores are present here, so score2 is a real sum rather than -1, while score1
			// is -1 if the player has no scores.
			setResult(105, query);
		}
		
		super.finish();
	}
	
	/**
	 * Returns code 101 with only the uid, and calls super.finish() directly so the 105 result from
	 * finish() is not set.
	 */
	public void returnResult() {
		if (rivalScores != null && !rivalScores.isEmpty()) {
			Intent query = new Intent();
			query.putExtra("uid", uid);
			setResult(101, query);
		}
		
		super.finish();
	}

	/**
	 * Passes every returned result to ShareManager and does not handle it here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ShareManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Taps that arrive while an answer is showing or with no round running are dropped before the
	 * view id is checked.
	 */
	public void onClick(View view) {
		if (isAnswering) return;
		if (!isRunning) return; 
		switch (view.getId()) {
		// The menu button opens PauseActivity; the onPause that follows locks tools and choices
		// until onResume.
		case R.id.imageButton1:
			SoundPlayer.playSound(this, 2);
			Intent menuIntent = new Intent();
			menuIntent.setClass(this, PauseActivity.class);
			startActivity(menuIntent);
			break;
		case R.id.toolButton1:
			SoundPlayer.playSound(this, 2);
			useTool(0);
			break;
		case R.id.toolButton2:
			SoundPlayer.playSound(this, 2);
			useTool(1);
			break;
		case R.id.toolButton3:
			SoundPlayer.playSound(this, 2);
			useTool(2);
			break;
		case R.id.toolButton4:
			SoundPlayer.playSound(this, 2);
			useTool(3);
			break;
		case R.id.choiceButton1:
			onAnswer(1);
			break;
		case R.id.choiceButton2:
			onAnswer(2);
			break;
		case R.id.choiceButton3:
			onAnswer(3);
			break;
		case R.id.choiceButton4:
			onAnswer(4);
			break;
		}
	}

	/**
	 * The layout must be set before initViews, which looks up its views.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play3);
		initViews();
	}

	/**
	 * Game music is reset and menu music played, if enabled, before the activity is destroyed.
	 */
	protected void onDestroy() {
		MusicPlayer.resetGameMusic();
		if (GamePrefs.musicOn) { MusicPlayer.playMenuMusic(); }
		isRunning = false;
		super.onDestroy();
	}

    /**
     * Returns false without calling super while a round runs, so the default back handling that
     * would close the activity is skipped.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && isRunning) {
            return false;
        }
        
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Locks all buttons whenever the activity leaves the foreground, including when PauseActivity
	 * opens.
	 */
	protected void onPause() {
		super.onPause();
		disableChoices();
	}

	/**
	 * Unlocks the buttons and resumes music that was paused.
	 */
	protected void onResume() {
		super.onResume();
		enableChoices();
		MusicPlayer.resumePaused();
	}
	
	/**
	 * Refreshes tool counts, which inventory use in other screens may have changed, before making
	 * the tools clickable again.
	 */
	public void enableChoices() {
		refreshTools();
		isPaused = false;
		toolButton1.setClickable(true);
		toolButton2.setClickable(true);
		toolButton3.setClickable(true);
		toolButton4.setClickable(true);
		
		// An option emptied by the eliminate tool stays unclickable.
		if (currentQuestion != null) {
			// Only 2-option and 4-option questions have their answer buttons restored; for other
			// counts the buttons keep their state.
			if (currentQuestion.optionCount == 2) {
				choiceButton1.setClickable(choiceButton1.length() > 0);
				choiceButton2.setClickable(choiceButton2.length() > 0);
			} else if (currentQuestion.optionCount == 4) {
				choiceButton1.setClickable(choiceButton1.length() > 0);
				choiceButton2.setClickable(choiceButton2.length() > 0);
				choiceButton3.setClickable(choiceButton3.length() > 0);
				choiceButton4.setClickable(choiceButton4.length() > 0);
			}
		}
	}
	
	/**
	 * Mirrors enableChoices and sets isPaused first; a 3-option question's answer buttons are left
	 * unchanged here.
	 */
	public void disableChoices() {
		isPaused = true;
		toolButton1.setClickable(false);
		toolButton2.setClickable(false);
		toolButton3.setClickable(false);
		toolButton4.setClickable(false);
		
		if (currentQuestion != null) {
			if (currentQuestion.optionCount == 2) {
				choiceButton1.setClickable(false);
				choiceButton2.setClickable(false);
			} else if (currentQuestion.optionCount == 4) {
				choiceButton1.setClickable(false);
				choiceButton2.setClickable(false);
				choiceButton3.setClickable(false);
				choiceButton4.setClickable(false);
			}
		}
	}
	
	/**
	 * The waiting dialog is shown before the finish thread starts, so it is visible while the
	 * result is being sent.
	 */
	public void submitRound() {
		loadingDialog.show();
		new Play3FinishPkThread(Play3Activity.this).start();
	}

}
