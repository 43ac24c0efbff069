/*
 * Runs one two-player quiz match. It shows questions from the static questions list, sends the
 * chosen option letter through SocketClient, and marks the right and wrong options once
 * onAnswerResult is called. Each side has three chances, shown as lights. A wrong answer costs the
 * side whose turn it is one chance. Reaching zero chances, or moving past the last question, calls
 * requestResult, which asks the server for the match result. Turn flow runs through helper threads
 * and numeric messages to Play2MessageHandler, not direct calls. The static questions and
 * opponentChips must be filled before onCreate, because bindViews and initState read them at once.
 */
package com.obrabex.apps.rabbit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.Dialogs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.command.SocketClient;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.Question;
import com.obrabex.apps.rabbit.data.RoomConfig;
import com.obrabex.apps.rabbit.dialog.LoadingDialog;
import com.obrabex.apps.rabbit.view.PlayBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class Play2Activity extends BaseActivity implements View.OnClickListener{
	/**
	 * Frame animation of faceView's background; each play*Face method replaces it. Its background
	 * resource must be an AnimationDrawable or the cast fails.
	 */
	private AnimationDrawable faceAnimation;
	/**
	 * The most recently started talk-bubble animation, kept so stopTalk can stop it.
	 */
	private AnimationDrawable talkAnimation;
	

	/**
	 * Looked up in initState; baseChip sets the starting bet and doubleNum sets how often it
	 * doubles.
	 */
	private RoomConfig roomInfo;
	
	private String myName;
	private Bitmap myHeadBitmap;

	/**
	 * Static stake. initState resets it to roomInfo.baseChip, showQuestion doubles it, and
	 * handleBattleResult overwrites it. forceQuit and the result dialogs read it.
	 */
	public static int bet;
	public static int opponentChips;
	/**
	 * Question objects in play order; a 1-based question index n reads element n - 1.
	 */
	public static List questions = new ArrayList();
	/**
	 * 1-based; resetQuestions sets it to 1 and nextQuestion increments it before showing.
	 */
	private int questionIndex = 1;

	private LinearLayout faceList;
	
	private TextView opponentNameView;
	private TextView myNameView;
	private TextView questionNumberView;
	private TextView questionContentView;
	/**
	 * Shared by every talk to schedule Play2StopTalkTask.
	 */
	private Timer timer;
	RelativeLayout countTimeLayout;
	ImageView countTimeView;
	ImageView showMyTurn;
	PlayBar progressBar;
	
	String opponentIcon;
	private String opponentName;
	Bitmap opponentHeadBitmap;
	
	private Dialog resultDialog;
	private Dialog answerDialog;
	private Dialog escapeDialog;

	private ImageView myHeadView;
	private ImageView opponentHeadView;
	
	private ImageButton sayButton;
	private ImageButton sayButton1;
	private ImageButton sayButton2;
	private ImageButton sayButton3;
	private ImageButton sayButton4;
	private ImageButton sayButton5;
	private ImageButton sayButton6;
	private ImageButton sayButton7;
	private ImageButton sayButton8;
	private ImageButton sayButton9;
	
	private ImageView myChipView;
	private ImageView opponentChipView;
	private ImageView goldView;
	private ImageView myLight1;
	private ImageView myLight2;
	private ImageView myLight3;
	private ImageView opponentLight1;
	private ImageView opponentLight2;
	private ImageView opponentLight3;
	private ImageView goldBackView;
	ImageView timeBackView;
	
	private LinearLayout choiceLayout1;
	private LinearLayout choiceLayout2;
	private LinearLayout choiceLayout3;
	private LinearLayout choiceLayout4;
	
	private ImageView choiceImage1;
	private ImageView choiceImage2;
	private ImageView choiceImage3;
	private ImageView choiceImage4;
	
	private Button choiceButton1;
	private Button choiceButton2;
	private Button choiceButton3;
	private Button choiceButton4;
	
	/**
	 * Decremented only by playWrongFace while myTurn is set. refreshLights draws it, and onTimeUp
	 * compares it with opponentChances.
	 */
	private int myChances = 3;
	int opponentChances = 3;
	
	/**
	 * Starts from the intent's "start" extra. playRightFace and playWrongFace use it to decide
	 * whose counter and face react.
	 */
	boolean myTurn;
	
	private ImageView faceView;
	
	private ImageButton lockButton;
	
	/**
	 * Once true, onAnswerResult stops starting Play2NextTurnThread, so no further turn begins
	 * after a result request.
	 */
	private boolean resultRequested;
	
	Handler handler = new Play2MessageHandler(Play2Activity.this);
	
	/**
	 * Cleared by onTurnStart and set by onTurnEnd.
	 */
	boolean turnActive;
	
	Animation countdownAnimation;
	long gameOverShownTime;
	/**
	 * Overwritten on every playTalk call, so it always holds the start time of the latest talk.
	 */
	long talkStartTime;
	
	/**
	 * Gates the four choice buttons so only the first tap submits. onTurnStart clears it;
	 * onTimeUp, the result dialogs and onDestroy set it.
	 */
	boolean answerLocked;
	/**
	 * The back key opens escapeDialog only while this is true; initState and onTimeUp clear it.
	 */
	boolean escapePending;
	
	
	/**
	 * 提交答案
	 * @param choice
	 */
	void submitAnswer(char choice){
		if(escapeDialog != null && escapeDialog.isShowing()){//如果逃跑弹层显示出来,就隐藏掉
			escapeDialog.dismiss();
		}
		// Stays up as a loading overlay until onAnswerResult dismisses it.
		answerDialog.show();
			
		// Sends command code 5 with the letter 'a' to 'd' chosen in onClick.
		SocketClient.enqueueCommand(5, choice);
	}
	
	/**
	 * The doubling check runs before the range check, so it also applies when qIndex is one past
	 * the end. Example: baseChip 10, doubleNum 5 gives a bet of 20 at question 5 and 40 at
	 * question 10. A doubleNum of zero makes % throw ArithmeticException.
	 */
	private void showQuestion(int qIndex){
		//每隔若干题赌注翻倍
		if((qIndex % roomInfo.doubleNum) == 0){
			bet *= 2;
			goldView.setImageBitmap(GameResources.drawGoldNumber(bet));
			// View.setBackgroundResource returns early when the same resource id is already set.
			// Switching to empty first forces goldback to load again as a fresh AnimationDrawable.
			goldBackView.setBackgroundResource(R.drawable.empty);
			goldBackView.setBackgroundResource(R.drawable.goldback);
			AnimationDrawable back = (AnimationDrawable) goldBackView.getBackground();
			back.start();
		}
		// Past the last question nothing is redrawn; the match goes straight to the result
		// request.
		if(qIndex > questions.size()){
			requestResult();
		}else{
			Question pBox = (Question)questions.get(qIndex - 1);
			
			questionNumberView.setText("第" + qIndex + "题");
			questionContentView.setText(pBox.title);
		
			String[] options = pBox.options;	
			// Only two, three or four options are drawn. Any other count leaves the previous
			// question's choice texts, images and backgrounds in place.
			int optionCount = options.length;
			
			//题目选项的显示
			switch(optionCount){
			case 2://两个选项
				choiceButton1.setText(options[0]);
				choiceButton2.setText(options[1]);
				// Unused slots get empty text, a blank image and the "nothing" background.
				choiceButton3.setText("");
				choiceButton4.setText("");
				
				choiceImage1.setImageResource(R.drawable.choice_a);
				choiceImage2.setImageResource(R.drawable.choice_b);
				choiceImage3.setImageResource(R.drawable.empty);
				choiceImage4.setImageResource(R.drawable.empty);
				
				choiceLayout1.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceLayout2.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceLayout3.setBackgroundResource(R.drawable.btn_choice_nothing);
				choiceLayout4.setBackgroundResource(R.drawable.btn_choice_nothing);
				break;
			case 3://三个选项
				choiceButton1.setText(options[0]);
				choiceButton2.setText(options[1]);
				choiceButton3.setText(options[2]);
				choiceButton4.setText("");	
					
				choiceImage1.setImageResource(R.drawable.choice_a);
				choiceImage2.setImageResource(R.drawable.choice_b);
				choiceImage3.setImageResource(R.drawable.choice_c);
				choiceImage4.setImageResource(R.drawable.empty);
				
				choiceLayout1.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceLayout2.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceLayout3.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceLayout4.setBackgroundResource(R.drawable.btn_choice_nothing);
				break;
			case 4://四个选项
				choiceButton1.setText(options[0]);
				choiceButton2.setText(options[1]);
				choiceButton3.setText(options[2]);
				choiceButton4.setText(options[3]);
				
				choiceImage1.setImageResource(R.drawable.choice_a);
				choiceImage2.setImageResource(R.drawable.choice_b);
				choiceImage3.setImageResource(R.drawable.choice_c);
				choiceImage4.setImageResource(R.drawable.choice_d);
				
				choiceLayout1.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceLayout2.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceLayout3.setBackgroundResource(R.drawable.btn_choice_normal);
				choiceLayout4.setBackgroundResource(R.drawable.btn_choice_normal);
				break;
			}
		}
		
	}
	
	
	/**
	 * 判断答案，并显示结果界面
	 * @param answer
	 */
	private void markAnswer(int answer,int submitedAnswer){
		// Both values are 0-based option indexes (0 is the first option). The wrong mark is drawn
		// before the right mark, so when they are equal the slot ends up showing right.
		if(submitedAnswer == answer){
			playRightFace();
		}else{
			playWrongFace();
			// A value above 4 means no option was chosen. A slot other than the right one is then
			// marked wrong: answer 0 marks slot 1, and answer 2 marks slot 0. A value of exactly 4
			// matches no case below, so nothing is marked wrong.
			if(submitedAnswer > 4){//答错了，且没有选择答案
				if(answer==0){
					submitedAnswer = 1;
				}else{
					submitedAnswer = 0;
				}
			}
		}
		
		// Values outside 0 to 3 mark no slot.
		switch(submitedAnswer){
		case 0:
			choiceImage1.setImageResource(R.drawable.choice_wrong);
			choiceLayout1.setBackgroundResource(R.drawable.btn_choice_wrong);
			break;
		case 1:
			choiceImage2.setImageResource(R.drawable.choice_wrong);
			choiceLayout2.setBackgroundResource(R.drawable.btn_choice_wrong);
			break;
		case 2:
			choiceImage3.setImageResource(R.drawable.choice_wrong);
			choiceLayout3.setBackgroundResource(R.drawable.btn_choice_wrong);
			break;
		case 3:
			choiceImage4.setImageResource(R.drawable.choice_wrong);
			choiceLayout4.setBackgroundResource(R.drawable.btn_choice_wrong);
			break;
		}
			
		switch(answer){
		case 0:
			choiceImage1.setImageResource(R.drawable.choice_right);
			choiceLayout1.setBackgroundResource(R.drawable.btn_choice_right);
			break;
		case 1:
			choiceImage2.setImageResource(R.drawable.choice_right);
			choiceLayout2.setBackgroundResource(R.drawable.btn_choice_right);
			break;
		case 2:
			choiceImage3.setImageResource(R.drawable.choice_right);
			choiceLayout3.setBackgroundResource(R.drawable.btn_choice_right);
			break;
		case 3:
			choiceImage4.setImageResource(R.drawable.choice_right);
			choiceLayout4.setBackgroundResource(R.drawable.btn_choice_right);
			break;
		}
			
	}
	
	
	/**
	 * Copies data.chip into inventoryCounts[10], the value bindViews draws in myChipView, and
	 * data.showChip into bet. Views are not redrawn here. A missing key throws JSONException to
	 * the caller.
	 */
	void handleBattleResult(JSONObject battleResult) throws JSONException {
		JSONObject data = battleResult.getJSONObject("data");
		Logger.logInfo("对战结果:\n" + data.toString());
		int chip = data.getInt("chip");
		bet = data.getInt("showChip");
		GameState.inventoryCounts[10] = chip;
	} 
	
	/**
	 * An index of 2 to 9 selects face{n}_0; 1 and any other value fall back to face1_0. isRight
	 * picks the right bubble, which onClick always uses for the own player, or else the left one.
	 * Each call schedules its own Play2StopTalkTask 3100 ms later, so overlapping talks each
	 * schedule a stop.
	 */
	void playTalk(boolean isRight ,int index) {
		int talkResource;
		switch(index){
		case 2:
			talkResource = R.drawable.face2_0;
			break;
		case 3:
			talkResource = R.drawable.face3_0;
			break;
		case 4:
			talkResource = R.drawable.face4_0;
			break;
		case 5:
			talkResource = R.drawable.face5_0;
			break;
		case 6:
			talkResource = R.drawable.face6_0;
			break;
		case 7:
			talkResource = R.drawable.face7_0;
			break;
		case 8:
			talkResource = R.drawable.face8_0;
			break;
		case 9:
			talkResource = R.drawable.face9_0;
			break;
		default:
			talkResource = R.drawable.face1_0;
		}

		if(isRight){
			RelativeLayout talkLayout = (RelativeLayout) findViewById(R.id.talkBackRight);
			talkLayout.setVisibility(View.VISIBLE);
			ImageView talkView1 = (ImageView) findViewById(R.id.talkRight);
			talkView1.setImageResource(talkResource);
			talkAnimation = (AnimationDrawable) talkView1.getDrawable();
			talkAnimation.start();
		}else{
			RelativeLayout talkLayout = (RelativeLayout) findViewById(R.id.talkBackLeft);
			talkLayout.setVisibility(View.VISIBLE);
			ImageView talkView2 = (ImageView) findViewById(R.id.talkLeft);
			talkView2.setImageResource(talkResource);
			talkAnimation = (AnimationDrawable) talkView2.getDrawable();
			talkAnimation.start();
		}
		// One Timer is created lazily and reused by every talk. finish() and onDestroy cancel it,
		// which also drops pending stop-talk tasks.
		if(timer == null){
			timer = new Timer();
		} 
		talkStartTime = System.currentTimeMillis();
		Play2StopTalkTask stopTalkTask = new Play2StopTalkTask(Play2Activity.this);
		timer.schedule(stopTalkTask, 3100);
	}
	/**
	 * Binds every view, draws both chip counts, sets the progress bar maximum to 150 and routes
	 * all say and choice clicks to onClick.
	 */
	private void bindViews() {
		showMyTurn = (ImageView) findViewById(R.id.showMyTurn);
		myHeadView = (ImageView) findViewById(R.id.headImage1);
		opponentHeadView = (ImageView) findViewById(R.id.headImage2);
		myNameView= (TextView) findViewById(R.id.name1);
		opponentNameView= (TextView) findViewById(R.id.name2);
		myChipView = (ImageView) findViewById(R.id.chip1);
		opponentChipView = (ImageView) findViewById(R.id.chip2);
		
		myLight1 = (ImageView) findViewById(R.id.myDeng1);
		myLight2 = (ImageView) findViewById(R.id.myDeng2);
		myLight3 = (ImageView) findViewById(R.id.myDeng3);
		opponentLight1 = (ImageView) findViewById(R.id.deng1);
		opponentLight2 = (ImageView) findViewById(R.id.deng2);
		opponentLight3 = (ImageView) findViewById(R.id.deng3);

		goldView = (ImageView) findViewById(R.id.showGold);
		questionNumberView = (TextView) findViewById(R.id.questionNumber);
		questionContentView = (TextView) findViewById(R.id.questionContent);		
		timeBackView = (ImageView) findViewById(R.id.timeBack);
		
		countTimeView = (ImageView) findViewById(R.id.countTimeView);
		faceView = (ImageView) findViewById(R.id.lengtuFace);
		
		lockButton = (ImageButton) findViewById(R.id.imageButtonLock);
		
		
		sayButton = (ImageButton) findViewById(R.id.say);
		sayButton1 = (ImageButton) findViewById(R.id.say1);
		sayButton2 = (ImageButton) findViewById(R.id.say2);
		sayButton3 = (ImageButton) findViewById(R.id.say3);
		sayButton4 = (ImageButton) findViewById(R.id.say4);
		sayButton5 = (ImageButton) findViewById(R.id.say5);
		sayButton6 = (ImageButton) findViewById(R.id.say6);
		sayButton7 = (ImageButton) findViewById(R.id.say7);
		sayButton8 = (ImageButton) findViewById(R.id.say8);
		sayButton9 = (ImageButton) findViewById(R.id.say9);
		goldBackView = (ImageView) findViewById(R.id.goldBack);
		
		faceList = (LinearLayout) findViewById(R.id.faceList);
		countTimeLayout = (RelativeLayout) findViewById(R.id.countTimeLayout);
		
		choiceLayout1 = (LinearLayout) findViewById(R.id.choiceLayout1);
		choiceLayout2 = (LinearLayout) findViewById(R.id.choiceLayout2);
		choiceLayout3 = (LinearLayout) findViewById(R.id.choiceLayout3);
		choiceLayout4 = (LinearLayout) findViewById(R.id.choiceLayout4);
		
		choiceImage1 = (ImageView) findViewById(R.id.choiceImage1);
		choiceImage2 = (ImageView) findViewById(R.id.choiceImage2);
		choiceImage3 = (ImageView) findViewById(R.id.choiceImage3);
		choiceImage4 = (ImageView) findViewById(R.id.choiceImage4);
		
		choiceButton1 = (Button) findViewById(R.id.choiceButton1);
		choiceButton2 = (Button) findViewById(R.id.choiceButton2);
		choiceButton3 = (Button) findViewById(R.id.choiceButton3);
		choiceButton4 = (Button) findViewById(R.id.choiceButton4);
		
		progressBar = (PlayBar) findViewById(R.id.progressBar1);
		
		// Chip counts are drawn once here, from inventoryCounts[10] and the static opponentChips.
		myChipView.setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[10]));
		opponentChipView.setImageBitmap(GameResources.drawBlueNumber(opponentChips));
		progressBar.setMax(15 * 10);
		
		sayButton.setOnClickListener(this);
		sayButton1.setOnClickListener(this);
		sayButton2.setOnClickListener(this);
		sayButton3.setOnClickListener(this);
		sayButton4.setOnClickListener(this);
		sayButton5.setOnClickListener(this);
		sayButton6.setOnClickListener(this);
		sayButton7.setOnClickListener(this);
		sayButton8.setOnClickListener(this);
		sayButton9.setOnClickListener(this);
		
		choiceButton1.setOnClickListener(this);
		choiceButton2.setOnClickListener(this);
		choiceButton3.setOnClickListener(this);
		choiceButton4.setOnClickListener(this);
		// Must run last, because initState writes to the views bound above.
		initState();
	}
	/**
	 * markAnswer can itself call requestResult through playWrongFace when the last chance is lost.
	 * Checking resultRequested after it is what stops a next turn from starting in that case.
	 */
	final void onAnswerResult(int answer,int submitedAnswer){ 
		answerDialog.dismiss();
		markAnswer(answer,submitedAnswer);
		if(!resultRequested){
			new Play2NextTurnThread(Play2Activity.this).start();
		}
		
	}

	private void initState() {
		// roomInfo must already be cached under SocketClient.roomId; every later step reads it.
		roomInfo = GameResources.rooms.get(SocketClient.roomId);
		showMyTurn.setVisibility(View.GONE);
		faceList.setVisibility(View.GONE);
		// Hides both talk bubbles so none are visible when the match starts.
		stopTalk();
		
		// The bet is reset before resetQuestions, so any doubling on question 1 (a doubleNum of 1)
		// applies to baseChip.
		bet = roomInfo.baseChip;
		goldView.setImageBitmap(GameResources.drawGoldNumber(bet));
		
		Intent intent = getIntent();

		myName = GameState.accountName;
		opponentName = intent.getStringExtra("name");
		opponentIcon = intent.getStringExtra("icon");
		// Defaults to false, meaning the waiting side, when the extra is missing.
		myTurn = intent.getBooleanExtra("start", false);
		resultRequested = false;
		escapePending = false;
		loadHeads();
		refreshPlayerInfo();
		

		// With an empty questions list this calls requestResult at once.
		resetQuestions();
		answerDialog = new LoadingDialog(this, R.style.nobackdialog1);
		// onTimeUp removes this listener again by setting it to null.
		SocketClient.setListener(new Play2NetListener(Play2Activity.this));
		
		countdownAnimation = AnimationUtils.loadAnimation(Play2Activity.this, R.anim.countdown);
		// The starting side shows the countdown layout and starts its thread; the other side
		// instead posts handler messages -3 and -6.
		if(myTurn){
			countTimeLayout.setVisibility(View.VISIBLE);
			new Play2StartCountdownThread(Play2Activity.this).start();
		}else{
			handler.sendEmptyMessage(-3);
			handler.sendEmptyMessage(-6);
		}
		String escapeMsg = "逃跑会扣除双倍金币哟,点击确认键继续游戏";
		// Built once here and shown only from onKeyDown while escapePending is set.
		escapeDialog = Dialogs.optionalConfirmDialog(Play2Activity.this, escapeMsg, new Play2ForceQuitListener(Play2Activity.this), false);
		
	}
	
	/**
	 * Say buttons 1 to 9 play the matching talk face locally and send command 11 with a 0-based
	 * index; for example, say3 calls playTalk(true, 3) and sends 2. Choice buttons map in order to
	 * the letters 'a' to 'd'.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.say:
			if(faceList.getVisibility() == View.VISIBLE){
				faceList.setVisibility(View.GONE);
			}else{
				faceList.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.say1:
			playTalk(true, 1);
			SocketClient.enqueueCommand(11, 0);
			faceList.setVisibility(View.GONE);
			break;
		case R.id.say2:
			playTalk(true, 2);
			SocketClient.enqueueCommand(11, 1);
			faceList.setVisibility(View.GONE);
			break;
		case R.id.say3:
			playTalk(true, 3);
			SocketClient.enqueueCommand(11, 2);
			faceList.setVisibility(View.GONE);
			break;
		case R.id.say4:
			playTalk(true, 4);
			SocketClient.enqueueCommand(11, 3);
			faceList.setVisibility(View.GONE);
			break;
		case R.id.say5:
			playTalk(true, 5);
			SocketClient.enqueueCommand(11, 4);
			faceList.setVisibility(View.GONE);
			break;
		case R.id.say6:
			playTalk(true, 6);
			SocketClient.enqueueCommand(11, 5);
			faceList.setVisibility(View.GONE);
			break;
		case R.id.say7:
			playTalk(true, 7);
			SocketClient.enqueueCommand(11, 6);
			faceList.setVisibility(View.GONE);
			break;
		case R.id.say8:
			playTalk(true, 8);
			SocketClient.enqueueCommand(11, 7);
			faceList.setVisibility(View.GONE);
			break;
		case R.id.say9:
			playTalk(true, 9);
			SocketClient.enqueueCommand(11, 8);
			faceList.setVisibility(View.GONE);
			break;
		case R.id.choiceButton1:
			// The lock is set before submitting, so a second tap in the same turn is ignored until
			// onTurnStart clears it.
			if (!answerLocked){
				SoundPlayer.playSound(this, 2);
				answerLocked = true;
				submitAnswer('a');
			}
			break;
		case R.id.choiceButton2:
			if (!answerLocked){
				SoundPlayer.playSound(this, 2);
				answerLocked = true;
				submitAnswer('b');
			}
			break;
		case R.id.choiceButton3:
			if (!answerLocked){
				SoundPlayer.playSound(this, 2);
				answerLocked = true;
				submitAnswer('c');
			}
			break;
		case R.id.choiceButton4:
			if (!answerLocked){
				SoundPlayer.playSound(this, 2);
				answerLocked = true;
				submitAnswer('d');
			}
			break;
		}
		
	}

	private void playNormalFace() {
		faceView.setBackgroundResource(R.drawable.face_normal);
		faceAnimation = (AnimationDrawable) faceView.getBackground();	
		faceAnimation.start();	
	}
	
	private void playRightFace(){
		// myTurn picks whose face and counter react. Only this player's own turn animates and
		// plays sounds.
		if(myTurn){
			SoundPlayer.playSound(this, 6);
			faceView.setBackgroundResource(R.drawable.face_right);
			faceAnimation = (AnimationDrawable) faceView.getBackground();	
			faceAnimation.start();	
		}
	}
	
	/**
	 * The counter is decremented before the zero check. On reaching zero, requestResult runs and
	 * the wrong face still plays afterwards. A count pushed below zero matches no case in
	 * refreshLights.
	 */
	private void playWrongFace(){
		if(myTurn){
			myChances--;
			if(myChances == 0){
				requestResult();
			}
			SoundPlayer.playSound(this, 10);
			faceView.setBackgroundResource(R.drawable.face_wrong);
			faceAnimation = (AnimationDrawable) faceView.getBackground();	
			faceAnimation.start();	
		}else{
			opponentChances--;
			if(opponentChances == 0){
				requestResult();
			}
		}
	}
	
	final void playHurryFace(){
		faceView.setBackgroundResource(R.drawable.face_hurry);
		faceAnimation = (AnimationDrawable) faceView.getBackground();	
		faceAnimation.start();	
	}
	
	/**
	 * Re-applies both heads and names from the fields, so calling it again after the head bitmaps
	 * change refreshes the views.
	 */
	final void refreshPlayerInfo(){
		myHeadView.setImageBitmap(myHeadBitmap);
		opponentHeadView.setImageBitmap(opponentHeadBitmap);
		myNameView.setText(myName);
		opponentNameView.setText(opponentName);
	}
	
	/**
	 * Own lights go off from the third down, so light 1 is the last one lit. Opponent lights go
	 * off from the first up, so light 3 is the last one lit. Example: 2 chances each lights own 1
	 * and 2, and opponent 2 and 3. Counts outside 0 to 3 leave the lights unchanged.
	 */
	private void refreshLights(){
		switch (myChances){
		case 3:
			myLight1.setImageResource(R.drawable.play_light_on);
			myLight2.setImageResource(R.drawable.play_light_on);
			myLight3.setImageResource(R.drawable.play_light_on);
			break;
		case 2:
			myLight1.setImageResource(R.drawable.play_light_on);
			myLight2.setImageResource(R.drawable.play_light_on);
			myLight3.setImageResource(R.drawable.play_light_off);
			break;
		case 1:
			myLight1.setImageResource(R.drawable.play_light_on);
			myLight2.setImageResource(R.drawable.play_light_off);
			myLight3.setImageResource(R.drawable.play_light_off);
			break;
		case 0:
			myLight1.setImageResource(R.drawable.play_light_off);
			myLight2.setImageResource(R.drawable.play_light_off);
			myLight3.setImageResource(R.drawable.play_light_off);
			break;
		}
		switch (opponentChances){
		case 3:
			opponentLight1.setImageResource(R.drawable.play_light_on);
			opponentLight2.setImageResource(R.drawable.play_light_on);
			opponentLight3.setImageResource(R.drawable.play_light_on);
			break;
		case 2:
			opponentLight1.setImageResource(R.drawable.play_light_off);
			opponentLight2.setImageResource(R.drawable.play_light_on);
			opponentLight3.setImageResource(R.drawable.play_light_on);
			break;
		case 1:
			opponentLight1.setImageResource(R.drawable.play_light_off);
			opponentLight2.setImageResource(R.drawable.play_light_off);
			opponentLight3.setImageResource(R.drawable.play_light_on);
			break;
		case 0:
			opponentLight1.setImageResource(R.drawable.play_light_off);
			opponentLight2.setImageResource(R.drawable.play_light_off);
			opponentLight3.setImageResource(R.drawable.play_light_off);
			break;
		}
	}
	
	/**
	 * Both bubbles are hidden no matter which one was shown; the animation is stopped only if it
	 * is still running.
	 */
	final void stopTalk(){
		if (talkAnimation != null && talkAnimation.isRunning()){
			talkAnimation.stop();
		}

		RelativeLayout talkLayout1 = (RelativeLayout) findViewById(R.id.talkBackLeft);
		talkLayout1.setVisibility(View.GONE);
		RelativeLayout talkLayout2 = (RelativeLayout) findViewById(R.id.talkBackRight);
		talkLayout2.setVisibility(View.GONE);
		
	}

	/**
	 * The own head comes from GameState.cachedImage straight away. Play2LoadHeadThread runs in
	 * parallel, so the refreshPlayerInfo call that follows in initState may run before that thread
	 * finishes.
	 */
	private void loadHeads() {
		myHeadBitmap = GameState.cachedImage;
		new Play2LoadHeadThread(this).start();
	}
	/**
	 * Opens answering: clears answerLocked and turnActive, redraws the lights and hides the lock
	 * button before Play2IntroThread starts.
	 */
	final void onTurnStart() {
		playNormalFace();
		answerLocked = false;
		turnActive = false;
		refreshLights();
		lockButton.setVisibility(View.GONE);
		new Play2IntroThread(this).start();
		
	}


	/**
	 * The reverse of onTurnStart: shows the lock button, posts message 150, sets turnActive and
	 * starts Play2CountdownThread. answerLocked is left as it is.
	 */
	final void onTurnEnd() {
		
		playNormalFace();
		refreshLights();
		
		lockButton.setVisibility(View.VISIBLE);
		handler.sendEmptyMessage(150);
		
		turnActive = true;
		new Play2CountdownThread(Play2Activity.this).start();
	}
	private void resetQuestions() {
		questionIndex = 1;
		showQuestion(questionIndex);
	}
	
	/**
	 * After the last question, showQuestion calls requestResult instead of drawing.
	 */
	final void nextQuestion() {
		Logger.logError("开始换题index=" + questionIndex);
		questionIndex++;
		showQuestion(questionIndex);
	}

	/**
	 * The flag is set first so any later onAnswerResult stops starting new turns. The result comes
	 * back through Play2ResultCallback. If putting roomId fails, message -11 is posted but the
	 * "vs"/"getResult" command is still sent.
	 */
	final void requestResult() {
		resultRequested = true;
		handler.sendEmptyMessage(-12);
		ServerRequester requester = new ServerRequester(Play2Activity.this);
		requester.setListener(new Play2ResultCallback(this));
		JSONObject params = new JSONObject();
		try {
			params.put("roomId", SocketClient.roomId);
		} catch (JSONException e) {
			Logger.logException(e);
			handler.sendEmptyMessage(-11);
		}
		requester.addCommand("vs", "getResult", params);
		requester.requestCommandList();
	}

	/**
	 * Ends answering and stops socket callbacks before choosing an outcome message. Zero chances
	 * are checked first, and own zero is checked before the opponent's. Example: both at 0 gives
	 * -10; 2 against 1 gives -9; 2 against 2 gives -13.
	 */
	final void onTimeUp() {
		SocketClient.setListener(null);
		answerLocked = true;
		escapePending = false;
		if(myChances == 0){
			handler.sendEmptyMessage(-10);
		}else if(opponentChances == 0){
			handler.sendEmptyMessage(-9);
		}else if(myChances > opponentChances){
			handler.sendEmptyMessage(-9);
		}else if(myChances < opponentChances){
			handler.sendEmptyMessage(-10);
		}else{
			handler.sendEmptyMessage(-13);
		}

	}
	
	/**
	 * The three result dialogs differ only in sound id and the final winDialog argument (1, 2 or
	 * 3). Only this one increments the daily win count.
	 */
	final void showWinDialog() {
		GameResources.dailyWinReward.winCount += 1;
		answerLocked = true;
		SoundPlayer.playSound(this, 9);
		if(answerDialog.isShowing()){
			answerDialog.dismiss();
		}
		resultDialog = Dialogs.winDialog(this, myHeadBitmap, myName, opponentHeadBitmap, opponentName, bet, 1);
		resultDialog.show();
	}
	final void showLoseDialog(){
		answerLocked = true;
		SoundPlayer.playSound(this, 3);
		if(answerDialog.isShowing()){
			answerDialog.dismiss();
		}
		resultDialog = Dialogs.winDialog(this, myHeadBitmap, myName, opponentHeadBitmap, opponentName, bet, 2);
		resultDialog.show();	
	}
	
	final void showDrawDialog(){
		answerLocked = true;
		SoundPlayer.playSound(this, 5);
		if(answerDialog.isShowing()){
			answerDialog.dismiss();
		}
		resultDialog = Dialogs.winDialog(this, myHeadBitmap, myName, opponentHeadBitmap, opponentName, bet, 3);
		resultDialog.show();	
	}
	
	final void exitGame(){
		this.finish();
	}
	
	/**
	 * Deducts twice the current bet from inventoryCounts[10]; for example, a bet of 40 removes 80.
	 * It then reports through SocketClient.
	 */
	public void forceQuit() {
		GameState.inventoryCounts[10] -= bet*2;
		SocketClient.reportError("强制抛异常退出");
	}
	
	/**
	 * Timer.cancel has no effect on later calls, so onDestroy cancelling again after finish is
	 * harmless.
	 */
	@Override
	public void finish() {
		if(timer != null){
			timer.cancel();
		}
		super.finish();
	}
	/**
	 * Every result goes to ShareManager; super.onActivityResult is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ShareManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * bindViews also runs initState, so the whole match is set up inside onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play2);
		if(GamePrefs.musicOn){
			MusicPlayer.pauseMenuMusic();
		}
		bindViews();
	}

	/**
	 * Showing dialogs are dismissed here, since a dialog still attached to a destroyed activity
	 * leaks its window. answerLocked blocks any further choice taps.
	 */
	@Override
	protected void onDestroy() {
		MusicPlayer.resetGameMusic();
		if(GamePrefs.musicOn){
			MusicPlayer.playMenuMusic();
		}
		if(resultDialog != null && resultDialog.isShowing()){
			resultDialog.dismiss();
		}
		if(answerDialog != null && answerDialog.isShowing()){
			answerDialog.dismiss();
		}
		answerLocked = true;
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * The back key never reaches super.onKeyDown, so the default back handling is skipped. It only
	 * opens escapeDialog, and only while escapePending is set.
	 */
	@Override   
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(escapePending){
				escapeDialog.show();
			}
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
