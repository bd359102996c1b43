/*
 * Error banner for the login dialog. It shows a message from a string resource, optionally sliding
 * in, and slides out and hides itself when its close button is tapped. The box listens to its own
 * hide animation, so it only becomes GONE once the slide-out ends.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavo.android.R;

public class LoginErrorBox extends LinearLayout implements View.OnClickListener, Animation.AnimationListener {
    public LoginErrorBox(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public LoginErrorBox(Context context) {
	super(context);
    }

    TextView errorText;
    View closeButton;

    @Override
    protected void onFinishInflate() {
	super.onFinishInflate();
	errorText = (TextView) findViewById(R.id.applause_login_error_text);
	closeButton = findViewById(R.id.applause_login_error_close);
	// The children are found here, after inflation, so showError called before onFinishInflate
	// would reach a null errorText.
	closeButton.setOnClickListener(this);
    }

    public void showError(int errorRes) {
	// The box is made visible first so that the slide-in animation has something to draw.
	showErrorWithoutAnimation(errorRes);
	startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.applause_login_error_box_slide_in));
    }

    public void showErrorWithoutAnimation(int errorRes) {
	errorText.setText(errorRes);
	setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
	Animation hide = AnimationUtils.loadAnimation(getContext(), R.anim.applause_login_error_box_slide_out);
	hide.setAnimationListener(this);
	// Visibility stays unchanged until onAnimationEnd. Only the hide animation gets this listener,
	// so the slide-in never hides the box.
	startAnimation(hide);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
	setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
