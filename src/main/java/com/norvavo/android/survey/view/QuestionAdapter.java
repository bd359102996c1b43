/*
 * Drives a SurveyView from a survey and its result. draw rebuilds the whole view as the header,
 * one question view per question in survey order, then the footer. The other methods run questions
 * through a SurveyValidator: they mark failing questions in error style, refresh one question's
 * notice, or enable the send button only when every question passes. attach must be called first,
 * since every other method uses surveyView.
 */
package com.norvavo.android.survey.view;

import com.norvavo.android.R;
import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.SurveyValidator;
import com.norvavo.android.survey.model.Question;
import com.norvavo.android.survey.model.Survey;

public class QuestionAdapter {
  SurveyView surveyView;
  SurveyValidator validator = new SurveyValidator();

  public void attach(SurveyView surveyView) {
    this.surveyView = surveyView;
  }

  public void draw(Survey survey, SurveyResult surveyResult) {
    surveyView.removeAllViews();
    surveyView.addHeaderView(survey);
    for (Question question : survey.getQuestions()) {
      surveyView.addQuestionView(question, surveyResult);
    }
    surveyView.addFooterView();
  }

  public void showErrors(SurveyResult surveyResult, Survey survey) {
    for (Question question : survey.getQuestions()) {
      // Only failing questions are switched to the error style; valid ones keep whatever style
      // they already had.
      if (!validator.validateQuestion(question, surveyResult)) {
        QuestionView questionView = surveyView.getQuestionView(question);
        if (questionView != null) {
          questionView.showErrorNotice();
        }
      }
    }
  }

  public void setSendButtonState(SurveyResult surveyResult, Survey survey) {
    boolean allQuestionsAreValidated = true;
    for (Question question : survey.getQuestions()) {
      if (!validator.validateQuestion(question, surveyResult)) {
        allQuestionsAreValidated = false;
        // One failing question is enough to disable sending, so the remaining questions are not
        // checked.
        break;
      }
    }

    FooterView footerView =
        (FooterView)surveyView.findViewById(R.id.applause_survey_footer_container);
    // Skipped when no footer with that id is found in the survey view.
    if (footerView != null) {
      footerView.setButtonAsEnabled(allQuestionsAreValidated);
    }
  }

  public void showErrors(SurveyResult surveyResult, Question question) {
    QuestionView questionView = surveyView.getQuestionView(question);
    if (questionView == null) {
      return;
    }

    // Unlike the survey-wide showErrors, this also resets a now-valid question back to the tip
    // style.
    if (!validator.validateQuestion(question, surveyResult)) {
      questionView.showErrorNotice();
    } else {
      questionView.showTipNotice();
    }
  }
}
