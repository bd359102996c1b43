/*
 * Acts on the choices from the survey prompt. displaySurvey launches SurveyActivity through the
 * ActivityController, with the survey in the intent, and declineSurvey hands the survey to the
 * SurveyScheduler's decline handling. Dependencies are injected in the constructor, so a new
 * instance is ready at once.
 */
package com.norvavo.android.survey.view;

import android.content.Context;

import com.norvavo.android.survey.SurveyScheduler;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.Survey;
import com.norvavo.android.ui.controller.ActivityController;

import ext.javax.inject.Inject;

public class SurveyDialogPresenter {

    @Inject
    Context context;

    @Inject
    SurveyScheduler surveyScheduler;

    @Inject
    ActivityController activityController;

    public SurveyDialogPresenter() {
        SurveyInjector.get().inject(this);
    }

    public void displaySurvey(Survey survey) {
        activityController.startActivity(context, SurveyActivity.newIntent(survey));
    }

    public void declineSurvey(Survey survey) {
        surveyScheduler.onDecline(survey);
    }

}
