/*
 * Shows the free-gift list in a centred dialog. The constructor sets the window animation and
 * context, then inflates dialog_gift, fills its list once from ConfigStore.loadFreeGifts through
 * FreeGiftAdapter, and wires the back button. Every way of closing it ends in dismiss, which also
 * refreshes the menu's user info.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obrabex.apps.rabbit.MenuActivity;
import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.adapter.FreeGiftAdapter;
import com.obrabex.apps.rabbit.data2.ConfigStore;

import java.util.List;

/**
 * Free-gift list. It must be created from a MenuActivity, because dismiss casts context to one.
 */
public class FreeGiftDialog extends Dialog implements View.OnClickListener {

	public FreeGiftDialog(Context _context) {
		super(_context, R.style.nobackdialog2);
		getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
		this.context = _context;
		// initView inflates with context, so context must be set on the line above first.
		initView();
	}
	
	/**
	 * These fields have no initializers, so the values set by the constructor are not overwritten.
	 */
	private Context context;
	private ImageButton backButton;
	private ListView giftList;
	

	private void initView() {
		View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_gift,
				null);
		backButton = (ImageButton) view.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		giftList = (ListView)view.findViewById(R.id.listView1);
		// The list is loaded only here, on construction; showing the same instance again does not
		// reload it.
		List result = ConfigStore.loadFreeGifts(context);
		FreeGiftAdapter confAdapter = new FreeGiftAdapter(context, result);
		giftList.setAdapter(confAdapter);
		giftList.setBackgroundResource(R.drawable.gift_whiteback);
		
		setContentView(view);
		// Cancelling by outside touch or the back key goes through Dialog.cancel, which calls
		// dismiss, so it also refreshes the menu.
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}
	
	
	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		((MenuActivity)context).updateUserInfo();
	}
	
}
