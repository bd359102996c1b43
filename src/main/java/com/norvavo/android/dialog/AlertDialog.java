/*
 * Fills a shared dialog layout holding a title, body and two buttons, binding the four views when
 * the parent constructor calls attachViews. show hands the dialog to the parent first, then runs
 * the four setup hooks for subclasses to set text and listeners. Only after that does it reveal
 * each view whose text is non-empty.
 */
package com.norvavo.android.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvavo.android.R;

/**
 * Simple dialog for a title, body text, right button, and left button
 */
public class AlertDialog extends ApplauseDialog {

    /**
     * Declared without initializers, so the views bound during the parent constructor are not
     * reset afterwards.
     */
    public TextView title;
    public TextView body;
    public Button rightBtn;
    public Button leftBtn;

    public AlertDialog(Context context) {
        super(context, R.layout.applause_dialog_generic);
    }

    @Override
    public void show() {
        super.show();
        setupTitle(title);
        setupBody(body);
        setupRightButton(rightBtn);
        setupLeftButton(leftBtn);

        showIfSet(title);
        showIfSet(body);
        showIfSet(rightBtn);
        showIfSet(leftBtn);
    }

    @Override
    void attachViews() {
        super.attachViews();
        title = (TextView) findViewById(R.id.applause_generic_dialog_title);
        body = (TextView) findViewById(R.id.applause_generic_dialog_body);
        rightBtn = (Button) findViewById(R.id.applause_generic_dialog_right_btn);
        leftBtn = (Button) findViewById(R.id.applause_generic_dialog_left_btn);
    }

    /**
     * Color lists that subclasses can apply to buttons for negative and positive actions.
     */
    public ColorStateList getNegativeColor() {
        return getResources().getColorStateList(R.color.applause_dialog_button_text_negative);
    }

    public ColorStateList getPositiveColor() {
        return getResources().getColorStateList(R.color.applause_dialog_button_text_positive);
    }

    /**
     * Only ever turns a view on: a view with empty text keeps the visibility the layout gave it.
     */
    void showIfSet(TextView textView) {
        if(!TextUtils.isEmpty(textView.getText())) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void setupTitle(TextView title) { /*optional - default configuration*/ }

    public void setupBody(TextView body) { /*optional - default configuration*/ }

    public void setupRightButton(Button btn) { /*optional - default configuration*/ }

    public void setupLeftButton(Button btn) { /*optional - default configuration*/ }

}
