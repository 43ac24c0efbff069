/*
 * Result dialog comparing the player with one other player. It loads both avatars, draws four
 * level and rank numbers in gold digits, and shows the player's name and the given text, with a
 * tip image only for a first win. Its two buttons have no handlers until setButtonListeners is
 * called, so callers must call it after construction to make them act.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.ImageLoader;
import com.obrabex.apps.rabbit.data.GameState;

public class SurpassDialog extends Dialog {

	private ImageButton goonButton;
	private ImageButton xuanyaoButton;

	public SurpassDialog(Context context, String str, String headUrl2,
			int levelUp, int levelDown, int rankUp, int rankDown, boolean isFirstWin) {
		super(context, R.style.nobackdialog1);

		// 弹出动画
		this.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);

		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_surpass, null);
		ImageView head1 = (ImageView) contentView.findViewById(R.id.head1);
		ImageView head2 = (ImageView) contentView.findViewById(R.id.head2);
		ImageView rankUpImg = (ImageView) contentView.findViewById(R.id.IV_rankUp);
		ImageView rankDownImg = (ImageView) contentView.findViewById(R.id.IV_rankDown);
		ImageView levelUpImg = (ImageView) contentView.findViewById(R.id.IV_levUp);
		ImageView levelDownImg = (ImageView) contentView.findViewById(R.id.IV_levDown);
		TextView accountName = (TextView) contentView.findViewById(R.id.textView1);
		TextView content = (TextView)contentView.findViewById(R.id.textView2);
		ImageView tip = (ImageView) contentView.findViewById(R.id.IV_tip);
		if( isFirstWin )
			tip.setVisibility(View.VISIBLE);
		else
			tip.setVisibility(View.GONE);
		goonButton = (ImageButton) contentView.findViewById(R.id.IB_goon);
		xuanyaoButton = (ImageButton) contentView.findViewById(R.id.IB_xuanyao);

		// head1 always shows the current player's avatar from GameState, and head2 shows the
		// headUrl2 given by the caller.
		new ImageLoader().load(context, GameState.headUrl, head1);
		new ImageLoader().load(context, headUrl2, head2);

		levelUpImg.setImageBitmap(GameResources.drawGoldNumber(levelUp));
		levelDownImg.setImageBitmap(GameResources.drawGoldNumber(levelDown));
		rankUpImg.setImageBitmap(GameResources.drawGoldNumber(rankUp));
		rankDownImg.setImageBitmap(GameResources.drawGoldNumber(rankDown));
		accountName.setText(GameState.accountName);
		content.setText(str);
		this.setContentView(contentView);
		// Outside taps do not close it, but setCancelable(true) still lets the back key cancel it.
		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	/**
	 * listener1 goes to goonButton and listener2 to xuanyaoButton; calling again replaces both.
	 */
	public void setButtonListeners(android.view.View.OnClickListener listener1,
			android.view.View.OnClickListener listener2) {
		goonButton.setOnClickListener(listener1);
		xuanyaoButton.setOnClickListener(listener2);
	}
}
