/*
 * Shows a survey's title and description in two text views that are looked up when inflation
 * finishes. setSurvey copies the two strings in and keeps no reference to the survey.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.survey.model.Survey;

/**
 * Header view is the title and description of the survey.
 */
public class HeaderView extends LinearLayout {
  TextView titleTextView;
  TextView descriptionTextView;

  public HeaderView(Context context) {
    super(context);
  }

  public HeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    titleTextView = (TextView)findViewById(R.id.applause_survey_title);
    descriptionTextView = (TextView)findViewById(R.id.applause_survey_description);
  }

  /**
   * Needs onFinishInflate to have run first; before that both text views are null and this throws
   * NullPointerException.
   */
  public void setSurvey(Survey survey) {
    titleTextView.setText(survey.getTitle());
    descriptionTextView.setText(survey.getDescription());
  }
}
