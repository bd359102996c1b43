/*
 * Free-text question view. It shows the question's label with its mandatory mark, a tip stating
 * the allowed answer length, and an edit text pre-filled with the stored answer. Every text change
 * resets the tip to its normal style and passes the whole current text to the presenter's
 * onUpdate.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norvavo.android.R;
import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.Definition;
import com.norvavo.android.survey.model.Question;

import ext.javax.inject.Inject;

import java.util.Locale;

public class InputQuestionView extends QuestionView {
  @Inject
  SurveyPresenter surveyPresenter;

  TitleView titleView;
  EditText editText;

  public InputQuestionView(Context context) {
    super(context);
  }

  public InputQuestionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InputQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (!isInEditMode()) {
      // Skipped in the layout editor preview, where isInEditMode is true, leaving surveyPresenter
      // null there.
      SurveyInjector.get().inject(this);
    }

    titleView = (TitleView)findViewById(R.id.applause_survey_input_title);
    editText = (EditText)findViewById(R.id.applause_survey_input_edittext);
  }

  @Override
  public void setQuestion(final Question question, SurveyResult result) {
    titleView.setTitle(question.getLabel(), question.isMandatory());

    Definition definition = question.getDefinition();
    long minLength = definition.getMinLength();
    long maxLength = definition.getMaxLength();
    String requirement;

    // Chooses one of three tip forms from the length bounds. Equal bounds, e.g. 10 and 10, give
    // the exact form with 10, and this wins even when both are 0. A zero minimum, e.g. 0 and 200,
    // gives the single-bound form with 200. Anything else, e.g. 5 and 200, gives the range form
    // with the numbers in min, max order.
    if (minLength == maxLength) {
      String format = getContext().getString(R.string.applause_survey_input_requirement_exact);
      requirement = String.format(Locale.getDefault(), format, maxLength);
    } else if (minLength == 0) {
      String format = getContext().getString(R.string.applause_survey_input_requirement_single);
      requirement = String.format(Locale.getDefault(), format, maxLength);
    } else {
      String format = getContext().getString(R.string.applause_survey_input_requirement_range);
      requirement = String.format(Locale.getDefault(), format, minLength, maxLength);
    }
    tipTextView.setText(requirement);

    // The stored text is set before the watcher is attached, so pre-filling doesn't send an update
    // to the presenter.
    editText.setText(result.getString(question));
    editText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override public void afterTextChanged(Editable editable) {
        // Clears any earlier error style from the tip before the presenter receives the new text.
        showTipNotice();
        surveyPresenter.onUpdate(question, editable.toString());
      }
    });
  }
}
