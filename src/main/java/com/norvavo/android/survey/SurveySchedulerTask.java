package com.norvavo.android.survey;

import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.survey.model.Survey;
import com.norvavo.android.survey.network.SurveyAnswerRequest;
import com.norvavo.android.survey.network.SurveyApiAdapter;
import com.norvavo.android.survey.network.SurveyListRequest;
import com.norvavo.android.survey.network.SurveyRejectRequest;

import java.util.List;

public class SurveySchedulerTask implements Runnable {

  SurveyApiAdapter surveyAdapter = new SurveyApiAdapter();
  SurveyScheduler surveyScheduler; // TODO would be nice for both this and surveyAdapter to be injected
  SurveyStorage surveyStorage;

  public SurveySchedulerTask(SurveyScheduler surveyScheduler, SurveyStorage surveyStorage) {
    this.surveyScheduler = surveyScheduler;
    this.surveyStorage = surveyStorage;
  }

  /**
   * Declines go first, then pending answers, then the fetch of new surveys; a failure in one
   * request is logged and leaves that survey for the next run.
   */
  @Override
  public void run() {
    // first handle declined surveys
    for (Survey declinedSurvey : surveyStorage.getToDecline()) {
      SurveyRejectRequest rejectRequest = new SurveyRejectRequest(declinedSurvey);
      try {
        surveyAdapter.decline(rejectRequest);
        surveyStorage.markAsSent(declinedSurvey); // TODO should we have a different state here?
      }
      catch (ApiInterface.ApiException e) {
        LibLog.dbg(e);
      }
    }

    // now send any surveys still waiting
    for (Survey survey : surveyStorage.getToSend()) {
      SurveyAnswerRequest answerRequest = new SurveyAnswerRequest(survey, surveyStorage.getAnswer(survey));
      try {
        surveyAdapter.storeAnswers(answerRequest);
        surveyStorage.markAsSent(survey);
      }
      catch (ApiInterface.ApiException e) {
        LibLog.dbg(e);
      }
    }

    // query server for new surveys and if successful then schedule them
    SurveyListRequest request = new SurveyListRequest();
    try {
      List<Survey> surveys = surveyAdapter.queryForAll(request);
      surveyScheduler.schedule(surveys);
    }
    catch (ApiInterface.ApiException e) {
      LibLog.dbg(e);
    }
  }
}
