/*
 * A RadioButton subclass that adds only the three standard view constructors; it gives the option
 * row layout a distinct type, which SingleSelectionQuestionView casts each inflated row to.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class SingleSelectionRadioButtonView extends RadioButton {

    public SingleSelectionRadioButtonView(Context context) {
        super(context);
    }

    public SingleSelectionRadioButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSelectionRadioButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
