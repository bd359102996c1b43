/*
 * Declares the survey object graph over SurveyModule and AndroidModule, which
 * Dagger_SurveyAppComponent implements. Getters hand out the context, scheduler, storage, dialogs
 * and scheduler task. Inject methods fill the fields of objects created outside the graph, such as
 * views, the activity and presenters. Initializer builds the component from both modules in one
 * call.
 */
package com.norvavo.android.survey.di;

import android.content.Context;

import com.norvavo.android.inject.AndroidModule;
import com.norvavo.android.survey.SurveyScheduler;
import com.norvavo.android.survey.SurveySchedulerTask;
import com.norvavo.android.survey.SurveyStorage;
import com.norvavo.android.survey.view.FooterView;
import com.norvavo.android.survey.view.InputQuestionView;
import com.norvavo.android.survey.view.MultiSelectionQuestionView;
import com.norvavo.android.survey.view.QuestionAdapter;
import com.norvavo.android.survey.view.QuestionView;
import com.norvavo.android.survey.view.QuestionViewFactory;
import com.norvavo.android.survey.view.SingleSelectionQuestionView;
import com.norvavo.android.survey.view.SliderQuestionView;
import com.norvavo.android.survey.view.SurveyActivity;
import com.norvavo.android.survey.view.SurveyConfirmDialog;
import com.norvavo.android.survey.view.SurveyDeclineDialog;
import com.norvavo.android.survey.view.SurveyDialog;
import com.norvavo.android.survey.view.SurveyDialogPresenter;
import com.norvavo.android.survey.view.SurveyPresenter;
import com.norvavo.android.survey.view.SurveyView;

import ext.dagger.Component;
import ext.javax.inject.Singleton;

/**
 * Main application component.
 */
@Singleton
@Component(modules = {SurveyModule.class, AndroidModule.class})
public interface SurveyAppComponent {

    Context getContext();

    SurveyScheduler getSurveyScheduler();

    SurveyStorage getSurveyStorage();

    // In Dagger_SurveyAppComponent the dialog bindings are unscoped, so each call may return a new
    // dialog.
    SurveyDialog getSurveyDialog();

    SurveyDeclineDialog getSurveyDeclineDialog();

    SurveySchedulerTask getSurveySchedulerTask();

    SurveyConfirmDialog getSurveyConfirmDialog();

    // The storage returned by getSurveyStorage is built by the module without member injection; a
    // caller needs this method to give it its DAO.
    void inject(SurveyStorage surveyStorage);

    void inject(QuestionViewFactory questionViewFactory);

    // Dagger_SurveyAppComponent implements this with a no-op injector, so it sets no fields.
    void inject(QuestionAdapter questionAdapter);

    void inject(SurveyActivity surveyActivity);

    void inject(SurveyPresenter surveyPresenter);

    void inject(QuestionView questionView);

    void inject(SingleSelectionQuestionView singleSelectionQuestionView);

    void inject(MultiSelectionQuestionView multiSelectionQuestionView);

    void inject(InputQuestionView inputQuestionView);

    void inject(SliderQuestionView sliderQuestionView);

    void inject(FooterView footerView);

    void inject(SurveyView surveyView);

    // SurveyDialogPresenter has no getter, so callers must build it themselves and pass it here to
    // receive its context, scheduler and activity controller.
    void inject(SurveyDialogPresenter surveyDialogPresenter);

    /**
     * A convenience class for initializing components.
     */
    final class Initializer {
        /**
         * Both arguments must be non-null: a null surveyModule throws NullPointerException in the
         * builder setter, even though build() alone would default it, and a null androidModule
         * throws the same way.
         */
        public static SurveyAppComponent init(SurveyModule surveyModule, AndroidModule androidModule) {
            return Dagger_SurveyAppComponent.builder()
                    .surveyModule(surveyModule)
                    .androidModule(androidModule)
                    .build();
        }
    }
}
