/*
 * Shows the friend and world leaderboards in two tabbed lists, pops a dialog when a finished level
 * reports overtaking a friend, and prepares the next level from this screen. onCreate finds the
 * views, builds both list footers and posts msgLoad to a RankHandler bound to this activity.
 * Server work goes through ServerRequester, whose callbacks are handed this activity. The parse
 * methods fill shared state (both item lists, page counters, the player's positions, level numbers
 * and levelData), which refreshHeader, scrollToMyRank and the tab clicks then read. currentTab
 * decides which list, page counters and header text are in use.
 */
package com.obrabex.apps.rabbit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.adapter.RankAdapter;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.MapData;
import com.obrabex.apps.rabbit.data.RankEntry;
import com.obrabex.apps.rabbit.data.Word;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.dialog.WaitDialog;
import com.obrabex.apps.rabbit.dialog.SurpassDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton rightTab;
	private ImageButton leftTab;
	private ImageButton crazyLevelsButton;
	private ImageButton backButton;
	private ImageButton helpButton;
	private ImageView rightMark;
	private ImageView leftMark;
	/**
	 * Codes posted to handler. They are negative.
	 */
	static final int msgLoad = -1;
	static final int msgLoaded = -2;
	static final int msgLoadFriendPage = -3;
	static final int msgFriendPageLoaded = -4;
	static final int msgLoadWorldPage = -5;
	static final int msgWorldPageLoaded =-6;
	static final int msgStartLevel = -7;
	static final int msgQuestionsLoaded = -8;
	static final int msgError = -9;
	int currentTab = 1; //1-->friendTab,2-->worldtab
	private TextView myItemText;
	/**
	 * Rows accumulate here page by page; only reloadBoards empties them.
	 */
	private List friendItems;
	private List worldItems;
	int friendPage = 1;
	int friendTotalPage = 0;
	private int myFriendPos;
	/**
	 * -1 means no page parsed yet; the first parsed page fixes the size used by scrollToMyRank.
	 */
	private int friendPageSize = -1;
	int worldPage = 1;
	int worldTotalPage = 0;
	private int myWorldPos;
	private int worldPageSize = -1;
	ListView worldList;
	ListView friendList;
	TextView friendFooterText;
	TextView worldFooterText;
	private RankInviteClickListener footerClickListener;
	Dialog loadingDialog;
	int subLevel;
	int mainLevel;
	boolean finishedAllLevel;
	MapData levelData;
	int scrollOffset;
	boolean friendLoading;
	boolean worldLoading;
	int lastVisibleItem;
	
	private void showSurpassDialog(Context context,String name ,String url,int mySL,int friendSL,
			int myPos,int friendPos,boolean canShare){
		// Both positions are shifted by one here. handleSurpassData passes myPos as myPos and
		// myPos+1 as friendPos, so myPos 3 reaches the dialog as 4 and 5.
		SurpassDialog dialog = new SurpassDialog(this,name,url,mySL,friendSL,myPos + 1,friendPos + 1,canShare);
		// The same canShare flag reaches both the dialog and the share listener, so they agree on
		// whether sharing is offered.
		dialog.setButtonListeners(new DismissDialogListener(this,dialog),
				new ShareClickListener(this,dialog,canShare));
		dialog.show();
	}
	
	/**
	 * Expects a JSON array whose first element holds a "data" object with surpassFriend, myPos, SL
	 * and canShare, the numbers sent as strings; any exception while parsing is logged and no
	 * dialog appears.
	 */
	private void handleSurpassData(String data){
		Logger.logInfo("接受到数据显示超越的信息！");
		Logger.logError(data);
		JSONArray surpassArray;
		JSONObject surpassFriend;
		JSONObject surpassData;
		try {
			surpassData = new JSONArray(data).getJSONObject(0).getJSONObject("data");
			surpassArray = surpassData.getJSONArray("surpassFriend");
			int myPos = Integer.parseInt(surpassData.getString("myPos"));
			int mySL = Integer.parseInt(surpassData.getString("SL"));
			int friendPos = myPos + 1;
			boolean canShare = false;
			// Only the exact string "1" enables sharing; any other value leaves it off.
			if(surpassData.getString("canShare").equals("1")){
				canShare = true;	
			}
			// An empty surpassFriend array shows nothing.
			if(surpassArray.length() > 0){
				//只显示第一个好友
				surpassFriend = surpassArray.getJSONObject(0);
				showSurpassDialog(this,surpassFriend.getString("name"),surpassFriend.getString("url"),
						mySL,Integer.parseInt(surpassFriend.getString("SL")),myPos,friendPos,canShare);
			}
		} catch (JSONException e) {
			Logger.logException(e);
		} catch (Exception e){
			Logger.logException(e);
		}
	}
	
	/**
	 * Type 1 requests the friend board at friendPage and type 2 the world board at worldPage, so
	 * the caller must set the page first; any other type sends a request with no commands.
	 */
	void loadBoard(int type){
		ServerRequester requester = new ServerRequester(this);
		requester.setListener(new RankPageCallback(this,type));
		JSONObject root = new JSONObject();
		switch (type){
			case 1:
			try {
				root.put("page", friendPage);
			}catch (JSONException e) {
				Logger.logException(e);
				this.handler.sendEmptyMessage(msgError);
			}
			requester.addCommand("text", "getFriendBoard", root);
			break;
			case 2:
			try {
				root.put("page", worldPage);
			} catch (JSONException e) {
				Logger.logException(e);
				this.handler.sendEmptyMessage(msgError);
			}
			requester.addCommand("text", "getWorldBoard", root);
			break;
		}
		requester.requestCommandList();
	}
	
	/**
	 * Page, total pages and own position are overwritten from each response, while rows are
	 * appended, so loading page 2 after page 1 leaves both pages in worldItems in order.
	 */
	final void parseWorldBoard(JSONObject root) throws JSONException{
		JSONObject data =root.getJSONObject("data");
		worldPage = data.getInt("page");
		worldTotalPage = data.getInt("totalPage");
		myWorldPos = data.getInt("myPos");
		JSONArray elements = data.getJSONArray("list");
		if(worldPageSize == -1) worldPageSize = elements.length();
		for(int i = 0;i < elements.length();i++){
			JSONObject elem = elements.getJSONObject(i);
			worldItems.add(parseRankItem(elem));
		}
	}
	
	/**
	 * Same as parseWorldBoard but fills the friend fields; a missing key throws JSONException
	 * before any row is added.
	 */
	void parseFriendBoard(JSONObject root) throws JSONException{
		JSONObject data =root.getJSONObject("data");
		friendPage = data.getInt("page");
		friendTotalPage = data.getInt("totalPage");
		myFriendPos = data.getInt("myPos");
		JSONArray elements = data.getJSONArray("list");
		if(friendPageSize == -1) friendPageSize = elements.length();
		for(int i = 0;i < elements.length();i++){
			JSONObject elem = elements.getJSONObject(i);
			friendItems.add(parseRankItem(elem));
		}
	}
	

	/**
	 * The views must be found before setupListeners runs, because it uses both lists; the wait
	 * dialog is built once and reused.
	 */
	private void initViews(){
		leftTab = (ImageButton) this.findViewById(R.id.imageButton1);
		rightTab = (ImageButton) this.findViewById(R.id.imageButton2);
		crazyLevelsButton = (ImageButton) this.findViewById(R.id.imageButton3);
		backButton = (ImageButton) this.findViewById(R.id.btn_back);
		helpButton = (ImageButton) this.findViewById(R.id.btn_help);
		
		leftMark = (ImageView) this.findViewById(R.id.imageView1);
		rightMark = (ImageView) this.findViewById(R.id.imageView2);
		
		friendList = (ListView) findViewById(R.id.listView1);
		worldList = (ListView) findViewById(R.id.listView2);
		myItemText = (TextView) this.findViewById(R.id.textViewMyItem);
		loadingDialog = new WaitDialog(this,"");
		setupListeners();
	}

	final void parseProgress(JSONObject root) throws JSONException{
		JSONObject data = root.getJSONObject("data");
		// Any value other than 1 clears the flag, so progress can also reset it.
		if(data.getInt("finishAllLevel") == 1){
			finishedAllLevel = true;
		}
		else finishedAllLevel = false;
		JSONObject prog = data.getJSONObject("progress");
		mainLevel = prog.getInt("mainLevel");
		subLevel = prog.getInt("subLevel");
	}
	
	private void setupListeners(){
		// The world list starts hidden to match currentTab starting at 1 (friends).
		worldList.setVisibility(View.GONE);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		crazyLevelsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		// The item lists are created here, so the parse methods only work after initViews has run.
		friendItems = new ArrayList();
		worldItems = new ArrayList();
		footerClickListener = new RankInviteClickListener(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Each list gets a footer inflated from the row layout with the entry part hidden and the
		// bottom part shown.
		LinearLayout footerView = (LinearLayout) inflater.inflate(R.layout.activity_rankitem,null);
		//设置FooterView
		LinearLayout listItem = (LinearLayout) footerView.findViewById(R.id.layout_item);
		listItem.setVisibility(View.GONE);
		LinearLayout bottomItem = (LinearLayout) footerView.findViewById(R.id.layout_bottom);
		bottomItem.setVisibility(View.VISIBLE);
		//设置触发邀请好友事件
		friendFooterText = (TextView) footerView.findViewById(R.id.textView3);
		ImageView headImage = (ImageView) footerView.findViewById(R.id.imageView4);
		ImageView image = (ImageView) footerView.findViewById(R.id.imageView5);
		headImage.setImageResource(R.drawable.invite_icon);
		image.setImageResource(R.drawable.invite_text);	
		// The invite images start hidden and are passed to the scroll listener, which gets the
		// only reference to them besides the footer.
		headImage.setVisibility(View.GONE);
		image.setVisibility(View.GONE);
		// Both footers share one click listener.
		headImage.setOnClickListener(footerClickListener);
		image.setOnClickListener(footerClickListener);
		friendList.addFooterView(footerView);
		//设置worldFooterView
		LinearLayout footerView2 = (LinearLayout) inflater.inflate(R.layout.activity_rankitem,null);
		//设置FooterView
		LinearLayout item = (LinearLayout) footerView2.findViewById(R.id.layout_item);
		item.setVisibility(View.GONE);
		LinearLayout bottom_item = (LinearLayout) footerView2.findViewById(R.id.layout_bottom);
		bottom_item.setVisibility(View.VISIBLE);
		//设置触发邀请好友事件
		worldFooterText = (TextView) footerView2.findViewById(R.id.textView3);
		ImageView headImageW= (ImageView) footerView2.findViewById(R.id.imageView4);
		ImageView imageW = (ImageView) footerView2.findViewById(R.id.imageView5);
		headImageW.setImageResource(R.drawable.invite_icon);
		imageW.setImageResource(R.drawable.invite_text);	
		headImageW.setVisibility(View.GONE);
		imageW.setVisibility(View.GONE);
		headImageW.setOnClickListener(footerClickListener);
		imageW.setOnClickListener(footerClickListener);
		worldList.addFooterView(footerView2);
		friendList.setOnScrollListener(new RankFriendScrollListener(this,headImage,image));
		worldList.setOnScrollListener(new RankWorldScrollListener(this,headImageW,imageW));
	}
	
	final void parseQuestions(JSONObject root) throws JSONException{
		JSONObject data = root.getJSONObject("data");
		String map = data.getString("map");
		// Levels are read as ints and turned into text, so "0" here means subLevel 0.
		String subLevelText = data.getInt("subLevel") + "";
		String mainLevelText = data.getInt("mainLevel") + "";
		if(subLevelText.equals("0")){
			//地图只由a、b、|组成时上报统计事件
			int i = 0;
			// i reaches map.length() only if no other character is met: for "ab|a" the loop
			// finishes with i = 4, while for "abc" it stops at 2.
			for(i = 0;i < map.length();i++){
				if(map.charAt(i) != 'a' && map.charAt(i) != 'b' && map.charAt(i) != '|' ){
					break;
				}
			}
			if(i == map.length()){
				com.tencent.stat.h.a(this, "caizi_progress", "crazy_0");
			}
		}
		JSONObject ques = data.getJSONObject("ques");
		JSONArray quesList = ques.getJSONArray("ques");
		MapData mapData = new MapData();
		// Words are added in server order before parseMap reads the map string.
		for(int i = 0;i < quesList.length();i++){
			JSONObject wordItem = quesList.getJSONObject(i);
			Word word = parseQuestion(wordItem);
			mapData.addWord(word);
		}
		// The text forms go into the map's note and title, and the same numbers are parsed back
		// into the fields.
		mapData.note = subLevelText;
		mapData.title = mainLevelText;
		subLevel = Integer.parseInt(subLevelText);
		mainLevel = Integer.parseInt(mainLevelText);
		mapData.parseMap(map);
		// levelData is replaced only once the whole response has parsed.
		levelData = mapData;
	}
	
	/**
	 * All five keys are required; a missing one throws JSONException to parseQuestions.
	 */
	private Word parseQuestion(JSONObject wordItem) throws JSONException{
		String id = wordItem.getString("id");
		String type = wordItem.getString("type");
		String ques = wordItem.getString("ques");
		String ans = wordItem.getString("ans");
		String sel = wordItem.getString("sel");
		return new Word(id,type,ques,ans,sel);
	}

	
	/**
	 * Both boards are cleared first, then page 1 of each and the progress are asked for in one
	 * command list, all sharing the same root object.
	 */
	final void reloadBoards(){
		friendItems.clear();
		worldItems.clear();
		ServerRequester requester = new ServerRequester(this);
		requester.setListener(new RankDataCallback(this));
		JSONObject root = new JSONObject();
		try {
			root.put("page", 1);
		}catch (JSONException e) {
			Logger.logException(e);
			this.handler.sendEmptyMessage(msgError);
		}
		requester.addCommand("text", "getFriendBoard", root);
		requester.addCommand("text", "getWorldBoard", root);
		requester.addCommand("text", "getProgress");
		requester.requestCommandList();
	}
	
	/**
	 * Short keys map to RankEntry's constructor in this order: n name, sl, id, ml, i icon, p
	 * position.
	 */
	private RankEntry parseRankItem(JSONObject item) throws JSONException{
		String n = item.getString("n");
		int sl = item.getInt("sl");
		String id = item.getString("id");
		int ml = item.getInt("ml");
		String icon = item.getString("i");
		int pos = item.getInt("p");
		return new RankEntry(n,sl,id,ml,icon,pos);
	}
	
	final void scrollToMyRank(){
		switch (currentTab){
		case 1:
			// Row index of the loaded page's start, less scrollOffset, plus one: friendPage 3,
			// page size 20 and offset 5 give (3-1)*20-5+1 = 36.
			int positionFriend = (friendPage - 1)*friendPageSize - scrollOffset + 1;
			friendList.setSelection(positionFriend);
			break;
		case 2:
			int positionWorld = (worldPage - 1)*worldPageSize - scrollOffset + 1;
			worldList.setSelection(positionWorld);
			Logger.logError("setSelection" + positionWorld);
			break;
		}
	}
	
	final void pushProgressAndLoadQuestions(){
		ServerRequester requester = new ServerRequester(this);
		int flag = 0;
		JSONObject progObj;
		// maps needs an entry for each index from subLevel to 4; a subLevel of 5 or more skips the
		// loop.
		String[] maps = GamePrefs.readMaps(this);
		JSONArray mapArray = new JSONArray();
		// Collects maps from subLevel upward while they are non-empty and sends them at the first
		// map containing "||" or at index 4: with subLevel 2, maps[2] "a|b" and maps[3] "ab||",
		// both go in one pushProcess and flag becomes 1. An empty map first ends the loop with
		// nothing pushed and flag 0.
		for(int i = subLevel;i < 5 && !maps[i].equals("");i++){
			mapArray.put(maps[i]);
			if(maps[i].contains("||")||maps[i].equals("")||(i == 4)){
				progObj = new JSONObject();
				try {
					progObj.put("map", mapArray);
					progObj.put("chip", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requester.addCommand("text", "pushProcess", progObj);
				flag = 1;
				break;
			}
		}
		// flag tells the callback whether a pushProcess reply comes before getQues in the list.
		requester.setListener(new RankQuestionsCallback(this,flag));
		JSONObject quesObj;
		try {
			quesObj = new JSONObject();
			quesObj.put("start", "1");
			requester.addCommand("text", "getQues", quesObj);
			requester.requestCommandList();
		} catch (JSONException e) {
			Logger.logException(e);
		}
	}
	
	final String randomShareText(){
		String text;
		// nextInt(3) yields 0, 1 or 2, and 2 falls to the default branch.
		switch (new Random().nextInt(3)){
		case 0:
			text = "\u725b\u76ae\u4e0d\u662f\u5439\u7684\uff0c\u667a\u5546\u4e0d\u662f\u76d6\u7684\uff0c\u7b54\u9898\u738b\u7684\u5bc2\u5bde\u8c01\u61c2\uff1f";
			break;
		case 1:
			text = "\u4e0d\u95fb\u4e0d\u95ee\u4e0d\u51b7\u5154\uff0c\u4e0d\u5982\u81ea\u6302\u4e1c\u5357\u679d===\u76ca\u667a\uff0c\u4e0d\u662f\u8c01\u90fd\u53ef\u4ee5";
			break;
		default:
			text = "\u725b\u76ae\u4e0d\u662f\u5439\u7684\uff0c\u667a\u5546\u4e0d\u662f\u76d6\u7684\uff0c\u7b54\u9898\u738b\u7684\u5bc2\u5bde\u8c01\u61c2\uff1f";
			break;
		}
		return text;
	}
	
	 /**
	  * Created with the activity, so it exists before onCreate posts its first message.
	  */
	 final Handler handler = new RankHandler(this);
		
		/**
		 * Header text follows the current tab, with a different suffix for rank 1; both adapters
		 * are rebuilt whatever the tab, each told the player's position on its board.
		 */
		public void refreshHeader(){
			if(currentTab == 1){
				if(myFriendPos == 1){
					myItemText.setText("好友排名第"+myFriendPos+"("+subLevel+"关),独孤求败呀!");
				}
				else{
					myItemText.setText("好友排名第"+myFriendPos+"("+subLevel+"关),请继续努力!");
				}
			}
			else if(currentTab == 2){
				if(myWorldPos == 1){
					myItemText.setText("世界排名第"+myWorldPos+"("+subLevel+"关),独孤求败呀!");
				}
				else{
					myItemText.setText("世界排名第"+myWorldPos+"("+subLevel+"关),请继续努力!");
				}
			}
			friendList.setAdapter(new RankAdapter(RankActivity.this,friendItems,myFriendPos));
			worldList.setAdapter(new RankAdapter(RankActivity.this,worldItems,myWorldPos));
		}
		
		/**
		 * Posts the same msgLoad as onCreate and the help button.
		 */
		public void sendRefreshMessage(){
			handler.sendEmptyMessage(msgLoad);
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// ShareManager sees every result before the surpass data is handled.
			ShareManager.onActivityResult(requestCode, resultCode, data);
			if(data!=null){
				// The "data" extra carries the JSON string that handleSurpassData parses.
				String stateMsg = data.getStringExtra("data");
				//弹出超越好友信息对话框
				handleSurpassData(stateMsg);
			}
			// Result code 106 marks all levels finished; a refresh is posted whatever the code.
			if(resultCode == 106){
				//已经完成所有关卡
				finishedAllLevel = true;
			}
			this.sendRefreshMessage();
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// Tab switches swap images, list visibility and header text like refreshHeader, but do
			// not rebuild the adapters or reload data.
			case R.id.imageButton1:
				SoundPlayer.playSound(this, 2);
				currentTab = 1;
				leftTab.setImageResource(R.drawable.rank_left_choose);
				rightTab.setImageResource(R.drawable.rank_right_nomal);
				leftMark.setImageResource(R.drawable.redmark);
				rightMark.setImageResource(R.drawable.empty);
				friendList.setVisibility(View.VISIBLE);
				worldList.setVisibility(View.GONE);
				if(myFriendPos == 1){
					myItemText.setText("好友排名第"+myFriendPos+"("+subLevel+"关),独孤求败呀!");
				}
				else{
					myItemText.setText("好友排名第"+myFriendPos+"("+subLevel+"关),请继续努力!");
				}
				break;
			case R.id.imageButton2:
				SoundPlayer.playSound(this, 2);
				currentTab = 2;
				leftTab.setImageResource(R.drawable.rank_left_nomal);
				rightTab.setImageResource(R.drawable.rank_right_choose);
				leftMark.setImageResource(R.drawable.empty);
				rightMark.setImageResource(R.drawable.redmark);
				friendList.setVisibility(View.GONE);
				worldList.setVisibility(View.VISIBLE);
				if(myWorldPos ==1){
					myItemText.setText("世界排名第"+myWorldPos+"("+subLevel+"关),独孤求败呀!");
				}
				else{
					myItemText.setText("世界排名第"+myWorldPos+"("+subLevel+"关),请继续努力!");
				}
				break;
			case R.id.imageButton3:
				SoundPlayer.playSound(this, 2);
				// Starting a level is left to the handler's msgStartLevel branch.
				handler.sendEmptyMessage(msgStartLevel);
				break;
			case R.id.btn_back:
				SoundPlayer.playSound(this, 2);
				finish();
				break;
			case R.id.btn_help:
				SoundPlayer.playSound(this, 2);
				// The help button posts msgLoad, the same message that reloads the screen.
				handler.sendEmptyMessage(msgLoad);
				break;
			}	
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_rank);
			initViews();
			// initViews runs first so lists and item lists exist when the handler processes
			// msgLoad.
			handler.sendEmptyMessage(msgLoad);
		}

		@Override
		protected void onResume() {
			super.onResume();
		}
}
