package com.norvavo.android.ui.steps;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

/**
 * Watcher of the trailing blank step row: the first text typed into it turns it into a step and
 * adds a new blank row below.
 */
public class NewStepTextWatcher extends StepTextWatcher {
    public NewStepTextWatcher(StepsOperations stepsOperations) {
        super(stepsOperations);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // addNew swaps this watcher for a plain one on the row, so it runs once per new step.
        if (TextUtils.isEmpty(s)) {
            super.afterTextChanged(s);
        } else {
            stepsOperations.addNew();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The blank row is never removed when it loses focus; it only recolours the label.
        stepsOperations.propagateFocus(hasFocus);
    }
}
