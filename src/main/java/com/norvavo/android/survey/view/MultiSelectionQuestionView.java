/*
 * Multiple-choice question view. setQuestion fills the inflated title and container with one
 * checkbox per option, in the order getMixedOptions returns them, and pre-checks options already
 * stored in the result. A tip built from the minimum and maximum choice counts and the number of
 * options says how many may be picked. Every checkbox change, checking or unchecking, sends that
 * option's id as a string to the presenter's onUpdate, so the presenter decides what the toggle
 * means.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.norvavo.android.R;
import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.Definition;
import com.norvavo.android.survey.model.Option;
import com.norvavo.android.survey.model.Question;

import ext.javax.inject.Inject;

import java.util.List;
import java.util.Locale;

public class MultiSelectionQuestionView extends QuestionView {
  @Inject
  SurveyPresenter surveyPresenter;

  TitleView titleView;
  ViewGroup checkboxGroup;

  public MultiSelectionQuestionView(Context context) {
    super(context);
    init();
  }

  public MultiSelectionQuestionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public MultiSelectionQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Runs in each constructor after the superclass constructor and is skipped in the layout editor
   * preview.
   */
  private void init() {
    if (!isInEditMode()) {
      SurveyInjector.get().inject(this);
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    titleView = (TitleView)findViewById(R.id.applause_survey_multi_selection_title);
    checkboxGroup = (ViewGroup)findViewById(R.id.applause_survey_multi_selection_container);
  }

  @Override
  public void setQuestion(final Question question, SurveyResult result) {
    titleView.setTitle(question.getLabel(), question.isMandatory());
    Definition definition = question.getDefinition();
    List<Option> options = question.getDefinition().getMixedOptions();

    String tipText = buildTipText(
            definition.getMinNumberOfChoices(), definition.getMaxNumberOfChoices(), options.size());
    tipTextView.setText(tipText);

    // Each pass appends a new checkbox to checkboxGroup without clearing what it already holds.
    for (final Option option : options) {
      MultiSelectionCheckboxView view = getOptionView();
      view.setText(option.getLabel());

      if (result.contains(question, option.getOptionId())) {
        // Set before the listener is attached, so restoring a saved choice doesn't call onUpdate.
        view.setChecked(true);
      }

      view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
          // The selected flag is ignored; checking and unchecking make the same call with the same
          // option id.
          surveyPresenter.onUpdate(question, String.valueOf(option.getOptionId()));
        }
      });

      checkboxGroup.addView(view);
    }
  }

  /**
   * Takes the first case that matches, in order. With 5 options: min 2, max 2 gives exact 2; min
   * 1, max 5 gives full range with no number; min 1, max 3 gives up to 3; min 2, max 5 gives at
   * least 2; min 2, max 3 gives either 2 or 3; min 2, max 4 gives between 2 and 4. The text is
   * then upper-cased using the default locale.
   */
  String buildTipText(long min, long max, int optionNumber) {
    String tipText;

    if (max == min) {
      String format = getContext().getString(R.string.applause_survey_multiple_selection_requirement_exact);
      tipText = String.format(Locale.getDefault(), format, max);

    } else if (min == 1 && max == optionNumber) {
      tipText = getContext().getString(
              R.string.applause_survey_multiple_selection_requirement_full_range);

    } else if (min == 1) {
      String format = getContext().getString(R.string.applause_survey_multiple_selection_requirement_up_to);
      tipText = String.format(Locale.getDefault(), format, max);

    } else if (max == optionNumber) {
      String format = getContext().getString(R.string.applause_survey_multiple_selection_requirement_at_least);
      tipText = String.format(Locale.getDefault(), format, min);

    } else if (max - min == 1) {
      String format = getContext().getString(R.string.applause_survey_multiple_selection_requirement_either);
      tipText = String.format(Locale.getDefault(), format, min, max);

    } else {
      String format = getContext().getString(R.string.applause_survey_multiple_selection_requirement_between);
      tipText = String.format(Locale.getDefault(), format, min, max);
    }

    tipText = tipText.toUpperCase();
    return tipText;
  }

  /**
   * Uses checkboxGroup only for layout parameters, because attachToRoot is false, and setQuestion
   * adds the view itself. The cast throws if the layout's root isn't a MultiSelectionCheckboxView.
   */
  private MultiSelectionCheckboxView getOptionView() {
    return (MultiSelectionCheckboxView)layoutInflater.inflate(
            R.layout.applause_view_question_multi_selection_checkbox, checkboxGroup, false);
  }
}
