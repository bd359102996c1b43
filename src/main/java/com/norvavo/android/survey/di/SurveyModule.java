/*
 * Declares how the survey feature's objects are supplied for dependency injection: each @Provides
 * method yields one type, and the companion Factory classes call these methods. Scheduler,
 * storage, presenter, view factory, activity controller, SdkApi and DAO are marked @Singleton,
 * while the three dialogs and the scheduler task are not. Context-dependent objects receive the
 * Context as a parameter, and the scheduler task is built from a scheduler and a storage supplied
 * by the graph.
 */
package com.norvavo.android.survey.di;

import android.content.Context;

import com.norvavo.android.SdkApi;
import com.norvavo.android.survey.SurveyScheduler;
import com.norvavo.android.survey.SurveySchedulerTask;
import com.norvavo.android.survey.SurveyStorage;
import com.norvavo.android.survey.db.SurveyDao;
import com.norvavo.android.survey.db.SurveyDaoImpl;
import com.norvavo.android.survey.view.QuestionViewFactory;
import com.norvavo.android.survey.view.SurveyConfirmDialog;
import com.norvavo.android.survey.view.SurveyDeclineDialog;
import com.norvavo.android.survey.view.SurveyDialog;
import com.norvavo.android.survey.view.SurveyPresenter;
import com.norvavo.android.ui.controller.ActivityController;

import ext.dagger.Provides;
import ext.javax.inject.Singleton;

@ext.dagger.Module
public class SurveyModule {

    @Provides
    @Singleton
    public SurveyPresenter provideQuestionPresenter() {
        return new SurveyPresenter();
    }

    @Provides
    @Singleton
    public QuestionViewFactory provideQuestionViewFactory() {
        return new QuestionViewFactory();
    }

    @Provides
    @Singleton
    public SurveyScheduler provideSurveyScheduler() {
        return new SurveyScheduler();
    }

    @Provides
    @Singleton
    public SurveyStorage provideSurveyStorage() {
        return new SurveyStorage();
    }

    @Provides
    @Singleton
    public ActivityController provideActivityController() {
        return new ActivityController();
    }

    /**
     * Unscoped and Context-bound: a dialog is created per request for whatever Context the graph
     * supplies.
     */
    @Provides
    public SurveyDialog provideSurveyDialog(Context context) {
        return new SurveyDialog(context);
    }

    @Provides
    public SurveyDeclineDialog provideSurveyDeclineDialog(Context context) {
        return new SurveyDeclineDialog(context);
    }

    @Provides
    public SurveyConfirmDialog provideSurveyConfirmDialog(Context context) {
        return new SurveyConfirmDialog(context);
    }

    /**
     * Not scoped; the scheduler and storage arguments come from the graph, and the method itself
     * only forwards them to the constructor.
     */
    @Provides
    public SurveySchedulerTask provideSurveySchedulerTask(SurveyScheduler surveyScheduler, SurveyStorage surveyStorage) {
        return new SurveySchedulerTask(surveyScheduler, surveyStorage);
    }

    @Provides
    @Singleton
    public SdkApi provideSdkApi() {

        return SdkApi.IMPLEMENTATION;
    }

    @Provides
    @Singleton
    public SurveyDao provideSurveyDao(Context context) {
        return new SurveyDaoImpl(context);
    }


}
