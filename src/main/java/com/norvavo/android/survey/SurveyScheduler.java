/*
 * Stores newly received surveys and posts a worker to the handler that shows at most one survey at
 * a time. currentSurvey, guarded by lock, marks the survey on screen. Storing answers or declining
 * clears it, so a later worker can show the next NEW survey.
 */
package com.norvavo.android.survey;

import android.os.Handler;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.Survey;
import com.norvavo.android.survey.view.SurveyDialog;

import java.util.List;

public class SurveyScheduler {

  final Object lock = new Object();
  Survey currentSurvey = null;
  Handler handler = DaggerInjector.get().getHandler();
  SurveyStorage surveyStorage = SurveyInjector.get().getSurveyStorage();

  public void schedule(List<Survey> responses) {
    surveyStorage.addNew(responses); // TODO what about duplicates?
    handler.post(buildWorker());
  }

  public void store(SurveyResult result) {
    synchronized (lock) {
      surveyStorage.storeAnswers(currentSurvey, result);
      currentSurvey = null;
    }
  }

  public void onDecline(Survey survey) {
    synchronized (lock) {
      surveyStorage.markAsDeclined(survey);
      currentSurvey = null;
    }
  }

  SurveyWorker buildWorker() {
    return new SurveyWorker();
  }

  class SurveyWorker implements Runnable {

    @Override
    public void run() {
      synchronized (lock) {
        if (currentSurvey != null) {
          // A survey is already open, so this run ends without showing another.
          return;
        }
        // The pick happens under the lock so two workers can't claim the same survey; the dialog
        // is shown outside the lock.
        currentSurvey = surveyStorage.getToShow();
        if (currentSurvey == null) {
          return;
        }
      }
      SurveyDialog surveyDialog = SurveyInjector.get().getSurveyDialog();
      surveyDialog.setSurvey(currentSurvey);
      surveyDialog.show();
    }
  }

}
