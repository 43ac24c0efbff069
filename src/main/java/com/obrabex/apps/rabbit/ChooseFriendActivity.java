/*
 * Shows three tabs of players (rivals, friends and net roles), fills them from paged server
 * replies, and from them starts a quick game, shows a past match's detail or changes a player's
 * invite state. onCreate wires the views and calls reloadAll, which clears all three lists and
 * sends one batch asking for page 1 of each; the reply goes to a ChooseFriendReloadCallback, and
 * single pages requested by requestPage go to a ChooseFriendPageCallback. The parseRivalPage,
 * parseFriendPage and parseNetRolePage methods append to the shared lists and record page
 * counters, and showTab rebuilds the visible tab's adapter from those lists. showDetail must reset
 * the question and answer lists before parseDetail and parseQuestion fill them. onActivityResult
 * updates or moves a player after a game returns.
 */
package com.obrabex.apps.rabbit;

import android.app.AlertDialog;
import android.app.Dialog;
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

import com.obrabex.apps.rabbit.adapter.FriendAdapter;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Dialogs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.command.ShareManager;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.AnswerScore;
import com.obrabex.apps.rabbit.data.AnswerRecord;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.Friend;
import com.obrabex.apps.rabbit.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseFriendActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Negative message codes posted to handler; reloadAll posts msgError, the refresh button posts
	 * msgRefresh and toggleInviteState posts msgStateChanged, so redraws happen through the
	 * handler rather than inline.
	 */
	private final int msgRefresh = -1;
    private final int msgAllPagesLoaded = -2;
    private final int msgError = -3;
    private final int msgDetailLoaded = -4;
    private final int msgStateChanged = -5;
    private final int msgLoadRivalPage = -6;
    private final int msgLoadFriendPage = -8;
    private final int msgLoadNetRolePage = -10;
    private final int msgRivalPageLoaded = -11;
    private final int msgFriendPageLoaded = -12;
    private final int msgNetRolePageLoaded = -13;
    Handler handler = new ChooseFriendHandler(this);
    
    private ImageButton backButton;
    private ImageButton fastStartButton;
    private ImageButton refreshButton;
    // 切换选项卡的按钮
    private ImageButton tabRivalButton;
    private ImageButton tabFriendButton;
    private ImageButton tabNetRoleButton;
    private ImageButton inviteButton;
    // 切换选项卡时的下划线
    private ImageView tabIcon1;
    private ImageView tabIcon2;
    private ImageView tabIcon3;
    // 列表等容器
    private LinearLayout listLayout;
    // 没有好友界面
    private ImageView emptyImage;
    // ListView
    ListView rivalListView;
    ListView friendListView;
    ListView netRoleListView;
    // 精力、钻石数目的位图渲染
    ImageView jingliImage;
    ImageView lengzuanImage;
    
    /**
     * Entries are matched by uid. The name is passed on as the shown name and icon as the icon, as
     * in onClick and showDetail.
     */
    private List<Friend> rivals = new ArrayList<Friend>();
    private List<Friend> friends = new ArrayList<Friend>();
    private List<Friend> netRoles = new ArrayList<Friend>();
    
    // 记录当前选项卡
    int currentTab = 1;
    
    // 对手数据
    int rivalPage = 1, rivalTotalPage;
    /**
     * -1 means no page parsed yet; the first parsed page's item count is kept as the page size for
     * every later scroll calculation.
     */
    private int rivalPageSize = -1;
    // 好友数据
    int friendPage = 1, friendTotalPage;
    private int friendPageSize = -1;
    // 网络角色
    int netRolePage = 1, netRoleTotalPage;
    private int netRolePageSize = -1;
    
    // 计算滚动位置时扣除的条目数
    int itemOffset = 0;
    
    int lastVisibleItem = 0;
    
    boolean rivalLoading = false;
    boolean friendLoading = false;
    boolean netRoleLoading = false;
    
    // 加载更多项
    TextView loadingRivalText;
    TextView loadingFriendText;
    TextView loadingNetRoleText;
    
    // 加载中对话框
    Dialog loadingDialog;
    
	/**
	 * Filled in step by parseDetail: entry i of questions, myAnswers and rivalAnswers all describe
	 * the same question. They stay null until showDetail creates them.
	 */
	List questions;
	List myAnswers;
	List rivalAnswers;
	/**
	 * -1 until parseDetail reads the player's m and u score from a detail reply.
	 */
	int myScoreM = -1;
	int myScoreU = -1;
	String detailName;
	String detailIcon;
	String detailUid;
	
    /**
     * Must run after setContentView, since every findViewById here looks in that layout. It also
     * sets the two counters from GameState.inventoryCounts slots 7 and 8, which onActivityResult
     * redraws after each returning activity.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.acf_back);
        fastStartButton = (ImageButton) findViewById(R.id.acf_faststart);
        refreshButton = (ImageButton) findViewById(R.id.acf_fresh);
        tabRivalButton = (ImageButton) findViewById(R.id.acf_friendlist1);
        tabFriendButton = (ImageButton) findViewById(R.id.acf_friendlist2);
        tabNetRoleButton = (ImageButton) findViewById(R.id.acf_friendlist3);
        tabIcon1 = (ImageView) findViewById(R.id.tab1);
        tabIcon2 = (ImageView) findViewById(R.id.tab2);
        tabIcon3 = (ImageView) findViewById(R.id.tab3);
        jingliImage = (ImageView) findViewById(R.id.jingli);
        lengzuanImage = (ImageView) findViewById(R.id.lengzuan);
        inviteButton = (ImageButton) findViewById(R.id.acf_invite);
        listLayout = (LinearLayout) findViewById(R.id.listViewLayout);
        rivalListView = (ListView) findViewById(R.id.listView1);
        friendListView = (ListView) findViewById(R.id.listView2);
        netRoleListView = (ListView) findViewById(R.id.listView3);
        emptyImage = (ImageView) findViewById(R.id.friendempty);
        
        backButton.setOnClickListener(this);
        fastStartButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        tabRivalButton.setOnClickListener(this);
        tabFriendButton.setOnClickListener(this);
        tabNetRoleButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        
        loadingDialog = new WaitDialog(this);
        jingliImage.setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[7]));
        lengzuanImage.setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[8]));

        // Each list gets its own footer, inflated from the item layout with the image, button and
        // inner layout hidden, so only the loading text shows at the end of the list.
        LinearLayout item1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_choosemodeitem1, null);
        ((ImageView)item1.findViewById(R.id.imageView1)).setVisibility(View.GONE);
        ((ImageButton)item1.findViewById(R.id.imageButton1)).setVisibility(View.GONE);
        ((LinearLayout)item1.findViewById(R.id.linearLayout1)).setVisibility(View.GONE);
        loadingRivalText = (TextView)item1.findViewById(R.id.textViewLoading);
        loadingRivalText.setVisibility(View.VISIBLE);
        LinearLayout item2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_choosemodeitem1, null);
        ((ImageView)item2.findViewById(R.id.imageView1)).setVisibility(View.GONE);
        ((ImageButton)item2.findViewById(R.id.imageButton1)).setVisibility(View.GONE);
        ((LinearLayout)item2.findViewById(R.id.linearLayout1)).setVisibility(View.GONE);
        loadingFriendText = (TextView)item2.findViewById(R.id.textViewLoading);
        loadingFriendText.setVisibility(View.VISIBLE);
        LinearLayout item3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_choosemodeitem1, null);
        ((ImageView)item3.findViewById(R.id.imageView1)).setVisibility(View.GONE);
        ((ImageButton)item3.findViewById(R.id.imageButton1)).setVisibility(View.GONE);
        ((LinearLayout)item3.findViewById(R.id.linearLayout1)).setVisibility(View.GONE);
        loadingNetRoleText = (TextView)item3.findViewById(R.id.textViewLoading);
        loadingNetRoleText.setVisibility(View.VISIBLE);
        
        rivalListView.addFooterView(item1);
        friendListView.addFooterView(item2);
        netRoleListView.addFooterView(item3);
        
        // One scroll listener per list, each given this activity so it can reach the page counters
        // and requestPage.
        rivalListView.setOnScrollListener(new ChooseFriendRivalScrollListener(this)); 
        friendListView.setOnScrollListener(new ChooseFriendFriendsScrollListener(this)); 
        netRoleListView.setOnScrollListener(new ChooseFriendNetRoleScrollListener(this)); 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, and initViews must run before reloadAll because
        // reloadAll shows loadingDialog, which initViews creates.
        setContentView(R.layout.activity_choosefriend);
        initViews();
        reloadAll();
    }
    
    /* 加载特定页面的数据 */
    void requestPage(final int target) {
        ServerRequester requester = new ServerRequester(this);
        try {
            JSONObject args;
            switch(target) {
            case 1:
                args = new JSONObject();
                args.put("page", rivalPage);
                // Only the rival request carries isFriend 0; the friend and net role requests send
                // the page number alone.
                args.put("isFriend", 0);
                requester.addCommand("asyn", "getRival", args);
                break;
            case 2:
                args = new JSONObject();
                args.put("page", friendPage);
                requester.addCommand("asyn", "getFriend", args);
                break;
            case 3:
                args = new JSONObject();
                args.put("page", netRolePage);
                requester.addCommand("asyn", "getNetRole", args);
                break;
            default:
                break;
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        // The callback keeps the target so the reply can be parsed into the matching list.
        requester.setListener(new ChooseFriendPageCallback(this, target));
        requester.requestCommandList();
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Redrawn on every return because the launched activity may have changed the inventory
		// counts.
		jingliImage.setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[7]));
		lengzuanImage.setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[8]));
		// ShareManager sees every result, including ones with a null intent, before the uid-based
		// handling below.
		ShareManager.onActivityResult(requestCode, resultCode, intent);
		if( intent != null ) {
			String uid = intent.getStringExtra("uid");
			if( uid != null && !uid.equals("") ) {
				// Both lookups search rivals, then friends, then net roles, so temp is the entry
				// in the list that location names; location 0 means temp is null.
				int location = this.findLocation(uid);
				Friend temp = this.findFriend(uid);
				// Code 103 changes the invite state the same way toggleInviteState does. Codes 104
				// and 105 set state 3 or 4 and move the player from friends or net roles into
				// rivals; a player already in rivals stays where they are. Code 105 also shows the
				// win dialog from the returned names, icons and scores, using 0 for a missing
				// score. A uid in no list (they are still reloading) changes no row.
				switch( resultCode ) {
				case 103:
					if( temp == null )
						break;
					if( temp.state == 1 )
						temp.state = 0;
					else if( temp.state == 2 )
						temp.state = 3;
					this.showTab( currentTab );
					break;
				case 104:
					if( temp != null )
						temp.state = 3;
		            // Location 1 (already a rival) and 0 (not found) move nothing, so a rival is
		            // never added twice.
		            if( location == 2 ) {
		            	friends.remove( temp );
		            	rivals.add( temp );
		            } else if( location == 3 ) {
		            	netRoles.remove( temp );
		            	rivals.add( temp );
		            }
					this.showTab( currentTab );
					break;
				case 105:
					if( temp != null )
						temp.state = 4;
		            if( location == 2 ) {
			            friends.remove( temp );
			            rivals.add( temp );
		            } else if( location == 3 ) {
			            netRoles.remove( temp );
			            rivals.add( temp );
		            }
					this.showTab( currentTab );
		            String name1 = intent.getStringExtra("name1");
		            String name2 = intent.getStringExtra("name2");
		            String url1 = intent.getStringExtra("url1");
		            String url2 = intent.getStringExtra("url2");
		            int score1 = intent.getIntExtra("score1", 0);
		            int score2 = intent.getIntExtra("score2", 0);
		            Dialog dlg = Dialogs.winRewardDialog(this, name1, name2, url1, url2, uid, score1, score2);
		            dlg.show(); 
					break;
				}
			}
		}
	}
	
	/**
	 * Returns the first entry with an equal uid, searching rivals first; if a uid sits in two
	 * lists, the rival entry wins. Returns null when no list holds it.
	 */
	private Friend findFriend(String uid) {
		for( Friend p : rivals ) 
			if( p.uid.equals(uid) )
				{ return p; }
		for( Friend p : friends ) 
			if( p.uid.equals(uid) )
				{ return p; }
		for( Friend p : netRoles ) 
			if( p.uid.equals(uid) )
				{ return p; }
		return null;
	}
	
	/**
	 * Same search order as findFriend, returning 1, 2 or 3 for the list that holds the uid, or 0
	 * when none does.
	 */
	private int findLocation(String uid) {
		for( Friend p : rivals ) 
			if( p.uid.equals(uid) )
				{ return 1; }
		for( Friend p : friends ) 
			if( p.uid.equals(uid) )
				{ return 2; }
		for( Friend p : netRoles ) 
			if( p.uid.equals(uid) )
				{ return 3; }
		return 0;
	}

    /* 刷新数据 */
    final void reloadAll() {
        // 清空所有页面的数据
        rivals.clear();
        friends.clear();
        netRoles.clear();
        
        // 弹出对话框显示正在加载
        loadingDialog.show();
        // 请求数据
        ServerRequester requester = new ServerRequester(this);
        try {
            JSONObject args = new JSONObject();
            args.put("page", 1);
            args.put("isFriend", 0);
            JSONObject friendArgs = new JSONObject();
            friendArgs.put("page", 1);
            JSONObject netRoleArgs = new JSONObject();
            netRoleArgs.put("page", 1);
            // enterAsyn goes first in the batch, then page 1 of rivals, friends and net roles, all
            // sent in one request.
            requester.addCommand("asyn", "enterAsyn");
            requester.addCommand("asyn", "getRival", args);
            requester.addCommand("asyn", "getFriend", friendArgs);
            requester.addCommand("asyn", "getNetRole", netRoleArgs);
        } catch (JSONException e) {
            Logger.logException(e);
            // Unlike requestPage, a JSON error here also posts msgError, yet the request below is
            // still sent.
            handler.sendEmptyMessage(msgError);
        }
        
        requester.setListener(new ChooseFriendReloadCallback(this));
        requester.requestCommandList();
    }

    /* 负责切换选项卡 */
	void showTab(final int tab) {
		switch( tab ) {
		case 1:
			rivalListView.setAdapter( new FriendAdapter(this, rivals, 1) );
			tabIcon1.setImageResource(R.drawable.redmark);
			tabIcon2.setImageResource(R.drawable.empty);
			tabIcon3.setImageResource(R.drawable.empty);
			tabRivalButton.setImageResource(R.drawable.friend_tab1_1);
			tabFriendButton.setImageResource(R.drawable.friend_tab2_0);
			tabNetRoleButton.setImageResource(R.drawable.friend_tab3_0);
			
			emptyImage.setVisibility(View.GONE);
			rivalListView.setVisibility(View.VISIBLE);
			friendListView.setVisibility(View.GONE);
			netRoleListView.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			friendListView.setAdapter( new FriendAdapter(this, friends, 2) );
			tabIcon1.setImageResource(R.drawable.empty);
			tabIcon2.setImageResource(R.drawable.redmark);
			tabIcon3.setImageResource(R.drawable.empty);
			tabRivalButton.setImageResource(R.drawable.friend_tab1_0);
			tabFriendButton.setImageResource(R.drawable.friend_tab2_1);
			tabNetRoleButton.setImageResource(R.drawable.friend_tab3_0);
			// Only the friends tab swaps in the empty image when its list is empty; the rival and
			// net role tabs always show the list layout.
			if( friends == null || friends.isEmpty() ) {
				emptyImage.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.GONE);
			} else {
				emptyImage.setVisibility(View.GONE);
				listLayout.setVisibility(View.VISIBLE);
			}
			rivalListView.setVisibility(View.GONE);
			friendListView.setVisibility(View.VISIBLE);
			netRoleListView.setVisibility(View.GONE);
			break;
		case 3:
			netRoleListView.setAdapter( new FriendAdapter(this, netRoles, 2) );
			tabIcon1.setImageResource(R.drawable.empty);
			tabIcon2.setImageResource(R.drawable.empty);
			tabIcon3.setImageResource(R.drawable.redmark);
			tabRivalButton.setImageResource(R.drawable.friend_tab1_0);
			tabFriendButton.setImageResource(R.drawable.friend_tab2_0);
			tabNetRoleButton.setImageResource(R.drawable.friend_tab3_1);
			emptyImage.setVisibility(View.GONE);
			rivalListView.setVisibility(View.GONE);
			friendListView.setVisibility(View.GONE);
			netRoleListView.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
    
    /* 分页解析读取到的数据 */
    void parseRivalPage(JSONObject obj) throws JSONException {
        JSONObject data = obj.getJSONObject("data");
        
        this.rivalPage = data.getInt("page");
        this.rivalTotalPage = data.getInt("totalPage");
        
        // 这里获取每页的大小
        JSONArray rival = data.getJSONArray("rival");
        // Example: a first reply with 10 rivals sets the page size to 10; a later last page with 4
        // rivals leaves it at 10, so scroll positions stay in whole-page steps.
        if(rivalPageSize == -1)
            rivalPageSize = rival.length();
        
        for(int i = 0; i < rival.length(); i++) {
            JSONObject item = rival.getJSONObject(i);
            // 读取item字段
            String name = item.getString("name");
            String uid = item.getString("id");
            int level = item.getInt("level");
            String icon = item.getString("icon");
            int isFriend = item.getInt("isFriend");
            int state = item.getInt("state");
            JSONObject score = item.getJSONObject("score");
            JSONObject week = score.getJSONObject("week");
            int scoreM = week.getInt("m");
            int scoreU = week.getInt("u");
            
            // Rivals keep the state sent by the server along with the weekly m and u scores.
            Friend f = new Friend(name, uid, level, icon, isFriend, state, scoreM, scoreU);
            this.rivals.add(f);
        }
    }
    /**
     * Same page handling as parseRivalPage but reads the friend array, whose items carry no state
     * or score.
     */
    void parseFriendPage(JSONObject obj) throws JSONException {
        JSONObject data = obj.getJSONObject("data");
        
        this.friendPage = data.getInt("page");
        this.friendTotalPage = data.getInt("totalPage");
        
        // 这里获取每页的大小
        JSONArray friends = data.getJSONArray("friend");
        if(friendPageSize == -1)
            friendPageSize = friends.length();
        
        for(int i = 0; i < friends.length(); i++) {

            JSONObject item = friends.getJSONObject(i);
            // 读取item字段
            String name = item.getString("name");
            String uid = item.getString("id");
            int level = item.getInt("level");
            String icon = item.getString("icon");
            int isFriend = item.getInt("isFriend");
            
            Friend f = new Friend(name, uid, level, icon, isFriend);
            // Every parsed friend is given state 4, the state the quick-start button requires.
            f.state = 4;
            this.friends.add(f);
        }
    }
    /**
     * Same as parseFriendPage but reads the netRole array and appends to netRoles.
     */
    void parseNetRolePage(JSONObject obj) throws JSONException {
        JSONObject data = obj.getJSONObject("data");
        
        this.netRolePage = data.getInt("page");
        this.netRoleTotalPage = data.getInt("totalPage");
        
        // 这里获取每页的大小
        JSONArray netRoles = data.getJSONArray("netRole");
        if(netRolePageSize == -1)
            netRolePageSize = netRoles.length();
        
        for(int i = 0; i < netRoles.length(); i++) {

            JSONObject item = netRoles.getJSONObject(i);
            // 读取item字段
            String name = item.getString("name");
            String uid = item.getString("id");
            int level = item.getInt("level");
            String icon = item.getString("icon");
            int isFriend = item.getInt("isFriend");
            
            Friend f = new Friend(name, uid, level, icon, isFriend);
            // Net roles are also forced to state 4 so quick start can pick them.
            f.state = 4;
            this.netRoles.add(f);
        }
    }

    /* 滚动到当前页对应的位置 */
    final void scrollToCurrentPage() {
        // 根据每页的大小和当前页得到应该滚动到的位置
        switch( currentTab ) {
        case 1:
            rivalListView.setSelection( ((rivalPage - 1) * rivalPageSize) - itemOffset + 1);
            break;
        case 2:
            friendListView.setSelection( ((friendPage - 1) * friendPageSize) - itemOffset + 1);
            break;
        case 3:
            netRoleListView.setSelection( ((netRolePage - 1) * netRolePageSize) - itemOffset + 1);
            break;
        }
    }
    
    final void showNetworkError() {
        // Both the retry and the cancel button go to the same ChooseFriendDialogClickListener.
        AlertDialog.Builder builder = new NonCancelableDialogBuilder(this, this);
        ChooseFriendDialogClickListener clickListener = new ChooseFriendDialogClickListener(this);
        builder.setTitle("连接失败");
        builder.setMessage("亲,你的网络不给力哦,重试一下吧!");
        builder.setPositiveButton("重试", clickListener);
        builder.setNeutralButton("取消", clickListener);
        builder.show();
    }
    
    /**
     * Must run after showDetail has created questions, myAnswers and rivalAnswers, since it
     * appends to all three. Reads data.score.score for m and u, then each data.score.ques item's
     * desc, Mtime, Rtime, Mans and Rans.
     */
    final void parseDetail( JSONObject obj ) throws JSONException {
    	Logger.logError(obj.toString());
        JSONObject data = obj.getJSONObject("data");
        JSONObject score = data.getJSONObject("score");
        JSONObject scoreObj = score.getJSONObject("score");
        this.myScoreM = scoreObj.getInt("m");
        this.myScoreU = scoreObj.getInt("u");
        JSONArray quesArray = score.getJSONArray("ques");
        for( int i = 0; i < quesArray.length(); i++ ) {
        	JSONObject item = quesArray.getJSONObject(i);
        	JSONObject ques = item.getJSONObject("desc");
        	// The question is added before its two answers, so the three lists keep the same
        	// length after every item.
        	parseQuestion(ques);
        	double Mt = item.getDouble("Mtime");
        	double Rt = item.getDouble("Rtime");
        	int Ma = item.getInt("Mans");
        	int Ra = item.getInt("Rans");
        	myAnswers.add( new AnswerScore(Ma, Mt) );
        	rivalAnswers.add( new AnswerScore(Ra, Rt) );
        }
    }
    
    /**
     * Reads content, title, attr, option and type; type must be a decimal integer string or
     * parseInt throws NumberFormatException, which is not a JSONException.
     */
    private void parseQuestion( JSONObject obj ) throws JSONException {
    	String stem = obj.getString("content");
    	String title = obj.getString("title");
    	String attr = obj.getString("attr");
    	int optc = 0;
    	
    	int t = Integer.parseInt(obj.getString("type"));
    	JSONObject options = obj.getJSONObject("option");
    	JSONObject a = new JSONObject();
    	JSONObject b = new JSONObject();
    	JSONObject c = new JSONObject();
    	JSONObject d = new JSONObject();
    	// 记录读取到的选项个数
    	try {
        	a = options.getJSONObject("a");
        	optc = 1;
        	b = options.getJSONObject("b");
        	optc = 2;
        	c = options.getJSONObject("c");
        	optc = 3;
        	d = options.getJSONObject("d");
        	optc = 4;
    	} catch( Exception e) {}
    	
    	// The label is the desc of the first option, in order, whose correct field is the string
    	// "1". With zero or one option, or no correct option, it stays empty. Example: three
    	// options with b correct gives optc 3 and b's desc.
    	String label = "";
    	switch( optc ) {
    	case 0:
    		break;
    	case 1:
    		break;
    	case 2:
    		if( a.getString("correct").equals("1") ) { 
    			label = a.getString("desc"); 
    		}
    		else if( b.getString("correct").equals("1") ) { 
    			label = b.getString("desc"); 
    		}
    		break;
    	case 3:
    		if( a.getString("correct").equals("1") ) { 
    			label = a.getString("desc"); 
    		}
    		else if( b.getString("correct").equals("1") ) { 
    			label = b.getString("desc"); 
    		}
    		else if( c.getString("correct").equals("1") ) { 
    			label = c.getString("desc"); 
    		}
    		break;
    	case 4:
    		if( a.getString("correct").equals("1") ) { 
    			label = a.getString("desc"); 
    		}
    		else if( b.getString("correct").equals("1") ) { 
    			label = b.getString("desc"); 
    		}
    		else if( c.getString("correct").equals("1") ) { 
    			label = c.getString("desc"); 
    		}
    		else if( d.getString("correct").equals("1") ) { 
    			label = d.getString("desc"); 
    		}
    		break;
    	}

    	AnswerRecord challenge = new AnswerRecord();
    	// The question body from content becomes the AnswerRecord title.
    	challenge.title = stem;
    	challenge.label = label;
    	questions.add(challenge);
    }

	@Override
	public void onClick(View v) {
		switch( v.getId() ) {
		case R.id.acf_faststart:
			SoundPlayer.playSound(this, 2);
        	// Quick start is refused with a toast when inventory slot 7 is zero or below.
        	if( GameState.inventoryCounts[7] <= 0 ) {
        		AppUtils.showToast(this, "您的精力不足");
        		return;
        	}
        	// Net roles are used only when friends is empty. One entry is picked at random; if it
        	// is not in state 4, nothing starts and no other entry is tried.
        	int index = 0;
        	if( !friends.isEmpty() ) {
            	index = new Random().nextInt(friends.size());
        		Friend item = friends.get(index);
        		if( item.state == 4 ) {
                    Intent intent = new Intent();
                    intent.setClass(this, ChoosePackageActivity.class);
                    intent.putExtra("isfast", true);
                    intent.putExtra("uid", item.uid);
                    intent.putExtra("icon", item.icon);
                    intent.putExtra("name", item.name);
                    intent.putExtra("state", item.state);
                    // Request code 0; whatever the launched activity returns is handled in
                    // onActivityResult by its result code and uid extra.
                    startActivityForResult(intent, 0);
                }
        		
        	} else if( !netRoles.isEmpty() ) {
            	index = new Random().nextInt(netRoles.size());
        		Friend item = netRoles.get(index);
        		if( item.state == 4 ) {
                    Intent intent = new Intent();
                    intent.setClass(this, ChoosePackageActivity.class);
                    intent.putExtra("isfast", true);
                    intent.putExtra("uid", item.uid);
                    intent.putExtra("icon", item.icon);
                    intent.putExtra("name", item.name);
                    intent.putExtra("state", item.state);
                    startActivityForResult(intent, 0);
                }
        	}
			break;
		case R.id.acf_back:
			SoundPlayer.playSound(this, 2);
			this.finish();
			break;
		case R.id.acf_fresh:
			SoundPlayer.playSound(this, 2);
			// Refresh goes through the handler rather than calling reloadAll directly here.
			this.handler.sendEmptyMessage( this.msgRefresh );
			break;
		case R.id.acf_friendlist1:
			SoundPlayer.playSound(this, 2);
			// Tab buttons set currentTab before showTab so that later scrolling and
			// onActivityResult redraws use the same tab.
			this.currentTab = 1;
			this.showTab( currentTab );
			break;
		case R.id.acf_friendlist2:
			SoundPlayer.playSound(this, 2);
			this.currentTab = 2;
			this.showTab( currentTab );
			break;
		case R.id.acf_friendlist3:
			SoundPlayer.playSound(this, 2);
			this.currentTab = 3;
			this.showTab( currentTab );
			break;
			
		case R.id.acf_invite:
			SoundPlayer.playSound(this, 2);
			ShareManager.requestGift(this, null);
			break;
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
    
    /**
     * The three detail lists are reset before each request so answers from an earlier detail are
     * not mixed in. detailUid comes from uid and detailName from name, matching the intent extras
     * in onClick.
     */
    public void showDetail(Friend item) {
    	Logger.logError("seeDetail()");
    	questions = new ArrayList();
    	myAnswers = new ArrayList();
    	rivalAnswers = new ArrayList();
    	
    	detailName = item.name;
    	detailIcon = item.icon;
    	detailUid = item.uid;
    	
        // 弹出提示对话框
        this.loadingDialog.show();
        // 请求数据
        ServerRequester requester = new ServerRequester(this);
        // The listener is set before the command is added; the order does not matter because
        // nothing is sent until requestCommandList.
        requester.setListener(new ChooseFriendDetailCallback(this));
        
        JSONObject args = new JSONObject();
        try {
			args.put("uid", item.uid);
			requester.addCommand("asyn", "getResult", args);
		} catch (JSONException e) {
			Logger.logException(e);
		}
        requester.requestCommandList();
    }
    
    /**
     * Expects uid to be in one of the three lists, since the found entry is used without a null
     * check. State 1 becomes 0 and state 2 becomes 3; any other state is left as it is, though
     * msgStateChanged is posted either way.
     */
    public void toggleInviteState(String uid) {
    	Friend item = findFriend(uid);
        // 修改状态
        if( item.state == 1 )
            item.state = 0;
    	else if( item.state == 2 )
    		item.state = 3;
		
        this.handler.sendEmptyMessage(this.msgStateChanged);
    }
    
}
