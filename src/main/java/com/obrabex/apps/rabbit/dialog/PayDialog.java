/*
 * Shop payment dialog that shows the caller's ShopAdapter in a list with a back button. It can
 * only be closed through that button, because outside touches and the back key are both disabled.
 * Closing it refreshes images in the hosting ShopActivity.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.ShopActivity;
import com.obrabex.apps.rabbit.adapter.ShopAdapter;

public class PayDialog extends Dialog {
	private Context context;
	public PayDialog(Context context, com.tencent.c.b.d payment, ShopAdapter adapter) {
		super(context, R.style.nobackdialog2);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_pay, null);
		ImageButton button = (ImageButton)v.findViewById(R.id.back);
		button.setOnClickListener(new PayDialogCloseListener(this));
		ListView listView = (ListView)v.findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		setContentView(v);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
	@Override
	public void dismiss() {
		// The dialog is dismissed before the refresh, and the context must be a ShopActivity or
		// the cast throws.
		super.dismiss();
		((ShopActivity)this.context).refreshImages();
	}
}
