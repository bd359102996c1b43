/*
 * Shows and hides a text label with the platform's fade-in and fade-out animations.
 */
package com.norvavo.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class MagicLabel extends TextView {

	public Animation fadeInAnimation;
	public Animation fadeOutAnimation;

	public MagicLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor calls this, so both animations exist before show or hide can run.
	 */
	private void init() {
		fadeInAnimation = AnimationUtils.loadAnimation(getContext(),
				android.R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(getContext(),
				android.R.anim.fade_out);
	}

	public MagicLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MagicLabel(Context context) {
		super(context);
		init();
	}

	public void show() {
		// Only a real change of visibility starts an animation, so repeated calls do nothing.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			startAnimation(fadeInAnimation);
		}
	}

	public void hide() {
		if (getVisibility() == View.VISIBLE) {
			// INVISIBLE keeps the label's space in the layout, so nearby views don't shift.
			setVisibility(View.INVISIBLE);
			startAnimation(fadeOutAnimation);
		}
	}

}
