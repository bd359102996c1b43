/*
 * Shows a field's floating label when text is typed into an empty field and hides it when the
 * field is emptied, by reacting before and after each edit.
 */
package com.norvavo.android.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.norvavo.android.ui.widget.MagicLabel;

/**
 * Class is responsible for displaying / hiding the MagicLabel based on the input and text.
 */
public class LoginDialogLabelWatcher implements TextWatcher {
    MagicLabel label;

    public LoginDialogLabelWatcher(MagicLabel label) {
	this.label = label;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	// Acts only on the change from empty to non-empty; for example, typing one character into an
	// empty field arrives with after = 1.
	if (TextUtils.isEmpty(s) && after > 0) {
	    label.show();
	}
    }

    @Override
    public void afterTextChanged(Editable s) {
	if (TextUtils.isEmpty(s)) {
	    // The check avoids calling hide on a label that is already not visible.
	    if (label.getVisibility() == View.VISIBLE) {
		label.hide();
	    }
	}
    }
}
