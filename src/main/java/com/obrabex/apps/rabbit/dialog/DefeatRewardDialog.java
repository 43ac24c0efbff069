/*
 * Result dialog after a round is won, showing the share of players beaten and a fixed reward of 3
 * gold. The gold is added to GameState.inventoryCounts[10] in the constructor, and the caller
 * wires the next and show buttons through setButtonListeners.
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
import com.obrabex.apps.rabbit.data.GameState;

public class DefeatRewardDialog extends Dialog{
	

	
	private ImageButton nextButton;
	private ImageButton showButton;
	
	public DefeatRewardDialog(Context context, int defeatRate){
		super(context, R.style.nobackdialog2);
		this.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		
		LayoutInflater flater = LayoutInflater.from(context);
		View view = flater.inflate(R.layout.dialog_caizi_lianwang_next, null);
		
		TextView messageView = (TextView)view.findViewById(R.id.textView1);
		ImageView imageView0 = (ImageView)view.findViewById(R.id.title);
		TextView titleView2 = (TextView)view.findViewById(R.id.textView2);
		ImageView imageView1 = (ImageView)view.findViewById(R.id.imageView1);
		ImageView imageView2 = (ImageView)view.findViewById(R.id.imageView2);
		
		nextButton = (ImageButton)view.findViewById(R.id.imageButtonNext);
		showButton = (ImageButton)view.findViewById(R.id.imageButtonShow);

		
		// defeatRate is in hundredths of a percent; for example, 4567 / 100.0 prints as 45.67%.
		messageView.setText("您已击败"+ defeatRate / 100.0 +"%的玩家:");
		titleView2.setText("奖励:");
		imageView1.setImageBitmap(GameResources.drawGoldNumber(3));
		// Added on every construction, whether or not the dialog is shown, and it matches the 3
		// drawn on the line above.
		GameState.inventoryCounts[10] += 3;
		imageView2.setImageResource(R.drawable.item10);
		imageView0.setImageResource(R.drawable.text_pass);
		
		
		this.setContentView(view);
		this.setCanceledOnTouchOutside(false);
		// The player can neither cancel nor touch outside, so one of the two buttons must close
		// it.
		this.setCancelable(false);
	}
	
	
	/**
	 * Call after construction; until then, neither button does anything.
	 */
	public void setButtonListeners(View.OnClickListener nextListener, View.OnClickListener showListener){
		nextButton.setOnClickListener(nextListener);
		showButton.setOnClickListener(showListener);
	}
	
	

}
