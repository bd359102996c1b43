/*
 * Connects one StepView to its StepsOperations: every text edit refreshes the add buttons, an
 * add-after click inserts a row after the row's position, and focus changes are forwarded for
 * label colouring.
 */
package com.norvavo.android.ui.steps;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

public class StepTextWatcher implements TextWatcher, View.OnFocusChangeListener {
    public StepTextWatcher(StepsOperations stepsOperations) {
        this.stepsOperations = stepsOperations;
    }

    public void onAddAfterClicked(StepView stepView) {
        stepsOperations.addAfter(stepView.position);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        stepsOperations.updateAddButtons();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        StepView sv = (StepView) view;

        // An empty row that loses focus is removed, using its position at that moment, before the
        // focus state is forwarded.
        if (hasFocus == false && TextUtils.isEmpty(sv.getText())) {
            stepsOperations.removeEmpty(sv.position);
        }

        stepsOperations.propagateFocus(hasFocus);
    }

    StepsOperations stepsOperations;
}
