/*
 * Modal waiting screen with a 100-step progress bar and a frame animation. Each show hides the
 * back button, starts the animation and starts a new ProgressThread, whose messages MatchHandler
 * applies to the bar. When finishProgress arrives, the handler shows the button and allows exit.
 * Leaving adds 5 to inventory slot 10, closes the dialog and reports through SocketClient.
 */
package com.obrabex.apps.rabbit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.SocketClient;
import com.obrabex.apps.rabbit.data.GameState;

public class MatchDialog extends Dialog implements View.OnClickListener {
	
	public MatchDialog(Context context, int theme) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_match,
				null);
		this.progressBar = (ProgressBar)view.findViewById(R.id.progressBar1);
		this.backButton = (ImageButton)view.findViewById(R.id.back);
		this.backButton.setOnClickListener(this);
		this.exitAllowed = false;
		this.progressBar.setMax(100);
		imageView = (ImageView)view.findViewById(R.id.imageView3);
		setContentView(view);
		// Touching outside and the default cancel do not close it; only the button, or the back
		// key once exit is allowed, leaves.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		setWindowAnimation(R.style.dialogMoveAnimation);
	}
	
	public void setWindowAnimation(int item) {
		getWindow().setWindowAnimations(item);
	}
	
	ImageButton backButton;
	private ImageView imageView;
	/**
	 * Sent by ProgressThread when the countdown ends; MatchHandler then lets the player leave.
	 */
	final int finishProgress = -2;
	
	boolean exitAllowed = false;
	ProgressBar progressBar;
	/**
	 * Field initializers run before the constructor body, so this handler exists, bound to the
	 * constructing thread's Looper, before show starts a thread.
	 */
	Handler handler = new MatchHandler(this);
	
	@Override
	public void onClick(View v) {
		GameState.inventoryCounts[10] += 5;
		dismiss();
		SocketClient.reportError("强制抛异常退出");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (exitAllowed) {
				GameState.inventoryCounts[10] += 5;
				dismiss();
				SocketClient.reportError("强制抛异常退出");
			}
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}
	
	@Override
	public void show() {
		backButton.setVisibility(View.GONE);
		exitAllowed = false;
		super.show();
		AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
		frameAnimation.start();
		new ProgressThread(MatchDialog.this).start();
	}

}
