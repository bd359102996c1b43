/*
 * Drives a survey screen and keeps its state across the activity's lifecycle. create loads the
 * survey and the answers, either from saved state or from the launching intent, and saveState
 * writes them back in the same text form. resume attaches the activity and adapter and redraws;
 * pause detaches them. Submitting validates the answers and opens a confirm dialog. Confirming
 * stores the result, shows thanks and schedules finishSurvey 3000 ms later through
 * DismissRunnable. Back opens a decline dialog whose confirm finishes the screen and reports the
 * decline to the scheduler.
 */
package com.norvavo.android.survey.view;

import android.content.Intent;
import android.os.Bundle;

import com.norvavo.android.SdkApi;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.SurveyScheduler;
import com.norvavo.android.survey.SurveyValidator;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.Question;
import com.norvavo.android.survey.model.Survey;

import ext.javax.inject.Inject;

/**
 * Controller class receiving survey UI events and passing the results to the survey scheduler.
 */
public class SurveyPresenter {
    /**
     * The same keys serve both the launch intent's extras and the saved-instance bundle, so both
     * carry the survey in the text form Survey.fromString reads.
     */
    static final String SURVEY_KEY = "SURVEY_KEY";
    static final String RESPONSES_KEY = "RESPONSES_KEY";

    @Inject
    SdkApi sdkApi;

    @Inject
    SurveyScheduler surveyScheduler;

    SurveyResult response;
    Survey survey = null;
    SurveyValidator validator;
    SurveyActivity surveyActivity;
    QuestionAdapter questionAdapter;
    /**
     * Set when the delayed finish fires while no activity is attached. The next resume consumes
     * it, clears it and finishes the activity.
     */
    boolean finishPending = false;

    public SurveyPresenter() {
        SurveyInjector.get().inject(this);
        validator = new SurveyValidator();
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    /**
     * Saved state takes priority over the intent, so a recreated screen keeps the answers typed so
     * far. Only a fresh start creates an empty SurveyResult and clears finishPending.
     */
    public void create(Bundle savedInstanceState, Intent extras) {
        if (savedInstanceState != null) {
            survey = Survey.fromString(savedInstanceState.getString(SURVEY_KEY));
            response = SurveyResult.fromString(savedInstanceState.getString(RESPONSES_KEY));
        } else {
            survey = Survey.fromString(extras.getExtras().getString(SURVEY_KEY, ""));
            response = new SurveyResult();
            finishPending = false;
        }
    }

    public void resume(SurveyActivity surveyActivity, QuestionAdapter questionAdapter) {
        this.surveyActivity = surveyActivity;
        this.questionAdapter = questionAdapter;
        // Redrawing happens before the pending finish is checked, so the activity is fully bound
        // before finish is called on it.
        this.questionAdapter.draw(survey, response);
        if (finishPending) {
            finishPending = false;
            this.surveyActivity.finish();
        }
    }

    public void pause() {
        this.surveyActivity = null;
        this.questionAdapter = null;
    }

    /**
     * Writes the JSON text that create later reads back with fromString. Needs both survey and
     * response set, so create must have run first.
     */
    public void saveState(Bundle outState) {
        outState.putString(SURVEY_KEY, survey.toJson().toString());
        outState.putString(RESPONSES_KEY, response.toJson().toString());
    }

    public void onSubmit() {
        if (validator.validate(survey, response)) {
            displayFinishedSurvey();
        } else {
            // On failure, errors are shown for the whole survey. onUpdate only refreshes the
            // errors of the one question that changed.
            questionAdapter.showErrors(response, survey);
            questionAdapter.setSendButtonState(response, survey);
        }
    }

    /**
     * Each answer overwrites the stored answer for that question, then the send button state is
     * recomputed from the full response.
     */
    public void onUpdate(Question question, String answer) {
        response.put(question, answer);
        questionAdapter.showErrors(response, question);
        questionAdapter.setSendButtonState(response, survey);
    }

    public void onBackPressed() {
        SurveyDeclineDialog surveyDeclineDialog = SurveyInjector.get().getSurveyDeclineDialog();
        surveyDeclineDialog.setPresenter(this);
        surveyDeclineDialog.show();
    }

    public void dismissDeclineDialog(SurveyDeclineDialog surveyDeclineDialog) {
        surveyDeclineDialog.dismiss();
    }

    public void declineSurvey(SurveyDeclineDialog surveyDeclineDialog) {
        // The scheduler is told of the decline only after finish is requested on the activity.
        surveyActivity.finish();
        surveyScheduler.onDecline(survey);
        surveyDeclineDialog.dismiss();
    }

    void displayFinishedSurvey() {
        SurveyConfirmDialog surveyConfirmDialog = SurveyInjector.get().getSurveyConfirmDialog();
        surveyConfirmDialog.setPresenter(this);
        surveyConfirmDialog.show();
    }

    public void confirmSurvey(SurveyConfirmDialog surveyConfirmDialog) {
        surveyConfirmDialog.dismiss();
        // The response is stored before the thanks view is shown. The delayed runnable then closes
        // the screen 3000 ms later, or marks it pending if the activity is paused by then.
        surveyScheduler.store(response);
        surveyActivity.displayThanks();
        DaggerInjector.get().getHandler().postDelayed(new DismissRunnable(this), 3000);
    }

    /**
     * Finishes the activity if one is attached. Otherwise it defers the finish to the next resume
     * through finishPending. sdkApi.goOnline runs in both cases.
     */
    public void finishSurvey() {
        if (surveyActivity != null) {
            surveyActivity.finish();
        } else {
            finishPending = true;
        }
        sdkApi.goOnline();
    }

    public void dismissSubmitDialog(SurveyConfirmDialog surveyConfirmDialog) {
        surveyConfirmDialog.dismiss();
    }

    /**
     * Static nested class holding an explicit presenter reference, so the posted task does not
     * capture an enclosing instance implicitly.
     */
    static class DismissRunnable implements Runnable {
        private SurveyPresenter surveyPresenter;

        DismissRunnable(SurveyPresenter surveyPresenter) {
            this.surveyPresenter = surveyPresenter;
        }

        @Override
        public void run() {
            surveyPresenter.finishSurvey();
        }
    }
}
