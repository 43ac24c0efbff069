/*
 * Builds and shows a dialog listing activity entries from the given list through an
 * ActivityCenterAdapter, closed by a single image button. Dismissing it always asks the hosting
 * MenuActivity to update user info first, so the dialog must be created with a MenuActivity as its
 * context.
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
import com.obrabex.apps.rabbit.adapter.ActivityCenterAdapter;

import java.util.List;

public class ActivityCenterDialog extends Dialog {

	private Context context;

	public ActivityCenterDialog(final Context context, List items) {
		super(context, R.style.nobackdialog2);
		this.context = context;
		// Records a statistics event each time the dialog is constructed, before any view is
		// built.
		com.tencent.stat.h.a(context, "active_show");
		getWindow().setWindowAnimations(R.style.dialogCenterAnimation);

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_activity_center, null);

		ListView listView = (ListView) v.findViewById(R.id.listView1);
		listView.setAdapter(new ActivityCenterAdapter(context, items));

		ImageButton button = (ImageButton) v.findViewById(R.id.imageButton1);
		button.setOnClickListener(new ActivityCenterDismissListener(this));

		// Content is set only after the list adapter and close listener are attached; outside
		// touches are ignored, but the back key still cancels.
		setContentView(v);
		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	@Override
	public void dismiss() {
		((MenuActivity) this.context).updateUserInfo();
		super.dismiss();
	}
}
