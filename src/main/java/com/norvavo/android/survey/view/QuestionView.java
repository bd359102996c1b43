/*
 * Base class for survey question views. It injects the LayoutInflater in every constructor except
 * in the layout editor preview, and finds the tip label once inflation finishes. It switches that
 * label between the tip and error text appearances. Subclasses render a question through
 * setQuestion and fill in the tip text themselves.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavo.android.R;
import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.Question;

import ext.javax.inject.Inject;

public abstract class QuestionView extends LinearLayout {
  @Inject
  protected LayoutInflater layoutInflater;

  protected TextView tipTextView;

  public QuestionView(Context context) {
    super(context);
    init();
  }

  public QuestionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public QuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    if (!isInEditMode()) {
      SurveyInjector.get().inject(this);
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    tipTextView = (TextView)findViewById(R.id.applause_survey_question_format_label);
  }

  public abstract void setQuestion(final Question question, SurveyResult surveyResult);

  /**
   * Only the appearance changes; the requirement text stays, now shown in the error style until
   * showTipNotice restores it.
   */
  void showErrorNotice() {
    tipTextView.setTextAppearance(getContext(), R.style.applause_survey_question_error);
  }

  void showTipNotice() {
    tipTextView.setTextAppearance(getContext(), R.style.applause_survey_question_tip);
  }
}
