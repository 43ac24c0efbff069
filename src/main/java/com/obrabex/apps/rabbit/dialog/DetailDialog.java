/*
 * Shows a player-detail panel with a name taken from the current chapter, a level drawn as red
 * digits, an experience bar, and five resource counts drawn as blue digits from
 * GameState.inventoryCounts. The constructor builds the view once and fills the fixed texts and
 * the name. It then calls refresh, which redraws only the numbers and the bar and can be called
 * again while the dialog is open. Tapping rows 1 to 5 opens ShopActivity with an "item1" extra
 * chosen by the row, and the back button dismisses the dialog through DismissClickListener.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.ShopActivity;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.data.GameState;

public class DetailDialog extends Dialog implements View.OnClickListener{
	/**
	 * Kept so onClick can build the shop Intent and start it from this context.
	 */
	private Context context = null;
	private View contentView = null;
	
	public DetailDialog(Context context) {
		super(context, R.style.nobackdialog2);
		
		this.context = context;
		getWindow().setWindowAnimations(R.style.dialogCenterAnimation);  //设置窗口弹出动画
		// Inflated with no parent; every lookup below goes through this view before it becomes the
		// dialog content.
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_detail, null);
		
		((LinearLayout)contentView.findViewById(R.id.linearLayout0)).setOnClickListener(this);
		((LinearLayout)contentView.findViewById(R.id.linearLayout1)).setOnClickListener(this);
		((LinearLayout)contentView.findViewById(R.id.linearLayout2)).setOnClickListener(this);
		((LinearLayout)contentView.findViewById(R.id.linearLayout3)).setOnClickListener(this);
		((LinearLayout)contentView.findViewById(R.id.linearLayout4)).setOnClickListener(this);
		((LinearLayout)contentView.findViewById(R.id.linearLayout5)).setOnClickListener(this);
		
		((TextView)contentView.findViewById(R.id.name)).setText(GameResources.getDefinitionName(GameState.chapterIndex));
		((TextView)contentView.findViewById(R.id.textView1)).setText("每答对1题，获得1点经验\n解锁对应关卡，可获得对应学位");
		((TextView)contentView.findViewById(R.id.textView2)).setText("低于10点，每30分钟回复1点\n每日登录、邀请好友等方式可获得");
		((TextView)contentView.findViewById(R.id.textView3)).setText("低于10点，每30分钟回复1点\n免费礼物、分享好友等方式可获得");
		((TextView)contentView.findViewById(R.id.textView4)).setText("可用于购买道具\n挑战QQ好友、每日签到等方式可获得");
		((TextView)contentView.findViewById(R.id.textView5)).setText("可用于购买题包\n每日登录、实时对战等方式可获得");
		((TextView)contentView.findViewById(R.id.textView6)).setText("可用于购买冷钻和金币\n商店充值可购买");
		((ImageButton)contentView.findViewById(R.id.back)).setOnClickListener(new DismissClickListener(this));
		// Fills the numeric widgets from GameState. The chapter name above is set only here in the
		// constructor, so later refresh calls leave it as it was.
		refresh();

		setContentView(contentView);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}
	
	/**
	 * Redraws the level, the five counts at inventoryCounts indexes 6, 7, 8, 10 and 11, and the
	 * experience bar from the current GameState. Call it after those values change, since nothing
	 * here observes them.
	 */
	public void refresh() {
		((ImageView)contentView.findViewById(R.id.level)).setImageBitmap(GameResources.drawRedNumber(GameState.getLevel()));
		((ImageView)contentView.findViewById(R.id.imageView1)).setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[6]));
		((ImageView)contentView.findViewById(R.id.imageView2)).setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[7]));
		((ImageView)contentView.findViewById(R.id.imageView3)).setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[8]));
		((ImageView)contentView.findViewById(R.id.imageView4)).setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[10]));
		((ImageView)contentView.findViewById(R.id.imageView5)).setImageBitmap(GameResources.drawBlueNumber(GameState.inventoryCounts[11]));
		
		ProgressBar progressBar = ((ProgressBar)contentView.findViewById(R.id.progressBar1));
		// Max is set before progress so the progress is clamped against the current requirement;
		// for example, 30 experience of 50 required fills three fifths of the bar.
		progressBar.setMax(GameState.getExpRequired());
		progressBar.setProgress(GameState.getExperience());
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is built on each click, but it is started only for rows 1 to 5. Taps on
		// row 0 fall through the switch with no effect.
		Intent intent = new Intent();
		intent.setClass(context, ShopActivity.class);
		switch(v.getId()) {
			// Rows 1 and 2 share item1 value 1, rows 3 and 4 share 3, and row 5 uses 4, each
			// passed under the key "item1".
			case R.id.linearLayout1:
			case R.id.linearLayout2:
				intent.putExtra("item1", 1);
				context.startActivity(intent);
				break;
			case R.id.linearLayout3:
			case R.id.linearLayout4:
				intent.putExtra("item1", 3);
				context.startActivity(intent);
				break;
			case R.id.linearLayout5:
				intent.putExtra("item1", 4);
				context.startActivity(intent);
				break;
		}
	}

}
