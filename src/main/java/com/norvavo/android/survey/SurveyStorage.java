package com.norvavo.android.survey;

import com.norvavo.android.survey.db.SurveyDao;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.Survey;

import ext.javax.inject.Inject;

import java.util.List;

public class SurveyStorage {

  @Inject SurveyDao surveyDao;

  public SurveyStorage() {
    SurveyInjector.get().inject(this);
  }

  /**
   * Gets called when there is a new list of surveys that we got from server
   * @param surveys list of surveys received from server
   */
  public void addNew(List<Survey> surveys) {
    for (Survey survey : surveys) {
      surveyDao.insert(survey, SurveyState.NEW);
    }
  }

  /**
   * @param survey the survey that is shown with answers
   * @param surveyResult contains the answers user selected
   */
  public void storeAnswers(Survey survey, SurveyResult surveyResult) {
    // Insert-or-update so answers are saved even if the survey row is missing.
    surveyDao.insertOrUpdate(survey, SurveyState.READY_TO_SEND, surveyResult);
  }

  public void markAsDeclined(Survey survey) {
    surveyDao.updateState(survey, SurveyState.DECLINED);
  }

  public void markAsSent(Survey survey) {
    surveyDao.updateState(survey, SurveyState.SENT);
  }

  /**
   * Returns the first NEW survey in the order the DAO gives, or null when none remain.
   */
  public Survey getToShow() {
    List results = surveyDao.findByState(SurveyState.NEW);
    if (results.size() > 0) {
      return (Survey)results.get(0);
    }
    return null;
  }

  public List<Survey> getToSend() {
    return surveyDao.findByState(SurveyState.READY_TO_SEND);
  }

  public List<Survey> getToDecline() {
    return surveyDao.findByState(SurveyState.DECLINED);
  }

  public SurveyResult getAnswer(Survey survey) {
    return surveyDao.getAnswerForSurvey(survey);
  }
}
