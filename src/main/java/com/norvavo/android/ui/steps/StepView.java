/*
 * One numbered step row: an EditText, a number label and an add-after button, looked up in
 * onFinishInflate, so the row must come from its layout before setters are used. It shows its
 * 0-based position as position + 1, tints the number while focused, and passes focus changes and
 * add-after clicks to its attached StepTextWatcher, which is also the EditText's text listener.
 */
package com.norvavo.android.ui.steps;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;

public class StepView extends FrameLayout implements View.OnFocusChangeListener {
    public StepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StepView(Context context) {
        super(context);
        init();
    }

    private void init() {
        DaggerInjector.get().inject(this);

        labelColor = getResources().getColor(R.color.applause_report_problem_label_color);
        labelFocusedColor = getResources().getColor(R.color.applause_report_problem_label_color_focused);
    }

    public int getPosition() {
        return position;
    }

    /**
     * E.g. position 2 shows "3"; only the first row gets the first-step hint.
     */
    public void setPosition(int position) {
        this.position = position;

        this.textView.setText(String.valueOf(position + 1));

        if (position == 0) {
            editText.setHint(R.string.applause_problem_action_performed_label);
        } else {
            editText.setHint(R.string.applause_problem_action_performed_hint_more);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        editText = (EditText) this.findViewById(R.id.applause_problem_action_performed_edittext);
        // The row listens to its EditText's focus, not to its own.
        editText.setOnFocusChangeListener(this);

        textView = (TextView) this.findViewById(R.id.applause_problem_action_performed_position);

        addAfterButton = (TextView) this.findViewById(R.id.applause_problem_action_performed_add_after);
        addAfterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddAfterButtonClicked();
            }
        });

    }

    private void onAddAfterButtonClicked() {
        stepTextWatcher.onAddAfterClicked(this);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Detaching the old watcher first keeps exactly one watcher on the EditText when StepsLayout
     * swaps between watchers.
     */
    public void setStepTextWatcher(StepTextWatcher stepTextWatcher) {
        if (this.stepTextWatcher != null) {
            editText.removeTextChangedListener(this.stepTextWatcher);
        }

        this.stepTextWatcher = stepTextWatcher;
        editText.addTextChangedListener(stepTextWatcher);
    }

    public void showAddAfterButton(boolean show) {
        addAfterButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        textView.setTextColor(hasFocus ? labelFocusedColor : labelColor);

        // Null until a watcher is attached, so focus changes before then only recolour the number.
        if (stepTextWatcher != null) {
            stepTextWatcher.onFocusChange(this, hasFocus);
        }
    }

    /**
     * Sends a synthetic tap at (10,10), down then up, so the EditText takes focus as if it had
     * been touched.
     */
    public void setFocus() {
        long eventTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_DOWN, 10, 10, 0);
        editText.dispatchTouchEvent(event);
        event = MotionEvent
                .obtain(eventTime + 6, eventTime, MotionEvent.ACTION_UP, 10, 10, 0);
        editText.dispatchTouchEvent(event);
    }

    TextView textView;
    EditText editText;
    TextView addAfterButton;

    /**
     * -1 until setPosition is called.
     */
    int position = -1;
    StepTextWatcher stepTextWatcher;

    int labelColor;
    int labelFocusedColor;
}
