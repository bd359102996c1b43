/*
 * Shows a two-button confirmation dialog for deleting an attachment, built from a shared generic
 * layout whose title and button texts are filled in during onCreate. The left button only
 * dismisses the dialog. The right button does nothing until a caller supplies a listener through
 * setPositiveButtonListener, which must come after onCreate because the button is only looked up
 * there. Subclasses change the wording by overriding getBodyText.
 */
package com.norvavo.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvavo.android.R;

/**
 * Class is responsible for displaying a basic prompt to delete a screenshot
 * 
 */
public class DeleteScreenshotDialog extends Dialog implements View.OnClickListener {
	TextView titleTextView;
	Button negativeButton;
	protected Button positiveButton;

	public DeleteScreenshotDialog(Context context) {
		super(context);
	}
	
	/**
	 * Hook for subclasses; the returned string resource id becomes the title text in onCreate.
	 */
	protected int getBodyText() {
		return R.string.applause_delete_attachment_title;
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		// Drops the platform title bar and, with the transparent window background, leaves only
		// the custom layout visible; requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.applause_dialog_generic);
		
		titleTextView = (TextView) findViewById(R.id.applause_generic_dialog_title);
		titleTextView.setText(getBodyText());
		titleTextView.setVisibility(View.VISIBLE);
			
		negativeButton = (Button) findViewById(R.id.applause_generic_dialog_left_btn);
		negativeButton.setText(R.string.applause_delete_screenshot_negative);
		negativeButton.setVisibility(View.VISIBLE);
		// The dialog is the left button's listener, so a tap there goes to onClick and closes it.
		negativeButton.setOnClickListener(this);
		negativeButton.setTextColor(getPositiveColor());
		
		positiveButton = (Button) findViewById(R.id.applause_generic_dialog_right_btn);
		positiveButton.setText(R.string.applause_delete_screenshot_positive);
		positiveButton.setVisibility(View.VISIBLE);
		negativeButton.setTextColor(getPositiveColor());
		setCancelable(true);
		
	}

	/**
	 * Specify a listener for the positive button
	 */
	public void setPositiveButtonListener(View.OnClickListener listener) {
		// positiveButton is still null before onCreate has run, so calling this earlier throws a
		// NullPointerException.
		positiveButton.setOnClickListener(listener);
	}
	
	public ColorStateList getPositiveColor() {
        // Loads the button text colour state list from resources through the dialog's context.
        return getContext().getResources().getColorStateList(R.color.applause_dialog_button_text_positive);
    }
	
	@Override
	public void onClick(View v) {
		dismiss();

	}
}
