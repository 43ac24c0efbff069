/*
 * Asks the player to confirm spending gold, the count kept in GameState.inventoryCounts[10] and
 * shown with the item10 icon, on a hint. It compares the cost with that gold count once, picks the
 * normal or the no-money layout, fills in the texts, and records the outcome in canBuy. The caller
 * attaches the button actions afterwards through setButtonListeners.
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

public class BuyConfirmDialog extends Dialog{
	
	/**
	 * True only when gold was at least the cost at construction; the caller reads it to decide
	 * what OK means.
	 */
	public boolean canBuy;
	
	private ImageButton okButton;
	private ImageButton cancelButton;

	public BuyConfirmDialog(Context context, int cost, int type) {     
		super(context, R.style.nobackdialog2);
		this.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		
		LayoutInflater flater = LayoutInflater.from(context);
		View view = flater.inflate(R.layout.dialog_caizi_lianwang_buy, null);
		// Uses the same comparison as the later branch, so the layout and the texts always agree;
		// for example, 5 gold against a cost of 10 gives the no-money layout and the else branch.
		if(GameState.inventoryCounts[10] < cost){
			view = flater.inflate(R.layout.dialog_caizi_lianwang_buy_no_money, null);
		}
		view.setMinimumWidth(1080);
		
		TextView messageView = (TextView)view.findViewById(R.id.textView1);
		TextView titleView2 = (TextView)view.findViewById(R.id.textView2);
		ImageView imageView1 = (ImageView)view.findViewById(R.id.imageView1);
		ImageView imageView2 = (ImageView)view.findViewById(R.id.imageView2);
		

		cancelButton = (ImageButton)view.findViewById(R.id.imageButtonCancel);
		okButton = (ImageButton)view.findViewById(R.id.imageButtonOK);
		
		if(GameState.inventoryCounts[10] >= cost){
			canBuy = true;
			
			// Type 1 offers removing three wrong characters and type 2 offers a hint; any other
			// type keeps the layout's own message text.
			if(type == 1){
				messageView.setText("花费" + cost +"金币去除3个错误字吧");
			}
			else if(type == 2){
				messageView.setText("花费" + cost +"金币获得一个提示吧");
			}
			titleView2.setText("拥有金币:");
			imageView1.setImageBitmap(GameResources.drawGoldNumber(GameState.inventoryCounts[10]));
			imageView2.setImageResource(R.drawable.item10);
		}
		else{
			canBuy = false;
			
			// With too little gold, only OK remains, and the extra line suggests earning gold in
			// real-time battles.
			cancelButton.setVisibility(View.GONE);
			okButton.setImageResource(R.drawable.dialog_normal_btnok);
			messageView.setText("您的金币不足!");
			titleView2.setText("拥有金币:");
			imageView1.setImageBitmap(GameResources.drawGoldNumber(GameState.inventoryCounts[10]));
			imageView2.setImageResource(R.drawable.item10);
			TextView hintView = (TextView)view.findViewById(R.id.textView3);
			hintView.setText("在冷战到底进行实时对战可快速获得金币哦~");		
		}
		this.setContentView(view);
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		
		
	}
	

	/**
	 * Has to be called after construction; the hidden cancel button still gets its listener.
	 */
	public void setButtonListeners(View.OnClickListener okListener, View.OnClickListener cancelListener){
		okButton.setOnClickListener(okListener);
		cancelButton.setOnClickListener(cancelListener);
	}
}
