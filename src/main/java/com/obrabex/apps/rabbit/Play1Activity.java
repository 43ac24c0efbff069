/*
 * Runs one timed multiple-choice quiz round, from loading the shared question list to sending the
 * results to the server. initData shows the first question, then starts a timer thread and a
 * Handler, both built around this activity. Each answer, whether tapped, picked by a tool or given
 * as k == 0, becomes an AnswerRecord in the shared GameResources.answers list. When nextQuestion
 * finds every question used, finishQuiz sends the records and tool-use counts to ServerRequester,
 * and the reply comes back through Play1DataCallback. finishGame ends the screen, and onPause and
 * onResume freeze and restore the buttons.
 */
package com.obrabex.apps.rabbit;

import android.app.Dialog;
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
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.AnswerRecord;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.ExamResult;
import com.obrabex.apps.rabbit.data.Question;
import com.obrabex.apps.rabbit.dialog.WaitDialog;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quiz screen for one lesson. Each answer is stored as an AnswerRecord in GameResources.answers, and
 * the whole list is sent when the last question is done. Chapter, section and lesson come from the
 * intent extras "item1" to "item3".
 */
public class Play1Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * updateTitles passes chapter - 1 and section - 1, so these are expected to be 1-based; a
	 * missing extra gives 0, which becomes -1 there.
	 */
	int chapter = 0;                       //章
	int section = 0;                       //节
	int lesson = 0;                        //课

	/**
	 * This class only sets the bar's maximum, to 150 for each question; its progress value is not
	 * set here.
	 */
	ProgressBar progressBar = null;
	TextView questionText = null;
	ImageView faceView = null;
	ImageView sideImage = null;
	ImageView rabbitImage = null;
	ImageView choiceAImage = null;
	ImageView choiceBImage = null;
	ImageView choiceCImage = null;
	ImageView choiceDImage = null;
	ImageButton pauseButton = null;
	/**
	 * The names run opposite to the slots: prop4Button is imageButton2, slot 0, using
	 * inventoryCounts[4], while prop1Button is imageButton5, slot 3, using inventoryCounts[1].
	 */
	ImageButton prop4Button = null;
	ImageButton prop3Button = null;
	ImageButton prop2Button = null;
	ImageButton prop1Button = null;
	LinearLayout optionLayoutA = null;
	LinearLayout optionLayoutB = null;
	LinearLayout optionLayoutC = null;
	LinearLayout optionLayoutD = null;
	Button optionButtonA = null;
	Button optionButtonB = null;
	Button optionButtonC = null;
	Button optionButtonD = null;
	Dialog loadingDialog;
	/**
	 * Set true only after the first question is shown, and cleared by finishQuiz and onDestroy.
	 * While it is false onClick ignores every button, and while it is true Back is swallowed.
	 */
	boolean quizActive = false;           //题目循环标志
	boolean awaitingAnswer = false;
	/**
	 * Set by playResultSound once an answer is recorded and cleared when the next question is
	 * shown; while set, onClick ignores all buttons, pause and tools included.
	 */
	boolean answerLocked = false;
	/**
	 * Only written in this class, by pauseQuiz and resumeQuiz.
	 */
	boolean paused = false;
	/**
	 * initData sets this to false before it is first read.
	 */
	boolean toolsDisabled;
	/**
	 * Lets the eliminate tool work once per question; nextQuestion and showQuestion set it back to
	 * true.
	 */
	boolean canEliminate;
	
	/**
	 * Set to 150 by nextQuestion, showQuestion and resetTimer; resetTimer changes only this field,
	 * not the bar's maximum.
	 */
	int progressMax = 0;
	/**
	 * Indexed by streak, so valid indices are 0 to 10: a third correct answer in a row shows p3.
	 */
	int[] faceImages;
	Animation appearAnimation;
	Question currentQuestion = null;

	/**
	 * Must run after setContentView. Only the option buttons get listeners here; initData adds the
	 * pause and tool listeners.
	 */
	private void bindViews() {
		questionText = (TextView) findViewById(R.id.textView1);
		faceView = (ImageView) findViewById(R.id.imageView2);
		sideImage = (ImageView) findViewById(R.id.imageView3);
		rabbitImage = (ImageView) findViewById(R.id.imageView4);
		choiceAImage = (ImageView) findViewById(R.id.imageView5);
		choiceBImage = (ImageView) findViewById(R.id.imageView6);
		choiceCImage = (ImageView) findViewById(R.id.imageView7);
		choiceDImage = (ImageView) findViewById(R.id.imageView8);
		optionButtonA = (Button) findViewById(R.id.button1);
		optionButtonB = (Button) findViewById(R.id.button2);
		optionButtonC = (Button) findViewById(R.id.button3);
		optionButtonD = (Button) findViewById(R.id.button4);
		pauseButton = (ImageButton) findViewById(R.id.imageButton1);
		prop4Button = (ImageButton) findViewById(R.id.imageButton2);
		prop3Button = (ImageButton) findViewById(R.id.imageButton3);
		prop2Button = (ImageButton) findViewById(R.id.imageButton4);
		prop1Button = (ImageButton) findViewById(R.id.imageButton5);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		optionLayoutA = (LinearLayout) findViewById(R.id.linearLayout2);
		optionLayoutB = (LinearLayout) findViewById(R.id.linearLayout3);
		optionLayoutC = (LinearLayout) findViewById(R.id.linearLayout4);
		optionLayoutD = (LinearLayout) findViewById(R.id.linearLayout5);
		optionButtonA.setOnClickListener(this);
		optionButtonB.setOnClickListener(this);
		optionButtonC.setOnClickListener(this);
		optionButtonD.setOnClickListener(this);
	}

	/**
	 * Runs once from onCreate, after bindViews, because it uses the bound views and ends by
	 * showing the first question.
	 */
	private void initData() {
		if(GamePrefs.musicOn){
			MusicPlayer.playGameMusic();
		}
		// Clear answers left over from an earlier run, because everything in answers is submitted
		// and counted at the end.
		GameResources.answers.clear();
		Intent it = getIntent();
		chapter = it.getIntExtra("item1", 0);
		section = it.getIntExtra("item2", 0);
		lesson = it.getIntExtra("item3", 0);
		toolsDisabled = false;
		loadingDialog = new WaitDialog(this);
		questions = GameResources.questions;
		// At most the first ten items are shown, so a longer list counts as ten.
		questionCount = Math.min(questions.size(), 10);
		// Only rounds of more than five questions reset gridPosition; submitAnswers uses the same
		// threshold to add the finishLevel command.
		if (questionCount > 5) {
			GameState.gridPosition = 0;
		}
		faceImages = new int[] { R.drawable.p0, R.drawable.p1, R.drawable.p2,
				R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6,
				R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10 };
		appearAnimation = AnimationUtils.loadAnimation(this, R.anim.choiceappear);
		// When tools are disabled, the icons show a count of zero and the tool buttons get no
		// listeners, so tapping them does nothing.
		if (toolsDisabled) {
			prop4Button.setImageBitmap(GameResources.buildToolWithCount(0, 0));
			prop3Button.setImageBitmap(GameResources.buildToolWithCount(1, 0));
			prop2Button.setImageBitmap(GameResources.buildToolWithCount(2, 0));
			prop1Button.setImageBitmap(GameResources.buildToolWithCount(3, 0));
		} else {
			prop4Button.setOnClickListener(this);
			prop3Button.setOnClickListener(this);
			prop2Button.setOnClickListener(this);
			prop1Button.setOnClickListener(this);
		}
		pauseButton.setOnClickListener(this);
		// All four start inert; nextQuestion re-enables only the options the question uses, so
		// unused buttons stay dead.
		optionButtonA.setClickable(false);
		optionButtonB.setClickable(false);
		optionButtonC.setClickable(false);
		optionButtonD.setClickable(false);
		// quizActive is set only after this call, and the timer thread starts last, once the first
		// question is on screen.
		nextQuestion();
		quizActive = true;
		startTimer();
		refreshToolIcons();
	}

	/**
	 * nextQuestion calls this after increasing questionIndex, so the third title shows a 1-based
	 * position: the first question appears as 1 of questionCount.
	 */
	private void updateTitles() {
		((TextView) findViewById(R.id.title1))
				.setText(GameResources.getDefinitionName(chapter - 1));
		((TextView) findViewById(R.id.title2))
				.setText(GameResources.gradeSemesterName(chapter - 1,
						section - 1));
		((TextView) findViewById(R.id.title3)).setText(GameResources
				.formatQuestionTitle(lesson, questionIndex, questionCount));
	}

	/**
	 * Each call starts a new thread that holds this activity; initData is the only caller here.
	 */
	private void startTimer() {
		new Play1TimerThread(this).start();
	}

	/**
	 * Puts GameResources.replacementQuestion on screen without changing questionIndex, the titles
	 * or questionStartTime, so the time recorded for the answer still counts from when the
	 * replaced question first appeared.
	 */
	final void showQuestion() {
		answerLocked = false;
		canEliminate = true;
		currentQuestion = GameResources.replacementQuestion;
		progressMax = 150;
		progressBar.setMax(progressMax);
		awaitingAnswer = true;
		questionText.setText(currentQuestion.title);
		faceView.setBackgroundResource(R.drawable.face_normal);
		faceAnimation = (AnimationDrawable) faceView.getBackground();
		faceAnimation.start();
		// C and D are blanked first because the switch below only fills options up to optionCount.
		// A and B are overwritten whenever there are two or more options.
		optionLayoutC.setBackgroundResource(R.drawable.btn_choice_nothing);
		optionLayoutD.setBackgroundResource(R.drawable.btn_choice_nothing);
		optionButtonC.setText("");
		optionButtonD.setText("");
		choiceCImage.setImageResource(R.drawable.empty);
		choiceDImage.setImageResource(R.drawable.empty);
		// Cases fall through on purpose: optionCount 3 enters at case 3 and fills C, then B, then
		// A. A value outside 1 to 4 fills nothing.
		switch (currentQuestion.optionCount) {
		case 4:
			optionLayoutD.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceDImage.setImageResource(R.drawable.choice_d);
			optionButtonD.setText(currentQuestion.options[3]);
			optionButtonD.setClickable(true);
		case 3:
			optionLayoutC.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceCImage.setImageResource(R.drawable.choice_c);
			optionButtonC.setText(currentQuestion.options[2]);
			optionButtonC.setClickable(true);
		case 2:
			optionLayoutB.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceBImage.setImageResource(R.drawable.choice_b);
			optionButtonB.setText(currentQuestion.options[1]);
			optionButtonB.setClickable(true);
		case 1:
			optionLayoutA.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceAImage.setImageResource(R.drawable.choice_a);
			optionButtonA.setText(currentQuestion.options[0]);
			optionButtonA.setClickable(true);

		}
	}

	// k == 0 means no answer was given; otherwise k is the 1-based option
	void answerQuestion(int k) {
		// Elapsed time runs from questionStartTime, which nextQuestion sets: 3250 ms becomes 3.25
		// seconds.
		int timeUsed = (int) (System.currentTimeMillis() - questionStartTime);
		double seconds = (timeUsed / 1000.0D);
		// Every option is disabled at once so that a second tap, or a tool's performClick, cannot
		// record a second answer for this question.
		awaitingAnswer = false;
		optionButtonA.setClickable(false);
		optionButtonB.setClickable(false);
		optionButtonC.setClickable(false);
		optionButtonD.setClickable(false);
		// A timeout marks no option, shows the first rabbit frame and records "b" as wrong.
		if (k == 0) {
			rabbitImage.setImageResource(faceImages[0]);
			GameResources.answers.add(new AnswerRecord(new String[] { "b" }, false,
					seconds));
			faceView.setBackgroundResource(R.drawable.face_wrong);
			playResultSound(false);
		} else if (currentQuestion.selected[(k - 1)]) {
			switch (k - 1) {
			case 0:
				optionLayoutA.setBackgroundResource(R.drawable.btn_choice_right);
				choiceAImage.setImageResource(R.drawable.choice_right);
				break;
			case 1:
				optionLayoutB.setBackgroundResource(R.drawable.btn_choice_right);
				choiceBImage.setImageResource(R.drawable.choice_right);
				break;
			case 2:
				optionLayoutC.setBackgroundResource(R.drawable.btn_choice_right);
				choiceCImage.setImageResource(R.drawable.choice_right);
				break;
			case 3:
				optionLayoutD.setBackgroundResource(R.drawable.btn_choice_right);
				choiceDImage.setImageResource(R.drawable.choice_right);
			}
			// The streak goes up before the frame is picked, so the first correct answer shows p1,
			// not p0.
			streak += 1;
			rabbitImage.setImageResource(faceImages[streak]);
			faceView.setBackgroundResource(R.drawable.face_right);
			GameResources.answers.add(new AnswerRecord(new String[] { "a" }, true,
					seconds));
			playResultSound(true);
		} else {
			switch (k - 1) {
			case 0:
				optionLayoutA.setBackgroundResource(R.drawable.btn_choice_wrong);
				choiceAImage.setImageResource(R.drawable.choice_wrong);
				break;
			case 1:
				optionLayoutB.setBackgroundResource(R.drawable.btn_choice_wrong);
				choiceBImage.setImageResource(R.drawable.choice_wrong);
				break;
			case 2:
				optionLayoutC.setBackgroundResource(R.drawable.btn_choice_wrong);
				choiceCImage.setImageResource(R.drawable.choice_wrong);
				break;
			case 3:
				optionLayoutD.setBackgroundResource(R.drawable.btn_choice_wrong);
				choiceDImage.setImageResource(R.drawable.choice_wrong);
			}
			streak = 0;
			rabbitImage.setImageResource(R.drawable.p_1);
			faceView.setBackgroundResource(R.drawable.face_wrong);
			GameResources.answers.add(new AnswerRecord(new String[] { "b" }, false,
					seconds));
			playResultSound(false);
		}
		// setBackgroundResource has just replaced the background, so the new drawable must be
		// fetched again before it can start; this cast needs the face_* resources to be animation
		// drawables.
		faceAnimation = (AnimationDrawable) faceView.getBackground();
		faceAnimation.start();
	}

	/**
	 * Each answer branch calls this exactly once, so this is where answerLocked is set and input
	 * stops until the next question.
	 */
	private void playResultSound(boolean result) {
		if (result) {
			SoundPlayer.playSound(this, 6);
		} else {
			SoundPlayer.playSound(this, 10);
		}
		answerLocked = true;
	}

	/**
	 * quizActive is cleared before the answers are sent, so onClick ignores input and Back is
	 * handled normally while the request is under way.
	 */
	private void finishQuiz() {
		quizActive = false;
		submitAnswers();
	}

	/**
	 * Slot i draws its count from inventoryCounts[4 - i]: slot 0 uses index 4, slot 3 uses index
	 * 1. The first check returns early when tools are disabled.
	 */
	final void refreshToolIcons() {
		if(toolsDisabled) return;
		if(toolsDisabled) {
			prop4Button.setImageResource(R.drawable.tool1_0);
			prop3Button.setImageResource(R.drawable.tool2_0);
			prop2Button.setImageResource(R.drawable.tool3_0);
			prop1Button.setImageResource(R.drawable.tool4_0);
		}else {
			prop4Button.setImageBitmap(GameResources.buildToolWithCount(0,
					GameState.inventoryCounts[4]));
			prop3Button.setImageBitmap(GameResources.buildToolWithCount(1,
					GameState.inventoryCounts[3]));
			prop2Button.setImageBitmap(GameResources.buildToolWithCount(2,
					GameState.inventoryCounts[2]));
			prop1Button.setImageBitmap(GameResources.buildToolWithCount(3,
					GameState.inventoryCounts[1]));
		}
		
	}

	/**
	 * Clicks the button of the first correct option within optionCount, and the outer break stops
	 * the loop there. The click goes through onClick to answerQuestion, just like a tap.
	 */
	private void autoSelectCorrect() {
		for (int i = 0; i < currentQuestion.optionCount; i++) {
			if (currentQuestion.selected[i]) {
				switch (i) {
				case 3:
					optionButtonD.performClick();
					break;
				case 2:
					optionButtonC.performClick();
					break;
				case 1:
					optionButtonB.performClick();
					break;
				case 0:
					optionButtonA.performClick();
				}
				break;
			}
		}
	}
	
	/**
	 * The log reads four flags directly. A selected array shorter than four throws, and the
	 * exception is logged in place of the flags.
	 */
	private void eliminateWrongOption() {
		Random random = new Random();
		try {
			Logger.logInfo(currentQuestion.selected[0]+","+currentQuestion.selected[1]+","+currentQuestion.selected[2]+","+currentQuestion.selected[3]);
		} catch(Exception e) {
			Logger.logException(e);
		}
		// Makes up to 1000 random picks in 0..optionCount-1 and blanks the first wrong option it
		// draws. With four options a draw of 57 gives 57 % 4 = 1, which blanks B if B is wrong. If
		// every option is correct, nothing is removed.
		for(int k=0; k<1000; k++) {
			int i = random.nextInt(100) % currentQuestion.optionCount;
			// A blanked option has empty text, and resumeQuiz relies on that to keep it disabled.
			// The choice letter image is left as it was.
			if(!currentQuestion.selected[i]) {
				switch(i) {
				case 0:
					optionLayoutA.setBackgroundResource(R.drawable.btn_choice_nothing);
					optionButtonA.setText("");
					optionButtonA.setClickable(false);
					break;
				case 1:
					optionLayoutB.setBackgroundResource(R.drawable.btn_choice_nothing);
					optionButtonB.setText("");
					optionButtonB.setClickable(false);
					break;
				case 2:
					optionLayoutC.setBackgroundResource(R.drawable.btn_choice_nothing);
					optionButtonC.setText("");
					optionButtonC.setClickable(false);
					break;
				case 3:
					optionLayoutD.setBackgroundResource(R.drawable.btn_choice_nothing);
					optionButtonD.setText("");
					optionButtonD.setClickable(false);
					break;
				}
				break;
			}
		}
	}

	/**
	 * Restores the time budget and the normal face only; questionStartTime is untouched, so the
	 * time recorded for the answer still counts from when the question appeared.
	 */
	private void resetTimer() {
		progressMax = 150;
		faceView.setBackgroundResource(R.drawable.face_normal);
		faceAnimation = (AnimationDrawable) faceView.getBackground();
		faceAnimation.start();
	}

	/**
	 * Counts the records whose enabled flag is true; answerQuestion sets that flag only for
	 * correct answers, so count is the number of right answers.
	 */
	final void finishGame() {
		int count = 0;
		for (AnswerRecord e : (List<AnswerRecord>) GameResources.answers) {
			if (e.enabled)
				count++;
		}
		GameState.addExperience(GameState.getExperience() + count);
		Intent intent = new Intent();
		// A ten-question round hands chapter and section to static MenuActivity2 fields and just
		// closes. Any other round opens ResultsActivity with the same two values and resets the
		// tool-use counts.
		if(questionCount == 10) {
			MenuActivity2.needShowScore = true;
			MenuActivity2.resultScore = chapter;
			MenuActivity2.resultRank = section;
			this.finish();
		}else {
			intent.setClass(this, ResultsActivity.class);
			intent.putExtra("item1", chapter);
			intent.putExtra("item2", section);
			startActivity(intent);
			GameResources.usedToolCounts = new int[4];
			this.finish();
		}
	}

	long questionStartTime;
	/**
	 * Holds the same list object as GameResources.questions, cast to Question when read.
	 */
	List questions;
	int questionCount;
	/**
	 * After the nth question is shown this equals n, so it serves both as the 1-based title number
	 * and as the index of the next question.
	 */
	int questionIndex = 0;
	int streak = 0;
	/**
	 * Each call shows the next question. The call after the last one ends the round.
	 */
	public void nextQuestion() {
		answerLocked = false;
		canEliminate = true;
		// Finishing pushes the index past questionCount, so a later call no longer matches here
		// and does not submit a second time. For a three-question round the fourth call moves it
		// from 3 to 4 and submits.
		if (questionIndex == questionCount) {
			questionIndex += 1;
			finishQuiz();
			return;
		}
		questionStartTime = System.currentTimeMillis();
		// Holding the index at 9 means get never reads past the tenth element, matching the cap of
		// ten set in initData.
		if (questionIndex > 9) {
			questionIndex = 9;
		}
		currentQuestion = (Question) questions.get(questionIndex);
		questionIndex += 1;
		updateTitles();
		progressMax = 150;
		progressBar.setMax(progressMax);
		awaitingAnswer = true;
		questionText.setText(currentQuestion.title);
		faceView.setBackgroundResource(R.drawable.face_normal);
		faceAnimation = (AnimationDrawable) faceView.getBackground();
		faceAnimation.start();
		// Same display steps as showQuestion, including the fall-through that fills options from
		// the highest down to A.
		optionLayoutC.setBackgroundResource(R.drawable.btn_choice_nothing);
		optionLayoutD.setBackgroundResource(R.drawable.btn_choice_nothing);
		optionButtonC.setText("");
		optionButtonD.setText("");
		choiceCImage.setImageResource(R.drawable.empty);
		choiceDImage.setImageResource(R.drawable.empty);
		switch (currentQuestion.optionCount) {
		case 4:
			optionLayoutD.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceDImage.setImageResource(R.drawable.choice_d);
			optionButtonD.setText(currentQuestion.options[3]);
			optionButtonD.setClickable(true);
		case 3:
			optionLayoutC.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceCImage.setImageResource(R.drawable.choice_c);
			optionButtonC.setText(currentQuestion.options[2]);
			optionButtonC.setClickable(true);
		case 2:
			optionLayoutB.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceBImage.setImageResource(R.drawable.choice_b);
			optionButtonB.setText(currentQuestion.options[1]);
			optionButtonB.setClickable(true);
		case 1:
			optionLayoutA.setBackgroundResource(R.drawable.btn_choice_normal);
			choiceAImage.setImageResource(R.drawable.choice_a);
			optionButtonA.setText(currentQuestion.options[0]);
			optionButtonA.setClickable(true);
		}

	}

	/**
	 * Called from every onResume, including the first one right after onCreate, and after
	 * returning from PauseActivity.
	 */
	public void resumeQuiz() {
		refreshToolIcons();
		paused = false;
		prop4Button.setClickable(true);
		prop3Button.setClickable(true);
		prop2Button.setClickable(true);
		prop1Button.setClickable(true);
		// Only 2- and 4-option questions get their options re-enabled, all but one emptied by the
		// eliminate tool. A 3-option question keeps whatever clickable state it had.
		if (currentQuestion.optionCount == 2) {
			optionButtonA.setClickable(optionButtonA.length() > 0);
			optionButtonB.setClickable(optionButtonB.length() > 0);
		} else if (currentQuestion.optionCount == 4) {
			optionButtonA.setClickable(optionButtonA.length() > 0);
			optionButtonB.setClickable(optionButtonB.length() > 0);
			optionButtonC.setClickable(optionButtonC.length() > 0);
			optionButtonD.setClickable(optionButtonD.length() > 0);
		}
		pauseButton.setBackgroundResource(R.drawable.btn_pause);
	}

	/**
	 * Called from onPause, for example when the pause button opens PauseActivity. The tool buttons
	 * are always disabled, and for three options the option buttons are left as they are.
	 */
	public void pauseQuiz() {
		paused = true;
		prop4Button.setClickable(false);
		prop3Button.setClickable(false);
		prop2Button.setClickable(false);
		prop1Button.setClickable(false);
		if (currentQuestion.optionCount == 2) {
			optionButtonA.setClickable(false);
			optionButtonB.setClickable(false);
		} else if (currentQuestion.optionCount == 4) {
			optionButtonA.setClickable(false);
			optionButtonB.setClickable(false);
			optionButtonC.setClickable(false);
			optionButtonD.setClickable(false);
		}
		pauseButton.setBackgroundResource(R.drawable.btn_pause);
	}

	/**
	 * submitAnswers sends it message -2 before the request and -5 if building the JSON fails.
	 */
	Handler handler = new Play1Handler(this);

	/**
	 * Expects {"data":{"score":{...}}} with score, time, wrongNum and correctNum; a missing key
	 * throws JSONException to the caller.
	 */
	void handleScore(JSONObject response) throws JSONException {
		Logger.logInfo("小结信息:\n" + response.toString());
		JSONObject data = response.getJSONObject("data");
		JSONObject score = data.getJSONObject("score");
		GameResources.finishScore = score.getInt("score");
		GameResources.finishTime = score.getDouble("time");
		int wrong = score.getInt("wrongNum");
		int right = score.getInt("correctNum");
		// Only a total of ten answers replaces examResult: 7 right and 3 wrong make
		// ExamResult(title, 7, 3, score), while 4 right and 1 wrong leave the earlier value.
		if(wrong+right == 10) {
			GameResources.examResult = new ExamResult("考试成绩", right, wrong, GameResources.finishScore);
		}
	}
	
	AnimationDrawable faceAnimation;
	/**
	 * Called by finishQuiz once every question has been used.
	 */
	public void submitAnswers() {
		ServerRequester requester = new ServerRequester(this);
		requester.setListener(new Play1DataCallback(this));
		handler.sendEmptyMessage(-2);
		try {
			JSONObject payload = new JSONObject();
			JSONArray answers = new JSONArray();
			// Builds {"answer":[{"option":["a"],"time":...},...]}, with one entry per record in
			// the order they were answered; "time" takes each record's score field.
			for (AnswerRecord c : (List<AnswerRecord>) GameResources.answers) {
				JSONObject o = new JSONObject();
				JSONArray jcs = new JSONArray();
				for (String s : c.items) {
					jcs.put(s);
				}
				o.put("option", jcs);
				o.put("time", c.score);
				answers.put(o);
			}
			payload.put("answer", answers);
			JSONObject itemIds = new JSONObject();
			// Slot 0, imageButton2, is reported as "prop_4", and slot 3 as "prop_1", following the
			// same reversal as the tool buttons.
			itemIds.put("prop_4", GameResources.usedToolCounts[0]);
			itemIds.put("prop_3", GameResources.usedToolCounts[1]);
			itemIds.put("prop_2", GameResources.usedToolCounts[2]);
			itemIds.put("prop_1", GameResources.usedToolCounts[3]);
			payload.put("itemIds", itemIds);
			// newFinishGrid is always queued; finishLevel is added only above five questions.
			// requestCommandList then sends the whole queued list.
			requester.addCommand("progress", "newFinishGrid", payload);
			if (questionCount > 5) {
				requester.addCommand("progress", "finishLevel");
			}
			requester.requestCommandList();
		} catch (JSONException e) {
			Logger.logException(e);
			handler.sendEmptyMessage(-5);
		}
	}

	/**
	 * Hands the swap to a new thread holding this activity; this method changes neither stock nor
	 * counters.
	 */
	public void swapQuestion() {
		Thread consumeThread = new Play1ConsumeThread(this);
		consumeThread.start();
	}

	/**
	 * k is the tool slot. Slot 0 uses inventoryCounts[4] and usedToolCounts[0], and slot 3 uses
	 * inventoryCounts[1] and usedToolCounts[3]. Each use lowers the stock, raises the matching counter,
	 * then redraws the icons.
	 */
	private void useTool(int k) {
		if(toolsDisabled) return;
		switch (k) {
		case 0:
			if (GameState.inventoryCounts[4] > 0) {
				GameState.inventoryCounts[4] -= 1;
				GameResources.usedToolCounts[0] += 1;
				refreshToolIcons();
				autoSelectCorrect();
			}
			break;
		case 1:
			if (GameState.inventoryCounts[3] > 0) {
				GameState.inventoryCounts[3] -= 1;
				GameResources.usedToolCounts[1] += 1;
				refreshToolIcons();
				resetTimer();
			}
			break;
		// Only the stock is checked here; nothing is decremented or counted in this case.
		case 2:
			if (GameState.inventoryCounts[2] > 0) {
				swapQuestion();
			}
			break;
		case 3:
			// canEliminate is cleared before the stock is spent, so a second tap on the same
			// question is refused.
			if (GameState.inventoryCounts[1] > 0 && canEliminate) {
				canEliminate = false;
				GameState.inventoryCounts[1] -= 1;
				GameResources.usedToolCounts[3] += 1;
				refreshToolIcons();
				eliminateWrongOption();
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// The lock is checked before the round flag; both silently drop the click.
		if(answerLocked) return;
		if(!quizActive) return;
		switch (view.getId()) {
		// Opening PauseActivity triggers this activity's onPause, which calls pauseQuiz.
		case R.id.imageButton1:
			SoundPlayer.playSound(this, 2);
			Intent intent = new Intent();
			intent.setClass(this, PauseActivity.class);
			this.startActivity(intent);
			break;
		case R.id.imageButton2:
			SoundPlayer.playSound(this, 2);
			useTool(0);
			break;
		case R.id.imageButton3:
			SoundPlayer.playSound(this, 2);
			useTool(1);
			break;
		case R.id.imageButton4:
			SoundPlayer.playSound(this, 2);
			useTool(2);
			break;
		case R.id.imageButton5:
			SoundPlayer.playSound(this, 2);
			useTool(3);
			break;
		// Option buttons play no click sound, because answerQuestion plays the right or wrong
		// sound.
		case R.id.button1:
			answerQuestion(1);
			break;
		case R.id.button2:
			answerQuestion(2);
			break;
		case R.id.button3:
			answerQuestion(3);
			break;
		case R.id.button4:
			answerQuestion(4);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play1);
		bindViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		MusicPlayer.resetGameMusic();
		if(GamePrefs.musicOn){
			MusicPlayer.playMenuMusic();
		}
		GameResources.usedToolCounts = new int[4];
		quizActive = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// While the quiz runs Back is not passed to super, so the activity's default back
		// handling does not happen.
		case KeyEvent.KEYCODE_BACK:
			// Once the round is over, Back falls through to the default handling.
			if(quizActive)
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseQuiz();
	}

	@Override
	protected void onResume() {
		// Runs right after onCreate as well, so resumeQuiz also runs when the round starts.
		super.onResume();
		resumeQuiz();
		MusicPlayer.resumePaused();
	}
}
