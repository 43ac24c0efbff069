/*
 * Runs one level of a crossword-style word game. Questions come either from local preferences and
 * a bundled config, or from the launching intent and a server. The map view shows the grid, and
 * the current word is entered through up to eight letter slots filled from a grid of candidate
 * tiles. checkAnswer compares the slots with the answer and hands off to flash threads whose
 * results come back as negative message codes on the handler. Navigation skips solved words, and
 * saveProgress writes the map locally, to the server, or both. onCreate must call bindViews, then
 * initData, then startLevel, because each step reads fields the previous one sets.
 */
package com.obrabex.apps.rabbit;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.adapter.HintAdapter;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.BitmapUtils;
import com.obrabex.apps.rabbit.command.ButtonTouchListener;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.Hint;
import com.obrabex.apps.rabbit.data.MapData;
import com.obrabex.apps.rabbit.data.Word;
import com.obrabex.apps.rabbit.dialog.BuyConfirmDialog;
import com.obrabex.apps.rabbit.dialog.WaitDialog;
import com.obrabex.apps.rabbit.dialog.ShareDialog;
import com.obrabex.apps.rabbit.view.MapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the tool, back, arrow and map-size buttons, dispatching on view
 * id in onClick.
 */
public class Play4Activity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Twelve slices of one sheet: index 0 and 11 frame the level number, and index d+1 is the
	 * image for digit d.
	 */
	private Bitmap[] numberBitmaps;
	
	private ImageView titleImage;
	GridView wordGrid = null;
	MapView mapView;
	private ImageButton changeMapButton;
	private ImageButton tool1Button;
	private ImageButton tool2Button;
	private ImageButton tool3Button;
	private ImageButton backButton;
	ImageView tipImage;
	private TextView blackBoard;
	private ScrollView scrollView;
	
	MapData questions;
	List<Hint> wordTiles;
	
	/**
	 * Fixed eight slots; a false entry in editable marks a slot whose letter came from the map or
	 * from revealHint and must not be cleared.
	 */
	TextView[] letterViews;
	boolean[] editable;
	
	/**
	 * Guard set before a flash thread starts; while it is true, further wrong or right answers are
	 * ignored.
	 */
	boolean busy;
	/**
	 * Set false by checkAnswer once every slot is filled; onClick and the back key do nothing
	 * while it is false.
	 */
	boolean inputEnabled = true;
	int currentIndex;
	/**
	 * Recursion budget for skipping solved words; callers set it to 100 so that, if every word is
	 * solved, navigation stops after 99 steps instead of recursing forever.
	 */
	int navSteps;
	
	int chips;
	private int levelIndex;
	
	private int wrongCount;
	
	/**
	 * Taken from the "isDanji" extra, defaulting to true; true means local questions and
	 * preferences, and the tools are refused.
	 */
	boolean singleMode;
	String mapName;

	private int questionCount;
	
	private String[] wordPool;
	/**
	 * Returns a pool entry that is not already the text of any tile in list. The index is drawn
	 * below letterViews.length, so only the first eight pool entries are ever candidates. The
	 * inner loop reuses i, and i == list.size() means no tile matched. After 1000 colliding draws,
	 * it falls back to a fixed string.
	 */
	private String pickRandomWord(List list){
		if(wordPool == null){
			this.buildWordPool();
		}
		
		int i;
		Random random = new Random();
		for(int attempt = 0; attempt < 1000; attempt++){
			i = random.nextInt(letterViews.length);
			String candidate = wordPool[i]; 
			for(i = 0; i < list.size(); i++){
				Hint w = (Hint) list.get(i);
				if(w.text.equals(candidate)){
					break;
				}
			}
			if(i == list.size()){
				return candidate;
			}
		}
		return "青";
	}
	
	/**
	 * Builds one Hint per option of the word, in option order; the resulting list backs both the
	 * grid adapter and the tile listeners.
	 */
	private List toWordList(Word word){
		List ret = new ArrayList();
		for(int i = 0; i < word.options.length; i++){
			Hint w = new Hint(word.options[i]);
			ret.add(w);
		}
		return ret;
	}

	private void bindViews() {
		letterViews = new TextView[8];
		editable = new boolean[8];
		
		letterViews[0] = (TextView) findViewById(R.id.word1);
		letterViews[1] = (TextView) findViewById(R.id.word2);
		letterViews[2] = (TextView) findViewById(R.id.word3);
		letterViews[3] = (TextView) findViewById(R.id.word4);
		letterViews[4] = (TextView) findViewById(R.id.word5);
		letterViews[5] = (TextView) findViewById(R.id.word6);
		letterViews[6] = (TextView) findViewById(R.id.word7);
		letterViews[7] = (TextView) findViewById(R.id.word8);
		
		wordGrid = (GridView) findViewById(R.id.gridView1);
		// A transparent selector stops the grid drawing its own highlight on the tapped tile.
		wordGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mapView = (MapView) findViewById(R.id.mapView);
		titleImage = (ImageView) findViewById(R.id.title);
		tipImage = (ImageView) findViewById(R.id.imageViewTip);
		
		changeMapButton = (ImageButton) findViewById(R.id.changeMap);
		tool1Button = (ImageButton) findViewById(R.id.tool1);
		tool2Button = (ImageButton) findViewById(R.id.tool2);
		tool3Button = (ImageButton) findViewById(R.id.tool3);
		backButton = (ImageButton) findViewById(R.id.back);
		blackBoard = (TextView) findViewById(R.id.blackBoard);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		
		((ImageButton) findViewById(R.id.btn_left)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.btn_right)).setOnClickListener(this);
		changeMapButton.setOnClickListener(this);
		tool1Button.setOnClickListener(this);
		tool2Button.setOnClickListener(this);
		tool3Button.setOnClickListener(this);
		tool1Button.setOnTouchListener(new ButtonTouchListener(this));
		tool2Button.setOnTouchListener(new ButtonTouchListener(this));
		tool3Button.setOnTouchListener(new ButtonTouchListener(this));
		backButton.setOnClickListener(this);
		
		tipImage.setVisibility(View.GONE);
		
		// On screens 480 pixels wide or more the map-size toggle is hidden, so toggleMapSize is
		// only reachable on narrower screens.
		if(GamePrefs.screenWidth >= 480){
			changeMapButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clears all slots, then shows word.length slots and hides the rest. Cells of the map that
	 * already hold a letter are copied into their slot, coloured green and locked. The map is a
	 * flat array with rows of eight cells: a word at position 10 with length 3 reads cells 10, 18,
	 * 26 when direction is 0, and 10, 11, 12 otherwise.
	 */
	private void fillWordViews(int id){
		Word word = questions.getWord(id);
		this.resetLetters();
		
		for(TextView tview: letterViews){
			tview.setTextColor(Color.BLACK);
		}
		for(int i = 0; i < letterViews.length; i++){
			// A new listener carrying the slot index replaces the previous one each time a word is
			// shown.
			letterViews[i].setOnClickListener(new Play4SlotClearListener(this, i));
		}
		
		int seti;
		for(seti = 0; seti < word.length; seti++){
			letterViews[seti].setVisibility(View.VISIBLE);
		}
		for(; seti < letterViews.length; seti++){
			letterViews[seti].setVisibility(View.GONE);
		}
		
		String[] map = mapView.getMaps();
		
		int p,x;
		// direction 0: cells go down one row (8 cells) at a time
		if(word.direction == 0){
			p = word.position;
			for(x = 0; x < word.length; x++){
				if(!map[p].equals("")){
					editable[x] = false;
					letterViews[x].setText(map[p]);
					letterViews[x].setTextColor(Color.rgb(0, 140, 4));
				}
				p += 8;
			}
		}
		else{
			// Any direction other than 0 reads consecutive cells along one row.
			p = word.position;
			for(x = 0; x < word.length; x++){
				if(!map[p].equals("")){
					editable[x] = false;
					letterViews[x].setText(map[p]);
					letterViews[x].setTextColor(Color.rgb(0, 140, 4));
				}
				p += 1;
			}
		}
	}
	
	/**
	 * Resets the wrong counter, shows the clue, selects the word on the map and builds a fresh
	 * tile list. After the slots are filled from the map, the first tile matching each prefilled
	 * letter is replaced with a pool word, so the grid does not offer a letter already on the
	 * board. A word completed entirely by crossing words is marked solved. The level then either
	 * finishes or moves on; otherwise the clue is animated.
	 */
	final void showQuestion(int id, int moveBoardStyle){
		this.wrongCount = 0;
		
		this.currentIndex = id;
		Word word = this.questions.getWord(id);
		
		scrollView.scrollTo(0, 0);
		
		blackBoard.setText(word.clue);
		this.mapView.selectWord(id, moveBoardStyle);

		wordTiles = this.toWordList(word);
		HintAdapter wordAdapter = new HintAdapter(this, wordTiles);
		wordGrid.setAdapter(wordAdapter);
		wordGrid.setOnItemClickListener(new Play4ItemPickListener(this, wordTiles));
		
		this.fillWordViews(currentIndex);
		
		int i;
		boolean isFull = true;
		for(i = 0; i < word.length; i++){
			// Appending an empty string turns the CharSequence into a String for comparison.
			String t = letterViews[i].getText() + "";
			if(t.equals("")){
				isFull = false;
				continue;
			}
			Iterator it = wordTiles.iterator();
			while(it.hasNext()){
				Hint wt = (Hint) it.next();
				if(wt.text.equals(letterViews[i].getText() + "")){
					wt.text = this.pickRandomWord(wordTiles);
					break;
				}
			}
		}
		
		if(isFull){
			word.solved = true;
			
			boolean allSolved = true;
			Iterator it = this.questions.words.iterator();
			while(it.hasNext()){
				Word w = (Word) it.next();
				if(!w.solved){
					allSolved = false;
					break;
				}
			}
			if(allSolved){
				this.saveProgress(false);
			}
			else{
				// Uses whatever navSteps the caller left, e.g. 100 from startLevel or one less on
				// each recursive step.
				this.moveToNextQuestion();
			}
		}
		else{
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.choiceappear);
			blackBoard.startAnimation(animation);
			
			SoundPlayer.playSound(this, 1);
		}
	}
	
	//读取关卡json
	void loadQuestions(JSONObject json) throws JSONException{
		Logger.logError("*******************id\n" + json.toString());
		
		JSONObject jData = json.getJSONObject("data");
		JSONObject jQues = jData.getJSONObject("ques");
		
		String nRightMap = jData.getString("map");
		String nNote = jData.getInt("subLevel") + "";
		String nTitle = jData.getInt("mainLevel") + "";
		JSONArray words = jQues.getJSONArray("ques");
		
		MapData mapData = new MapData();
		for(int i = 0; i < words.length(); i++){
			JSONObject w = words.getJSONObject(i);
			Word word = this.parseQuestion(w);
			mapData.addWord(word);
		}
		
		mapData.note = nNote;
		mapData.title = nTitle;
		mapData.parseMap(nRightMap);
		
		questions = mapData;
		
		Logger.logError("1" + questions.mapText);
		
		com.tencent.stat.h.a(this, "caizi_progress", "crazy_" + nNote);
	}
	
	Dialog saveDialog;

	/**
	 * Receives the negative message codes below from the flash threads, callbacks and
	 * saveProgress.
	 */
	final Handler handler = new Play4MessageHandler(this);
	
	static final int msgFlashWrong = -1;
	static final int msgFlashOff = -2;
	static final int msgFlashRight = -3;
	static final int msgWrongShown = -4;
	static final int msgRightShown = -5;
	static final int msgShowSaving = -6;
	static final int msgSaved = -7;
	static final int msgLevelFinished = -8;
	static final int msgNetError = -9;
	static final int msgLoadNext = -10;
	static final int msgQuestionsLoaded = -11;
	
	/**
	 * The parameter shadows the field: the field selects offline or online storage, while the
	 * parameter is true for a save-and-stay and false for a finished level. Because startLevel
	 * pre-increments levelIndex, slot levelIndex - 1 is the current level, e.g. stored level 3
	 * becomes 4 and maps[3] is written, the slot initData read.
	 */
	private void saveProgress(boolean singleMode){
		Logger.logError("totalNum=" + levelIndex);
		if(this.singleMode){
			if(singleMode){
				GamePrefs.saveMap(this, levelIndex - 1, mapView.getMap());
				handler.sendEmptyMessage(msgSaved); 
			}
			else{
				GamePrefs.saveMap(this, levelIndex - 1, mapView.getMap());
				// Clearing the next level's slot makes it start from an empty map.
				GamePrefs.saveMap(this, levelIndex, "");
				handler.sendEmptyMessage(msgLevelFinished);
			}
			return;
		}
		
		// Online play still keeps a local copy for the first five levels before contacting the
		// server.
		if(levelIndex <= 5){
			if(singleMode){
				GamePrefs.saveMap(this, levelIndex - 1, mapView.getMap());
			}
			else{
				GamePrefs.saveMap(this, levelIndex - 1, mapView.getMap());
				GamePrefs.saveMap(this, levelIndex, "");
			}
		}
		
		handler.sendEmptyMessage(msgShowSaving);
		ServerRequester r = new ServerRequester(this);
		r.setListener(new Play4SubmitCallback(this, singleMode));

		JSONObject jData = new JSONObject();
		String map = mapView.getMap();
		
		try {
			jData.put("map", map);
			jData.put("chip", chips);
		} catch (JSONException e) {
			Logger.logException(e);
			handler.sendEmptyMessage(msgNetError);
		}
		
		if(singleMode){
			r.addCommand("text", "saveProgress", jData);
		}
		else{
			r.addCommand("text", "finishLevel", jData);
		}
		
		r.requestCommandList();
	}
	
	/**
	 * Maps the keys id, type, ques, ans and sel to the Word constructor; a missing key throws.
	 */
	private Word parseQuestion(JSONObject jo) throws JSONException{
		String id = jo.getString("id");
		String type = jo.getString("type");
		String clue = jo.getString("ques");
		String answer = jo.getString("ans");
		String letters = jo.getString("sel");
		return new Word(id, type, clue, answer, letters);
	}
	
	/**
	 * Offline, a non-empty saved map is parsed over the config so earlier progress reappears.
	 * Online, the level comes from the "item2" extra and the questions from the "question" extra.
	 * buildWordPool runs last because it reads questions.
	 */
	private void initData(){
		numberBitmaps = BitmapUtils.splitBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.number_level), 12);
		saveDialog = new WaitDialog(this, "正在保存进度...");
		
		singleMode = this.getIntent().getBooleanExtra("isDanji", true);
		
		if(singleMode){
			GamePrefs.reportDailyLogin(this);
			levelIndex = GamePrefs.readLevel(this);
			questions = GameResources.loadQuestionConfig(this, levelIndex);
			
			String[] maps = GamePrefs.readMaps(this);
			String savedMap = maps[levelIndex];
			Logger.logError("totalNum=" + levelIndex + "\nmap=" + savedMap);
			if(!savedMap.equals("")){
				questions.parseMap(savedMap);
			}
		}
		else{
			GamePrefs.reportGiftSent(this);
			levelIndex = this.getIntent().getIntExtra("item2", 0);
			questions = (MapData) this.getIntent().getSerializableExtra("question");
		}
		buildWordPool();
	}
	
	void markSolved(int id){
		this.mapView.finishWord(id);
	}
	
	/**
	 * Pre-incrementing levelIndex makes the title one-based, so a stored 0 shows as 1. Map size
	 * depends on the screen width bracket and is scaled by density, e.g. width 720 at density 2
	 * gives 240 × 2 = 480 pixels. Widths under 320 share the 320 size. If the first word is
	 * already solved, navigation jumps to the first unsolved one.
	 */
	final void startLevel(){
		Logger.logError(questions.mapText);
		currentIndex = 0;
		questionCount = 0;
		Bitmap bmp = buildNumberBitmap(++levelIndex);
		titleImage.setImageBitmap(bmp);
		
		questionCount = questions.words.size();
		
		int mapWidth, mapHeight;
		if (GamePrefs.screenWidth >= 800) {
			mapWidth = (int)(260 * GamePrefs.density);
			mapHeight = (int)(260 * GamePrefs.density);
		} else if (GamePrefs.screenWidth >= 720) {
			mapWidth = (int)(240 * GamePrefs.density);
			mapHeight = (int)(240 * GamePrefs.density);
		} else if(GamePrefs.screenWidth >= 480) {
			mapWidth = (int)(220 * GamePrefs.density);
			mapHeight = (int)(220 * GamePrefs.density);
		} else if (GamePrefs.screenWidth >= 320) {
			mapWidth = (int)(200 * GamePrefs.density);
			mapHeight = (int)(200 * GamePrefs.density);
		} else {
			mapWidth = (int)(200 * GamePrefs.density);
			mapHeight = (int)(200 * GamePrefs.density);
		}
		
		this.mapView.bind(mapWidth, mapHeight, questions, new Play4WordPickListener(this));
		if(((Word) questions.words.get(currentIndex)).solved){
			navSteps = 100;
			moveToNextQuestion();
		}
		else{
			showQuestion(currentIndex, 0);
		}
	}
	
	/**
	 * Tool 1 opens the dialog with arguments 30 and 1; any other id gets 100 and 2.
	 */
	private void showToolDialog(int toolId){
		BuyConfirmDialog dlg = null;
		if(toolId == 1){
			dlg = new BuyConfirmDialog(this, 30, 1);
		}
		else{
			dlg = new BuyConfirmDialog(this, 100, 2);
		}
		
		dlg.setButtonListeners(new Play4ItemUseListener(this, dlg, toolId), new Play4DismissListener(this, dlg));
		dlg.show();
	}
	
	/**
	 * Takes digits from least significant up, mapping digit d to slice d+1; for 12 it joins slice
	 * 3, then slice 2. A number of zero or less yields slice 1 alone. The result is framed by
	 * slices 0 and 11.
	 */
	private Bitmap buildNumberBitmap(int number){
		Bitmap bmp = null;
		int ord;
		
		while(number > 0){
			ord = number % 10;
			bmp = BitmapUtils.joinBitmaps(bmp, numberBitmaps[ord + 1], 1);
			number /= 10;
		}
		
		if(bmp == null){
			bmp = numberBitmaps[1];
		}
		
		bmp = BitmapUtils.stitchBitmaps(new Bitmap[]{numberBitmaps[0], bmp, numberBitmaps[11]}, 1);
		return bmp;
	}
	
	final boolean isAllSolved(){
		Iterator it = this.questions.words.iterator();
		while(it.hasNext()){
			Word w = (Word) it.next();
			if(!w.solved){
				return false;
			}
		}
		return true;
	}
	
	final void onGiveUp(){
		SoundPlayer.playSound(this, 4);
		this.saveProgress(false);
	}
	
	private void toggleMapSize(){
		if(mapView.isFitMode()){
			mapView.setupScaledMap();
			changeMapButton.setImageResource(R.drawable.btn_small);
		}
		else{ 
			mapView.setupFullMap();
			changeMapButton.setImageResource(R.drawable.btn_big);
		}
	}
	
	/**
	 * Marks three tiles used, each an unused tile whose text is not one of the answer letters. x
	 * counts every draw in a round, including draws of used tiles. If a round reaches 1000 draws
	 * it gives up and returns false, but tiles marked in earlier rounds stay marked.
	 */
	final boolean assignDecoys(){
		Random random = new Random();
		boolean check;
		Hint wt;
		int x;
		String[] letters;
		
		for(int i = 0; i < 3; i++){
			wt = null;
			check = true;
			x = 0;
			while(check){
				x++;
				if(x == 1000){
					this.refreshWordGrid();
					return false;
				}
				int pick = random.nextInt(wordTiles.size());
				wt = (Hint) wordTiles.get(pick);
				if(wt.used) continue;
				letters = ((Word) this.questions.words.get(currentIndex)).letters;
				check = false;
				for(int j = 0; j < letters.length; j++){
					if(letters[j].equals(wt.text)){
						check = true;
						break;
					}
				}
			}
			wt.used = true;
		}
		this.refreshWordGrid();
		return true;
	}
	
	/**
	 * Works on the first visible, editable slot whose text differs from the answer letter. A wrong
	 * letter is first removed by simulating a tap on the slot, which goes through its
	 * Play4SlotClearListener. The first tile with the correct text is marked used, and the slot is
	 * locked before checkAnswer runs. Returns false if no slot needs a letter.
	 */
	final boolean revealHint(){
		int x;
		String t;
		
		for(x = 0; x < 8; x++){
			if(letterViews[x].getVisibility() == View.VISIBLE && editable[x]){
				t = ((Word) this.questions.words.get(currentIndex)).letters[x];
				if(!(letterViews[x].getText() + "").equals(t)){
					if(!(letterViews[x].getText() + "").equals("")){
						letterViews[x].performClick();
					}
					letterViews[x].setText(t);
					Iterator it = this.wordTiles.iterator();
					while(it.hasNext()){
						Hint wt = (Hint) it.next();
						if(wt.text.equals(t)){
							wt.used = true;
							this.refreshWordGrid();
							break;
						}
					}
					
					letterViews[x].setTextColor(Color.rgb(0, 140, 4));
					editable[x] = false;
					this.checkAnswer();
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Clears all eight slots, hidden ones included, and unlocks them.
	 */
	final void resetLetters(){
		for(TextView tview: letterViews){
			tview.setTextColor(Color.BLACK);
			tview.setText("");
		}
		for(int i = 0; i < editable.length; i++){
			editable[i] = true;
		}
	}
	
	/**
	 * Decrements the budget before moving, wraps from the first word to the last, and recurses
	 * past solved words. If every word is solved, nothing is shown once the budget runs out.
	 */
	private void moveToPrevQuestion(){
		if(--navSteps > 0){
			currentIndex--;
			if(currentIndex < 0){
				currentIndex = questionCount - 1;
			}
			Word w = (Word) this.questions.words.get(currentIndex);
			if(w.solved){
				moveToPrevQuestion();
			}
			else{
				showQuestion(currentIndex, 1);
			}
		}
	}
	
	final void moveToNextQuestion(){
		if(--navSteps > 0){
			currentIndex++;
			if(currentIndex >= questionCount){
				currentIndex = 0;
			}
			Word w = (Word) this.questions.words.get(currentIndex);
			if(w.solved){
				moveToNextQuestion();
			}
			else{
				showQuestion(currentIndex, 1);
			}
		}	
	}
	
	/**
	 * Returns silently while any slot of the word is empty. Once all are filled, input and map
	 * touches are disabled before the slots are compared position by position with the answer
	 * letters.
	 */
	final void checkAnswer(){
		Word w = (Word) this.questions.words.get(currentIndex);
		int len = w.length;
		String[] text =  new String[len];
		int i;
		for(i = 0; i < len && i < this.letterViews.length; i++){
			text[i] = letterViews[i].getText() + "";
			if(text[i] == null || text[i].equals("")){
				return;
			}
		}
		
		inputEnabled = false;
		mapView.setTouchable(false);
		
		for(i = 0; i < len; i++){
			if(!text[i].equals(w.letters[i])){
				this.onWrongAnswer();
				
				SoundPlayer.playSound(this, 10);
				return;
			}
		}
		this.onRightAnswer();

		SoundPlayer.playSound(this, 6);
	}
	
	private void onWrongAnswer(){
		if(this.busy)return;
		
		// Every third wrong attempt since the question was shown plays the tip animation, and the
		// counter starts again.
		if(++this.wrongCount == 3){
			Animation ani = AnimationUtils.loadAnimation(this, R.anim.shake);
			ani.setAnimationListener(new Play4HideAnimationListener(this));
			this.tipImage.setVisibility(View.VISIBLE);
			this.tipImage.startAnimation(ani);
			this.wrongCount = 0;
		}
		
		this.busy = true;
		new Play4WrongFlashThread(this).start();
	}
	
	private void onRightAnswer(){
		if(this.busy)return;
		
		this.busy = true;
		new Play4RightFlashThread(this).start();
	}
	
	/**
	 * Offline, it loads the config for levelIndex, which startLevel already incremented, e.g.
	 * stored 3 loads config 4. Online, it requests "getQues" and hands the reply to
	 * Play4LoadCallback.
	 */
	final void reloadQuestions(){
		//单机模式读取本地题目，否则从服务器获取题目信息
		if (this.singleMode) {
			questions = GameResources.loadQuestionConfig(this, levelIndex);
			handler.sendEmptyMessage(msgQuestionsLoaded);
		} else {
			ServerRequester r = new ServerRequester(this);
			r.setListener(new Play4LoadCallback(this));
			r.addCommand("text", "getQues");
			r.requestCommandList();
		}
	}
	
	/**
	 * The adapter holds the same wordTiles list, so changed used flags appear after this
	 * notification.
	 */
	final void refreshWordGrid(){
		((BaseAdapter)wordGrid.getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * Copies the options of every word in order until 200 entries are filled, then pads any
	 * remaining entries with a fixed string.
	 */
	private void buildWordPool(){
		wordPool = new String[200];
		int i;
		int c = 0;
		for(Word word: (List<Word>) this.questions.words){
			for(i = 0; c < 200 && i < word.options.length; i++){
				wordPool[c++] = word.options[i];
			}
		}
		for(; c < 200; c++){
			wordPool[c] = "青";
		}
	}
	
	/**
	 * Stops the map animation and recycles the number slices after finishing.
	 */
	@Override
	public void finish(){
		super.finish();
		mapView.stopAnimation();
		if(numberBitmaps != null){
			GameResources.recycleBitmaps(numberBitmaps);
			
			System.gc();
		}
	}

	@Override
	public void onClick(View v) {
		// All buttons are ignored while an answer is being checked.
		if(!inputEnabled)
			return;
		
		switch(v.getId()){
			case R.id.tool1:
				SoundPlayer.playSound(this, 2);
				if(singleMode){
					AppUtils.showToast(this, "登陆后才可以使用道具哟!");
				}
				else{
					showToolDialog(1);
				}
				break;
			case R.id.tool2:
				SoundPlayer.playSound(this, 2);
				if(singleMode){
					AppUtils.showToast(this, "登陆后才可以使用道具哟!");
				}
				else{
					showToolDialog(2);
				}
				break;
			case R.id.tool3:
				SoundPlayer.playSound(this, 2);
				if(singleMode){
					AppUtils.showToast(this, "登陆后才可以求助哟!");
				}
				else{
					new ShareDialog(this, ((Word) questions.words.get(currentIndex)).clue, questions.title, questions.note).show();
				}
				break;
			case R.id.back:
				SoundPlayer.playSound(this, 2);
				this.saveProgress(true);
				break;
			case R.id.btn_left:
				SoundPlayer.playSound(this, 2);
				// Each arrow tap starts a fresh budget of 100 skips.
				navSteps = 100;
				moveToPrevQuestion();
				break;
			case R.id.btn_right:
				SoundPlayer.playSound(this, 2);
				navSteps = 100;
				moveToNextQuestion();
				break;
			case R.id.changeMap:
				SoundPlayer.playSound(this, 2);
				toggleMapSize();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If inflating the main layout throws, the default layout is used instead.
		try{
			setContentView(R.layout.activity_play4);
		}
		catch(Exception e){
			setContentView(R.layout.activity_play4_default);
		}
		
		bindViews();
		initData();
		this.startLevel();
		
		if(GamePrefs.musicOn){
			MusicPlayer.playGameMusic();
		}
	}

	@Override
	protected void onDestroy() {
		MusicPlayer.resetGameMusic();
		if(GamePrefs.musicOn){
			MusicPlayer.playMenuMusic();
		}
		// Dismisses the save dialog if it is still showing when the activity is destroyed.
		if(saveDialog != null && saveDialog.isShowing()){
			saveDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (inputEnabled) {
				backButton.performClick();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MusicPlayer.resumePaused();
	}
}
