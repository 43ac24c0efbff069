/*
 * Static builders for the game's dialogs, either custom Dialogs with inflated layouts, styles and
 * window animations, or AlertDialogs. Eight of the methods return the dialog unshown for the
 * caller to show, while aboutDialog, updateDialog, messageDialog, showApkDownloadDialog and
 * connectFailDialog show it themselves. The two reward builders write to the shared
 * GameState.inventoryCounts while they build, so the reward is granted when the dialog is
 * constructed and not on a click. The two record builders each pair their dialog with a private
 * WaitDialog, which is driven through a Handler that their click listener receives. Every
 * AlertDialog button is routed to a ButtonListener keyed by an int code.
 */
package com.obrabex.apps.rabbit.command;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.adapter.RecordAdapter;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.dialog.ApkDownloadDialog;
import com.obrabex.apps.rabbit.dialog.WaitDialog;

import java.util.List;

public class Dialogs {
	/**
	 * An index of 1 or 2 picks the help image, and any other index leaves the image view as the
	 * layout defines it. Touching outside does not close the dialog, but Back does, because it
	 * stays cancelable alongside the close button.
	 */
	public static Dialog helpDialog(Context context,int index){
		Dialog dialog=new Dialog(context,R.style.nobackdialog1);
		LayoutInflater inflater=LayoutInflater.from(context);
		View contentView=inflater.inflate(R.layout.dialog_help, null);
		ImageView iv=(ImageView)contentView.findViewById(R.id.imageView1);
		ImageButton ib=(ImageButton)contentView.findViewById(R.id.imageButton1);
		ib.setOnClickListener(new DialogCloseListener(dialog));
		dialog.getWindow().setWindowAnimations(R.style.dialogMoveAnimation);
		switch(index){
		case 1:
			iv.setImageResource(R.drawable.help1);
			break;
		case 2:
			iv.setImageResource(R.drawable.help2);
			break;
		}
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		return dialog;
	}
	/**
	 * The win value picks the outcome. 1 shows the gained-coin icon and coin art with the count
	 * drawn as gold digits, and 2 shows the lost-coin versions with the same count. 3 shows
	 * neither count nor texts. Any other value keeps the layout's defaults but still fills in the
	 * heads and names.
	 */
	public static Dialog winDialog(Context context,
			Bitmap userBitmap,String userName,Bitmap peerBitmap,String peerName,int coin,int win){
		Dialog dialog=new Dialog(context,R.style.nobackdialog2);
		// A fresh WinState is made for every dialog and given only to this dialog's listener, so
		// separate win dialogs never share it.
		WinState state=new WinState();
		dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		LayoutInflater inflater=LayoutInflater.from(context);
		View contentView=inflater.inflate(R.layout.dialog_win, null);
		ImageView ivIcon=(ImageView)contentView.findViewById(R.id.IV_dialogWinIcon);
		ImageButton ibClose=(ImageButton)contentView.findViewById(R.id.IB_dialogWinClose);
		ImageView ivHead1=(ImageView)contentView.findViewById(R.id.IV_dialogWinHead1);
		ImageView ivHead2=(ImageView)contentView.findViewById(R.id.IV_dialogWinHead2);
		ImageView ivCoin=(ImageView)contentView.findViewById(R.id.IV_dialogWinCoin);
		TextView tvName1=(TextView)contentView.findViewById(R.id.TV_dialogWinName1);
		TextView tvName2=(TextView)contentView.findViewById(R.id.TV_dialogWinName2);
		ImageButton ibGo=(ImageButton)contentView.findViewById(R.id.IB_dialogWin1);
		ImageButton ibHelp=(ImageButton)contentView.findViewById(R.id.IB_dialogWin2);
		TextView tvWin=(TextView)contentView.findViewById(R.id.TV_dialogWin1);
		TextView tvLose=(TextView)contentView.findViewById(R.id.TV_dialogWin2);
		ImageView ivCoinNum=(ImageView)contentView.findViewById(R.id.IV_dialogWinCoinNum);
		switch(win){
		case 1:
			tvWin.setText("获得");
			// The coin count is drawn as a bitmap by GameResources.drawGoldNumber rather than set
			// as text, so ivCoinNum shows it as an image.
			ivCoinNum.setImageBitmap(GameResources.drawGoldNumber(coin));
			ivIcon.setImageResource(R.drawable.dialog_win_icon);
			ivCoin.setImageResource(R.drawable.dialog_win_coin);			
			// The help button doubles as the outcome action: a win shows the brag image, and a
			// loss or draw shows the friend-help image.
			ibHelp.setImageResource(R.drawable.btn_xuanyao1);
			tvLose.setText("金币");
			break;
		case 2:
			tvWin.setText("失去");
			ivCoinNum.setImageBitmap(GameResources.drawGoldNumber(coin));
			ivIcon.setImageResource(R.drawable.dialog_lose_icon);
			ivCoin.setImageResource(R.drawable.dialog_lose_coin);
			ibHelp.setImageResource(R.drawable.btn_friend_help);
			tvLose.setText("金币");
			break;
		case 3:
			tvWin.setText("");
			ivIcon.setImageResource(R.drawable.dialog_ping_icon);
			ivCoin.setImageResource(R.drawable.dialog_ping_coin);
			ibHelp.setImageResource(R.drawable.btn_friend_help);
			tvLose.setText("");
			break;
		}
		ivHead1.setImageBitmap(userBitmap);
		ivHead2.setImageBitmap(peerBitmap);
		tvName1.setText(userName);
		tvName2.setText(peerName);
		
		// One listener instance serves the close, go and help buttons, and it gets win and state
		// along with the dialog. The dialog is not cancelable, so these buttons are the only way
		// to close it.
		WinClickListener listener=new WinClickListener(context,dialog,win,state);
		ibClose.setOnClickListener(listener);
		ibGo.setOnClickListener(listener);
		ibHelp.setOnClickListener(listener);
		
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);		
		return dialog;
	}
	
	/**
	 * OK goes straight to the caller's listener, and this method never dismisses on OK. With
	 * restart true, Cancel is removed, so OK and the Back key are the only ways to close it.
	 * Otherwise Cancel closes it through DialogCloseListener.
	 */
	public static Dialog confirmDialog(Context context,String content,View.OnClickListener listener,boolean restart){
		Dialog dialog=new Dialog(context,R.style.nobackdialog2);
		
		dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		LayoutInflater inflater=LayoutInflater.from(context);
		View contentView=inflater.inflate(R.layout.dialog_normal, null);
		TextView tv=(TextView)contentView.findViewById(R.id.content);
		tv.setText(content);
		ImageButton ibOK=(ImageButton)contentView.findViewById(R.id.imageButtonOK);
		ImageButton ibCancel=(ImageButton)contentView.findViewById(R.id.imageButtonCancel);
		ibOK.setOnClickListener(listener);
		if(restart){
			ibCancel.setVisibility(View.GONE);
		}
		else{
			ibCancel.setOnClickListener(new DialogCloseListener(dialog));			
		}
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		return dialog;
	}
	
	/**
	 * Scores decide the outcome and the reward. Building the dialog already adds to
	 * inventoryCounts[8], so every call grants the reward once, even if the dialog is never shown.
	 */
	public static Dialog winRewardDialogEx(Context context,String userName,String peerName,String userHeadUrl,String peerHeadUrl,String invitedPeerName,boolean finish,int scoreUser, int scorePeer) {
		Dialog dialog=new Dialog(context,R.style.nobackdialog2);
		dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		// Only a strictly higher user score is a win. For example, 5 to 5 or 3 to 4 both give
		// false, and with it the smaller reward.
		boolean win = scoreUser > scorePeer?true:false;
		LayoutInflater inflater=LayoutInflater.from(context);
		View contentView=inflater.inflate(R.layout.dialog_win, null);		
		// The listener is made before the views are looked up and is given the dialog, finish, the
		// context, invitedPeerName and the outcome, which it uses to act on all three buttons.
		ChooseFriendDialogClickListener listener= new ChooseFriendDialogClickListener(dialog,finish,context,invitedPeerName,win);
		ImageButton ibClose=(ImageButton)contentView.findViewById(R.id.IB_dialogWinClose);
		ImageButton ibGo=(ImageButton)contentView.findViewById(R.id.IB_dialogWin1);
		ImageButton ibHelp=(ImageButton)contentView.findViewById(R.id.IB_dialogWin2);
		// The go button's image is replaced here, unlike in winDialog, which keeps the layout's
		// image.
		ibGo.setImageResource(R.drawable.btn_goon4);
		ibClose.setOnClickListener(listener);
		ibGo.setOnClickListener(listener);
		ibHelp.setOnClickListener(listener);
		
		ImageView ivIcon=(ImageView)contentView.findViewById(R.id.IV_dialogWinIcon);
		ImageView ivHead1=(ImageView)contentView.findViewById(R.id.IV_dialogWinHead1);
		ImageView ivHead2=(ImageView)contentView.findViewById(R.id.IV_dialogWinHead2);
		ImageView ivCoin=(ImageView)contentView.findViewById(R.id.IV_dialogWinCoin);
		ImageView ivCoin2=(ImageView)contentView.findViewById(R.id.IV_dialogWinCoin2);
		ImageView ivCoin3=(ImageView)contentView.findViewById(R.id.IV_dialogWinCoin3);
		TextView tvName1=(TextView)contentView.findViewById(R.id.TV_dialogWinName1);
		TextView tvName2=(TextView)contentView.findViewById(R.id.TV_dialogWinName2);
		TextView tvWin=(TextView)contentView.findViewById(R.id.TV_dialogWin1);
		
		ImageLoader imageLoader = new ImageLoader();		
		
		// The user's head comes from the cached image. Only the peer's head is loaded, using
		// peerHeadUrl.
		ivHead1.setImageBitmap(GameState.cachedImage);
		imageLoader.load(context,peerHeadUrl,ivHead2);

		if(win){
			ibHelp.setImageResource(R.drawable.btn_share3);
			// The win reward is three of item 8, credited here at build time, and all three item
			// slots show it.
			GameState.inventoryCounts[8] += 3;
			ivCoin.setImageResource(R.drawable.item8);	
			ivCoin2.setVisibility(View.VISIBLE);
			ivCoin2.setImageResource(R.drawable.item8);	
			ivCoin3.setVisibility(View.VISIBLE);
			ivCoin3.setImageResource(R.drawable.item8);	
			ivIcon.setImageResource(R.drawable.dialog_win_icon);
			tvWin.setText("获得奖励:冷钻x3");
		}
		else{
			ibHelp.setImageResource(R.drawable.btn_friend_help);
			// A loss or tie credits one item. Only the middle of the three slots shows the item,
			// while the outer two are made visible with the empty drawable.
			GameState.inventoryCounts[8] ++;
			ivCoin2.setVisibility(View.VISIBLE);	
			ivCoin3.setVisibility(View.VISIBLE);	
			ivCoin.setImageResource(R.drawable.empty);
			ivCoin2.setImageResource(R.drawable.item8);	
			ivCoin3.setImageResource(R.drawable.empty);
			ivIcon.setImageResource(R.drawable.dialog_lose_icon);
			tvWin.setText("获得奖励:冷钻x1");
		}
		tvName1.setText(userName);
		tvName2.setText(peerName);
		
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);		
		return dialog;		
	}
	
	
	/**
	 * Same layout, score rule, build-time inventory credit and images as winRewardDialogEx. The
	 * difference is that clicks go to InviteDialogClickListener, which receives only the dialog,
	 * the outcome flag and the context.
	 */
	public static Dialog winRewardDialog(Context context,String userName,String peerName,String userHeadUrl,String peerHeadUrl,String invitedPeerName,int scoreUser, int scorePeer){
		Dialog dialog=new Dialog(context,R.style.nobackdialog2);
		dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		// As in winRewardDialogEx, a tie such as 2 to 2 counts as not winning.
		boolean win = scoreUser > scorePeer?true:false;
		LayoutInflater inflater=LayoutInflater.from(context);
		View contentView=inflater.inflate(R.layout.dialog_win, null);		
		InviteDialogClickListener listener = new InviteDialogClickListener(dialog,win,context);
		ImageButton ibClose=(ImageButton)contentView.findViewById(R.id.IB_dialogWinClose);
		ImageButton ibGo=(ImageButton)contentView.findViewById(R.id.IB_dialogWin1);
		ImageButton ibHelp=(ImageButton)contentView.findViewById(R.id.IB_dialogWin2);
		ibGo.setImageResource(R.drawable.btn_goon4);
		ibClose.setOnClickListener(listener);
		ibGo.setOnClickListener(listener);
		ibHelp.setOnClickListener(listener);
		
		ImageView ivIcon=(ImageView)contentView.findViewById(R.id.IV_dialogWinIcon);
		ImageView ivHead1=(ImageView)contentView.findViewById(R.id.IV_dialogWinHead1);
		ImageView ivHead2=(ImageView)contentView.findViewById(R.id.IV_dialogWinHead2);
		ImageView ivCoin=(ImageView)contentView.findViewById(R.id.IV_dialogWinCoin);
		ImageView ivCoin2=(ImageView)contentView.findViewById(R.id.IV_dialogWinCoin2);
		ImageView ivCoin3=(ImageView)contentView.findViewById(R.id.IV_dialogWinCoin3);
		TextView tvName1=(TextView)contentView.findViewById(R.id.TV_dialogWinName1);
		TextView tvName2=(TextView)contentView.findViewById(R.id.TV_dialogWinName2);
		TextView tvWin=(TextView)contentView.findViewById(R.id.TV_dialogWin1);
		
		ImageLoader imageLoader = new ImageLoader();		
		
		// The user's head comes from GameState.cachedImage rather than a URL, so it shows whatever
		// bitmap is cached when this runs. Only the peer's head is fetched from peerHeadUrl.
		ivHead1.setImageBitmap(GameState.cachedImage);
		imageLoader.load(context,peerHeadUrl,ivHead2);

		if(win){
			ibHelp.setImageResource(R.drawable.btn_share3);
			// Three of item 8 are added before the dialog is shown, so calling this twice for one
			// match credits six.
			GameState.inventoryCounts[8] += 3;
			ivCoin.setImageResource(R.drawable.item8);	
			ivCoin2.setVisibility(View.VISIBLE);
			ivCoin2.setImageResource(R.drawable.item8);	
			ivCoin3.setVisibility(View.VISIBLE);
			ivCoin3.setImageResource(R.drawable.item8);	
			ivIcon.setImageResource(R.drawable.dialog_win_icon);
			tvWin.setText("获得奖励:冷钻x3");
		}
		else{
			ibHelp.setImageResource(R.drawable.btn_friend_help);
			// A loss or tie adds one, matching the single item in the middle slot.
			GameState.inventoryCounts[8] ++;
			ivCoin2.setVisibility(View.VISIBLE);	
			ivCoin3.setVisibility(View.VISIBLE);	
			ivCoin.setImageResource(R.drawable.empty);
			ivCoin2.setImageResource(R.drawable.item8);	
			ivCoin3.setImageResource(R.drawable.empty);
			ivIcon.setImageResource(R.drawable.dialog_lose_icon);
			tvWin.setText("获得奖励:冷钻x1");
		}
		tvName1.setText(userName);
		tvName2.setText(peerName);
		
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);		
		return dialog;
	}
	
	/**
	 * The loading dialog is created here but not shown. ChallengeProgressHandler shows it on message 0 and
	 * dismisses it on 1 or -1, and it reaches the share callbacks through RecordClickListener.
	 */
	public static Dialog recordChallengeDialog(Context context,
			List records,String name1,String name2,
			String bitmap1Url,String bitmap2Url,
			List myAnswerRecord,List otherAnswerRecord,String opponentUid,boolean finish,int myScore,int otherScore,boolean isMyInitChallenge,String otherOpenId){
		Dialog dialog=new Dialog(context,R.style.nobackdialog1);
		dialog.getWindow().setWindowAnimations(R.style.dialogMoveAnimation);
		// Each record dialog gets its own WaitDialog, and only the handler made next holds it. The
		// handler is therefore the one path by which anything shows or dismisses it.
		WaitDialog progressDlg = new WaitDialog(context);
		LayoutInflater inflater=LayoutInflater.from(context);
		ChallengeProgressHandler progressHandler = new ChallengeProgressHandler(progressDlg);	
		View contentView=inflater.inflate(R.layout.dialog_record, null);
		ImageView ivHead1 = (ImageView)contentView.findViewById(R.id.head1);
		ImageView ivHead2 = (ImageView)contentView.findViewById(R.id.head2);
		new ImageLoader().load(context,bitmap1Url,ivHead1);
		new ImageLoader().load(context,bitmap2Url,ivHead2);
		TextView tvName1 = (TextView)contentView.findViewById(R.id.name1);
		TextView tvName2 = (TextView)contentView.findViewById(R.id.name2);
		tvName1.setText(name1);
		tvName2.setText(name2);
		ImageView ivScore1 = (ImageView)contentView.findViewById(R.id.score1);
		ImageView ivScore2 = (ImageView)contentView.findViewById(R.id.score2);
		ivScore1.setImageBitmap(GameResources.drawBlueNumber(myScore));
		// A negative otherScore means the opponent has no result yet, so the waiting image is
		// shown instead of a number. Zero or more is drawn as blue digits.
		if(otherScore<0){
			ivScore2.setImageResource(R.drawable.waiting);
		}else{
			ivScore2.setImageBitmap(GameResources.drawBlueNumber(otherScore));
		}
		ListView lv=(ListView)contentView.findViewById(R.id.listView1);
		// The adapter receives both answer lists and both avatar URLs along with the records, so
		// each row can show both players' answers.
		RecordAdapter adapter=new RecordAdapter(context,records,myAnswerRecord,otherAnswerRecord,bitmap1Url,bitmap2Url);
		lv.setAdapter(adapter);
		// Every value the reward dialog and the share actions need later is copied into the
		// listener here, because the listener rebuilds the next dialog from these values after
		// this one is dismissed.
		RecordClickListener listener = new RecordClickListener(context,dialog,myAnswerRecord,otherAnswerRecord,name1,name2,bitmap1Url,bitmap2Url,opponentUid,finish,myScore,otherScore,isMyInitChallenge,otherOpenId,progressHandler);
		ImageButton ibOK=(ImageButton)contentView.findViewById(R.id.imageButton1);
		ImageButton ibHelp=(ImageButton)contentView.findViewById(R.id.imageButton2);
		// The same isMyInitChallenge flag picks the second button's image here and, in
		// RecordClickListener, decides whether that button shares a brag or challenges a friend.
		if(isMyInitChallenge){
			ibHelp.setImageResource(R.drawable.btn_xuanyao);
		}else{
			ibHelp.setImageResource(R.drawable.btn_challenge);
		}
		ibOK.setOnClickListener(listener);
		ibHelp.setOnClickListener(listener);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		// Back cannot close this dialog, so the first button's dismiss in the listener is what
		// closes it.
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * This is the same layout as recordChallengeDialog, but clicks go to BattleClickListener and
	 * progress goes through BattleProgressHandler.
	 */
	public static Dialog recordDialog(Context context,List records,
			String name1,String name2,String bitmap1Url,String bitmap2Url,
			List myAnswerRecord,List otherAnswerRecord,String opponentUid,int myScore,int otherScore,boolean hasRivalResult,String opponentOpenId){
		Dialog dialog=new Dialog(context,R.style.nobackdialog1);
		dialog.getWindow().setWindowAnimations(R.style.dialogMoveAnimation);
		
		WaitDialog progressDlg = new WaitDialog(context);
		LayoutInflater inflater=LayoutInflater.from(context);
		// The handler type differs from the challenge variant, so the messages it accepts are
		// defined by BattleProgressHandler, not ChallengeProgressHandler.
		BattleProgressHandler progressHandler = new BattleProgressHandler(progressDlg);	
		View contentView=inflater.inflate(R.layout.dialog_record, null);
		ImageView ivHead1 = (ImageView)contentView.findViewById(R.id.head1);
		ImageView ivHead2 = (ImageView)contentView.findViewById(R.id.head2);
		new ImageLoader().load(context,bitmap1Url,ivHead1);
		new ImageLoader().load(context,bitmap2Url,ivHead2);
		TextView tvName1 = (TextView)contentView.findViewById(R.id.name1);
		TextView tvName2 = (TextView)contentView.findViewById(R.id.name2);
		tvName1.setText(name1);
		tvName2.setText(name2);
		ImageView ivScore1 = (ImageView)contentView.findViewById(R.id.score1);
		ImageView ivScore2 = (ImageView)contentView.findViewById(R.id.score2);
		ivScore1.setImageBitmap(GameResources.drawBlueNumber(myScore));
		// As in recordChallengeDialog, a negative otherScore shows the waiting image instead of a
		// drawn number.
		if(otherScore<0){
			ivScore2.setImageResource(R.drawable.waiting);
		}else{
			ivScore2.setImageBitmap(GameResources.drawBlueNumber(otherScore));
		}
		ListView lv=(ListView)contentView.findViewById(R.id.listView1);
		RecordAdapter adapter=new RecordAdapter(context,records,myAnswerRecord,otherAnswerRecord,bitmap1Url,bitmap2Url);
		lv.setAdapter(adapter);
		// The listener gets only the context, the dialog, the rival-result flag, the opponent's
		// open id and the handler. The answer lists, names and scores are used only to fill in
		// this view.
		BattleClickListener listener = new BattleClickListener(context,dialog,hasRivalResult,opponentOpenId,progressHandler);
		ImageButton ibOK=(ImageButton)contentView.findViewById(R.id.imageButton1);
		ImageButton ibHelp=(ImageButton)contentView.findViewById(R.id.imageButton2);
		// hasRivalResult plays the role isMyInitChallenge plays in recordChallengeDialog: true
		// shows the brag image, false the challenge image.
		if(hasRivalResult){
			ibHelp.setImageResource(R.drawable.btn_xuanyao);
		}else{
			ibHelp.setImageResource(R.drawable.btn_challenge);
		}
		ibOK.setOnClickListener(listener);
		ibHelp.setOnClickListener(listener);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		return dialog;
	}	
	/**
	 * Shown at once and not returned. The message appends the current version and user id from
	 * GamePrefs to a fixed text, and its single button goes to ButtonListener with code -1.
	 */
	public static void aboutDialog(Context context){
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		ButtonListener listener=new ButtonListener(context,-1);
		builder.setTitle("关于我们");
		builder.setMessage(("还记得那些年我们上过的小学、初中，是否觉得自己不如以前聪明？冷兔带你重温学生时代的海量知识，温故知新；新奇、刺激、好玩，尽在冷兔大学堂！")
				.concat("\n版本号:"+GamePrefs.version)
				.concat("\n开发商：示例公司")
				.concat("\n客服QQ：123456789")
				.concat("\nID:"+GamePrefs.userId));
		builder.setNeutralButton("确定",listener);
		
		builder.show();
	}
	
	/**
	 * The type is handed to ButtonListener and also chooses the buttons. With 6, only the update
	 * button is added, and because NonCancelableBuilder blocks Back, it is the only way out. Any
	 * other type also adds the later button.
	 */
	public static void updateDialog(Context context,int type,String description){
		AlertDialog.Builder builder=new NonCancelableBuilder(context);
		ButtonListener listener=new ButtonListener(context,type);
		builder.setTitle("检测到新版本");
		// The message is rebuilt from GamePrefs.version and GamePrefs.highestVersion on every
		// call, so it reflects whatever those hold at that moment.
		builder.setMessage("当前版本:"+GamePrefs.version+"\n更新版本:"+GamePrefs.highestVersion+"\n更新内容:"+"\n"+description);		
		
		builder.setPositiveButton("立即更新",listener);
		if(type!=6){
			builder.setNeutralButton("以后再说",listener);
		}
		builder.show();
	}
	
	/**
	 * Built and shown immediately with nothing returned. Cancel only dismisses, while OK goes to
	 * DialogDismissInviteListener, which also receives the context.
	 */
	public static void messageDialog(final Context context,String message){
		Dialog dialog=new Dialog(context,R.style.nobackdialog2);
		dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		LayoutInflater inflater=LayoutInflater.from(context);
		View contentView=inflater.inflate(R.layout.dialog_normal, null);
		TextView tv=(TextView)contentView.findViewById(R.id.content);
		tv.setText(message);
		ImageButton ibOK=(ImageButton)contentView.findViewById(R.id.imageButtonOK);
		ImageButton ibCancel=(ImageButton)contentView.findViewById(R.id.imageButtonCancel);
		ibCancel.setOnClickListener(new DialogDismissListener(dialog));
		ibOK.setOnClickListener(new DialogDismissInviteListener(dialog,context));
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		// The dialog is cancelable, so Back also closes it without running either button's
		// listener.
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * When haveOk is true, the OK button is hidden. When it is false, OK only dismisses
	 * the dialog. In both cases the caller's listener goes on Cancel.
	 */
	public static Dialog optionalConfirmDialog(Context context,String message,View.OnClickListener listener,boolean haveOk){
		Dialog dialog=new Dialog(context,R.style.nobackdialog2);
		
		dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		LayoutInflater inflater=LayoutInflater.from(context);
		View contentView=inflater.inflate(R.layout.dialog_normal, null);
		TextView tv=(TextView)contentView.findViewById(R.id.content);
		tv.setText(message);
		ImageButton ibOK=(ImageButton)contentView.findViewById(R.id.imageButtonOK);
		ImageButton ibCancel=(ImageButton)contentView.findViewById(R.id.imageButtonCancel);
		ibCancel.setOnClickListener(listener);
		// When haveOk is true, Cancel and the Back key are the only ways to close the dialog.
		if(haveOk){
			ibOK.setVisibility(View.GONE);
		}
		else{
			ibOK.setOnClickListener(new DialogDismissListener(dialog));			
		}
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		// Because the dialog is cancelable, Back closes it without calling the caller's listener.
		dialog.setCancelable(true);		
		return dialog;
	}
	/**
	 * The download dialog is shown straight away with the center animation, and no reference is
	 * returned, so callers cannot dismiss it from here.
	 */
	public static void showApkDownloadDialog(Context context) {
		ApkDownloadDialog dialog = new ApkDownloadDialog(context);
		dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		dialog.show();
	}
	
	/**
	 * One ButtonListener keyed by state serves both the retry and cancel buttons. The builder is
	 * non-cancelable, so one of the two must be pressed.
	 */
	public static void connectFailDialog(Context context,int state,String description){
		AlertDialog.Builder builder=new NonCancelableBuilder(context);
		ButtonListener listener=new ButtonListener(context,state);
		builder.setTitle("连接失败");
		// A null or empty description leaves the alert with only the title and the two buttons,
		// and no message body.
		if(description!=null && !description.equals("")){
			builder.setMessage(description);
		}
		builder.setPositiveButton("重试",listener);
		builder.setNeutralButton("取消",listener);
		builder.show();
	}
	
	
}
