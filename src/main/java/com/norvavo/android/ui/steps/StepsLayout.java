/*
 * Vertical list of StepView rows that edits the bug's actions-performed list. setActions and
 * addNew end the list with a blank row watched by a NewStepTextWatcher, while the other rows use a
 * StepTextWatcher. Rows call back through StepsOperations to insert, remove, refresh add buttons
 * and recolour the label; these changes renumber rows, toggle the label and copy every row but the
 * last into the BugModel. Copies happen only between resume and pause, and setLabel must run
 * before any operation that touches the label.
 */
package com.norvavo.android.ui.steps;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.ui.widget.MagicLabel;

import ext.javax.inject.Inject;

import java.util.List;

public class StepsLayout extends LinearLayout implements StepsOperations {
    public StepsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public StepsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StepsLayout(Context context) {
        super(context);
        init();
    }

    void init() {
        // If not in "design" mode, inject
        if (!isInEditMode()) {
            DaggerInjector.get().inject(this);
        }

        newActionTextWatcher = new NewStepTextWatcher(this);

        labelColor = getResources().getColor(R.color.applause_report_problem_label_color);
        labelFocusedColor = getResources().getColor(R.color.applause_report_problem_label_color_focused);
    }

    /**
     * E.g. actions ["a","b"]: rows 0 and 1 get the texts, row 2 becomes the blank row, and
     * removeViews(3, count - 3) drops any rows after it.
     */
    public void setActions(List<String> actions) {
        int i = 0;

        // Existing children are reused and only their text and position are updated; surplus
        // children beyond the trailing blank row are removed.
        for (i = 0; i < actions.size(); i++) {
            setStepView(i, actions.get(i));
        }

        setStepView(i, null).setStepTextWatcher(newActionTextWatcher);
        removeViews(i + 1, getChildCount() - i - 1);
    }

    public void setLabel(MagicLabel label) {
        this.label = label;
    }

    StepView setStepView(int position, String text) {
        StepView step = getOrCreate(position);

        String current = step.getText();

        // Text is only set when it differs, because setText fires the row's watcher, which
        // refreshes the buttons and writes to the bug.
        if (!current.equals(text)) {
            step.setText(text);
        }

        step.setPosition(position);

        return step;
    }

    StepView createStep() {
        // Inflated without attaching, so the caller chooses where the row goes.
        StepView stepLayout = (StepView) layoutInflater.inflate(
                R.layout.applause_problem_action_performed_step, this, false);

        stepLayout.setStepTextWatcher(new StepTextWatcher(this));

        return stepLayout;
    }

    StepView getOrCreate(int i) {
        // getChildAt returns null past the end, so asking for the child count appends a new row.
        StepView stepLayout = (StepView) getChildAt(i);

        if (stepLayout == null) {
            stepLayout = createStep();
            addView(stepLayout);
        }

        return stepLayout;
    }

    @Override
    public void addNew() {
        ((StepView) getChildAt(getChildCount() - 1)).setStepTextWatcher(new StepTextWatcher(this));
        setStepView(getChildCount(), null).setStepTextWatcher(newActionTextWatcher);
        updateAddButtons();
        toggleLabel();
        storeInBug();
    }

    /**
     * The last row is skipped as the blank row; e.g. 3 rows store 2 actions.
     */
    void storeInBug() {
        if (isResumed) {
            bug.clearActions();

            for (int i = 0; i < getChildCount() - 1; i++) {
                StepView stepLayout = (StepView) getChildAt(i);

                bug.addAction(stepLayout.getText());
            }
        }
    }

    /**
     * Inserts a blank row after position, renumbers, and moves focus to the new row while clearing
     * it from all the others.
     */
    @Override
    public void addAfter(int position) {
        StepView newStep = createStep();

        newStep.setPosition(position + 1);

        addView(newStep, position + 1);

        resetPositionNumbers();
        updateAddButtons();

        for (int i = 0; i < getChildCount(); i++) {
            StepView step = (StepView) getChildAt(i);
            if (step == newStep) {
                step.setFocus();
            } else {
                step.clearFocus();
            }
        }

        toggleLabel();

        storeInBug();
    }

    @Override
    public void removeEmpty(int position) {
        removeViewAt(position);
        resetPositionNumbers();
        updateAddButtons();
        toggleLabel();

        storeInBug();
    }

    /**
     * A row shows its add-after button only when it and the next row both have text, so the last
     * row never does; e.g. texts ["a","b",""] show it only on row 0.
     */
    @Override
    public void updateAddButtons() {
        for (int i = 0; i < getChildCount(); i++) {
            StepView step = (StepView) getChildAt(i);

            StepView nextStep = null;

            if (i < getChildCount() - 1) {
                nextStep = (StepView) getChildAt(i + 1);
            }

            if (TextUtils.isEmpty(step.getText())) {
                step.showAddAfterButton(false);
            } else if (nextStep == null) {
                step.showAddAfterButton(false);
            } else if (TextUtils.isEmpty(nextStep.getText())) {
                step.showAddAfterButton(false);
            } else {
                step.showAddAfterButton(true);
            }
        }

        // Toggle based on number of actions
        toggleLabel();
        storeInBug();
    }

    @Override
    public void propagateFocus(boolean hasFocus) {
        label.setTextColor(hasFocus ? labelFocusedColor : labelColor);
    }

    /**
     * With only one row, which is the blank one, the label is hidden.
     */
    void toggleLabel() {
        if (getChildCount() == 1) {
            label.hide();
        } else {
            label.show();
        }
    }

    void resetPositionNumbers() {
        for (int i = 0; i < getChildCount(); i++) {
            StepView step = (StepView) getChildAt(i);

            step.setPosition(i);
        }
    }

    /**
     * Lets the bug drop empty actions, then stops further writes until resume.
     */
    public void pause() {
        bug.cleanupEmptyActionsPerformed();
        isResumed = false;
    }

    public void resume() {
        isResumed = true;
    }

    NewStepTextWatcher newActionTextWatcher;
    MagicLabel label = null;
    int labelColor;
    int labelFocusedColor;

    @Inject
    LayoutInflater layoutInflater;
    @Inject
    BugModel bug;

    boolean isResumed = false;
}
