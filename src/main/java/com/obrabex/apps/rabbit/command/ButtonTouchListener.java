/*
 * Plays a press animation on the touched view when a finger goes down. onTouch returns false, so
 * the touch is not consumed and the view's own touch and click handling still runs.
 */
package com.obrabex.apps.rabbit.command;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obrabex.apps.rabbit.R;

public class ButtonTouchListener implements View.OnTouchListener
{
	private Animation pressAnimation;

	public ButtonTouchListener(Context context)
	{
		pressAnimation = AnimationUtils.loadAnimation(context, R.anim.btn_click);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			view.startAnimation(pressAnimation);
		}

		return false;
	}
}
