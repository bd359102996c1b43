/*
 * Wires the footer's submit button to the survey presenter. Once the layout is inflated, the
 * presenter is injected, the button is looked up and its clicks are forwarded to onSubmit. Whether
 * the button is enabled is decided from outside through setButtonAsEnabled.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvavo.android.R;
import com.norvavo.android.survey.di.SurveyInjector;

import ext.javax.inject.Inject;

/**
 * Footer view contains one button to submit the survey. Send button is disabled while some of the
 * survey's question failed validation.
 */
public class FooterView extends LinearLayout {
  Button button;

  @Inject
  SurveyPresenter surveyPresenter;

  public FooterView(Context context) {
    super(context);
  }

  public FooterView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Injection happens here rather than in the constructors, so surveyPresenter stays null until
    // inflation has finished.
    SurveyInjector.get().inject(this);

    button = (Button)findViewById(R.id.applause_survey_button);
    button.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        surveyPresenter.onSubmit();
      }
    });
  }

  /**
   * Needs onFinishInflate to have run; before that button is null and this throws
   * NullPointerException.
   */
  public void setButtonAsEnabled(boolean enable) {
    button.setEnabled(enable);
  }
}
