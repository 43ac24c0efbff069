/*
 * Fills a fixed layout with the first five questions, the option picked for each and a right or
 * wrong mark, plus the score and the time cut to one decimal (12.37 becomes 12.3s). It also picks
 * one question title for sharing: the first wrongly answered one, or, when all are right, a random
 * one of the five chosen at click time. The back button ends the screen, and onDestroy then
 * empties the shared round.
 */
package com.obrabex.apps.rabbit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.command.SoundPlayer;

import java.util.Random;

/**
 * Shows one finished round from GameResources and clears that shared state when it closes, so it
 * must start only after the round has filled questions and answers.
 */
public class ResultsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * True when onCreate found a wrong answer; then wrongAnswer already holds its title and
	 * answers is left unfilled.
	 */
	boolean wrongFound;
	/**
	 * Titles of up to five questions, filled only when every answer is right, for the random pick
	 * in onClick.
	 */
	String[] answers;
	/**
	 * Title passed to the share call; onCreate resets it to null before searching.
	 */
	String wrongAnswer = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes every activity result on to ShareManager unchanged, so results of the share flow
		// started from imageButton2 reach it.
		ShareManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageButton1:
			SoundPlayer.playSound(ResultsActivity.this, 2);
			finish();
			break;
		case R.id.imageButton2:
			// With no wrong answer, nextInt(5) gives 0 to 4, so each click may share a different
			// one of the five titles. A wrong answer, once found, is shared every time.
			if(!wrongFound){
				Random rand = new Random();
				int randomValue = rand.nextInt(5);
				wrongAnswer = answers[randomValue];
			}

			ShareManager.shareStory(ResultsActivity.this,wrongAnswer,new ResultsUiListener(this));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		
		((ImageButton)findViewById(R.id.imageButton1)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.imageButton2)).setOnClickListener(this);
		
		((TextView)findViewById(R.id.textView1)).setText(GameResources.questions.get(0).title);
		((TextView)findViewById(R.id.textView2)).setText(GameResources.questions.get(0).getSelectedOption());
		
		((TextView)findViewById(R.id.textView3)).setText(GameResources.questions.get(1).title);
		((TextView)findViewById(R.id.textView4)).setText(GameResources.questions.get(1).getSelectedOption());
		
		((TextView)findViewById(R.id.textView5)).setText(GameResources.questions.get(2).title);
		((TextView)findViewById(R.id.textView6)).setText(GameResources.questions.get(2).getSelectedOption());
		
		((TextView)findViewById(R.id.textView7)).setText(GameResources.questions.get(3).title);
		((TextView)findViewById(R.id.textView8)).setText(GameResources.questions.get(3).getSelectedOption());
		
		((TextView)findViewById(R.id.textView9)).setText(GameResources.questions.get(4).title);
		((TextView)findViewById(R.id.textView10)).setText(GameResources.questions.get(4).getSelectedOption());
		
		// Each answers flag marks whether the item at the same index was answered right. Index i
		// here pairs with items.get(i) above.
		if(GameResources.answers.get(0).enabled){
			((ImageView)findViewById(R.id.imageView1)).setImageResource(R.drawable.answer_right);
		}else{
			((ImageView)findViewById(R.id.imageView1)).setImageResource(R.drawable.answer_wrong);
		}

		if(GameResources.answers.get(1).enabled){
			((ImageView)findViewById(R.id.imageView2)).setImageResource(R.drawable.answer_right);
		}else{
			((ImageView)findViewById(R.id.imageView2)).setImageResource(R.drawable.answer_wrong);
		}

		if(GameResources.answers.get(2).enabled){
			((ImageView)findViewById(R.id.imageView3)).setImageResource(R.drawable.answer_right);
		}else{
			((ImageView)findViewById(R.id.imageView3)).setImageResource(R.drawable.answer_wrong);
		}

		if(GameResources.answers.get(3).enabled){
			((ImageView)findViewById(R.id.imageView4)).setImageResource(R.drawable.answer_right);
		}else{
			((ImageView)findViewById(R.id.imageView4)).setImageResource(R.drawable.answer_wrong);
		}

		if(GameResources.answers.get(4).enabled){
			((ImageView)findViewById(R.id.imageView5)).setImageResource(R.drawable.answer_right);
		}else{
			((ImageView)findViewById(R.id.imageView5)).setImageResource(R.drawable.answer_wrong);
		}
		
		((TextView)findViewById(R.id.textView11)).setText(GameResources.finishScore+"");
		((TextView)findViewById(R.id.textView12)).setText((int)((GameResources.finishTime*10))/((double)10) +"s");
		
		// Starts at null so the loop below can report that no answer is wrong by leaving it
		// unchanged.
		wrongAnswer=null;
		// Takes the title of the first item whose answers flag is off. This relies on questions and
		// answers sharing indexes.
		for(int j=0;j<GameResources.answers.size();j++){
			if(!GameResources.answers.get(j).enabled){
				wrongAnswer = GameResources.questions.get(j).title;	
				break;
			}
		}
		if(wrongAnswer==null){
			wrongFound = false;
			answers = new String[5];
			// The k<5 bound keeps a longer list from overrunning the five slots.
			for(int k=0;k<GameResources.questions.size()&& k<5;k++){
				answers[k] = GameResources.questions.get(k).title;
			}
		}else{
			wrongFound = true;
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only when the screen closes, so a screen that is made again reads the same
		// round. After this, GameResources holds an empty round.
		if(isFinishing()){
			// Both lists are cleared together, so their indexes stay paired for the next round.
			GameResources.questions.clear();
			GameResources.answers.clear();
			GameResources.finishTime = 0;
			GameResources.finishScore = 0;
		}
		super.onDestroy();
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
