/*
 * A TextView that shows a question title. When the question is optional, it adds a localized
 * optional label in brackets after the title and colors only that suffix. setTitle stores the
 * title and the required flag, then update rebuilds the styled text from both.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvavo.android.R;

public class TitleView extends TextView {

    boolean required = false;
    String title = "";

    /**
     * Loaded once at construction from a color resource. It is used only for the optional suffix.
     */
    int optionalColor = 0;

    public TitleView(Context context) {
        super(context);
        init();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        optionalColor = getContext().getResources().getColor(R.color.applause_survey_required_textcolor);
    }

    public void setTitle(String title, boolean required) {
        this.title = title;
        this.required = required;
        update();
    }

    /**
     * Title must be non-null, since its length bounds the colored span.
     */
    void update() {
        SpannableString spannableString;
        if (!required) {
            String optionalLabel = getContext().getResources().getString(R.string.applause_survey_optional_question_label);
            spannableString = new SpannableString(String.format("%s (%s)", title, optionalLabel));
            // With title "Age" and label "optional", the text is "Age (optional)" (14 chars). The
            // span runs from 3 to 14, so the space and the bracketed label get the color while
            // "Age" keeps the default.
            spannableString.setSpan(new ForegroundColorSpan(optionalColor), title.length(), spannableString.length(), 0);
        } else {
            spannableString = new SpannableString(title);
        }
        setText(spannableString);
    }
}
