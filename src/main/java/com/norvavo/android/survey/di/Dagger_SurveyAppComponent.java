/*
 * Builds the survey object graph. The Builder collects the two modules, and initialize creates one
 * provider or members injector per binding. Every getter and inject method then only reads from
 * those fields. Bindings wrapped in ScopedProvider are created on first use and shared for the
 * component's lifetime; the other providers ask their factory again on every get. Members
 * injectors for subclasses delegate to their superclass injector, and the chain ends in no-op
 * injectors for framework types, which have nothing to inject.
 */
package com.norvavo.android.survey.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvavo.android.SdkApi;
import com.norvavo.android.inject.AndroidModule;
import com.norvavo.android.inject.AndroidModule$$ProvideContextFactory;
import com.norvavo.android.inject.AndroidModule$$ProvideLayoutInflaterFactory;
import com.norvavo.android.survey.SurveyScheduler;
import com.norvavo.android.survey.SurveySchedulerTask;
import com.norvavo.android.survey.SurveyStorage;
import com.norvavo.android.survey.SurveyStorage$$MembersInjector;
import com.norvavo.android.survey.db.SurveyDao;
import com.norvavo.android.survey.view.FooterView;
import com.norvavo.android.survey.view.FooterView$$MembersInjector;
import com.norvavo.android.survey.view.InputQuestionView;
import com.norvavo.android.survey.view.InputQuestionView$$MembersInjector;
import com.norvavo.android.survey.view.MultiSelectionQuestionView;
import com.norvavo.android.survey.view.MultiSelectionQuestionView$$MembersInjector;
import com.norvavo.android.survey.view.QuestionAdapter;
import com.norvavo.android.survey.view.QuestionView;
import com.norvavo.android.survey.view.QuestionView$$MembersInjector;
import com.norvavo.android.survey.view.QuestionViewFactory;
import com.norvavo.android.survey.view.QuestionViewFactory$$MembersInjector;
import com.norvavo.android.survey.view.SingleSelectionQuestionView;
import com.norvavo.android.survey.view.SingleSelectionQuestionView$$MembersInjector;
import com.norvavo.android.survey.view.SliderQuestionView;
import com.norvavo.android.survey.view.SliderQuestionView$$MembersInjector;
import com.norvavo.android.survey.view.SurveyActivity;
import com.norvavo.android.survey.view.SurveyActivity$$MembersInjector;
import com.norvavo.android.survey.view.SurveyConfirmDialog;
import com.norvavo.android.survey.view.SurveyDeclineDialog;
import com.norvavo.android.survey.view.SurveyDialog;
import com.norvavo.android.survey.view.SurveyDialogPresenter;
import com.norvavo.android.survey.view.SurveyDialogPresenter$$MembersInjector;
import com.norvavo.android.survey.view.SurveyPresenter;
import com.norvavo.android.survey.view.SurveyPresenter$$MembersInjector;
import com.norvavo.android.survey.view.SurveyView;
import com.norvavo.android.survey.view.SurveyView$$MembersInjector;
import com.norvavo.android.ui.controller.ActivityController;

import ext.dagger.MembersInjector;
import ext.dagger.internal.MembersInjectors;
import ext.dagger.internal.ScopedProvider;
import ext.javax.inject.Provider;

public final class Dagger_SurveyAppComponent implements SurveyAppComponent {

  /**
   * Used only by inject(SurveyStorage); it fills the storage's fields with the scoped DAO.
   */
  private MembersInjector<SurveyStorage> surveyStorageMembersInjector;
  private MembersInjector<ContextThemeWrapper> contextThemeWrapperMembersInjector;
  private Provider<SurveySchedulerTask> provideSurveySchedulerTaskProvider;
  private MembersInjector<QuestionView> questionViewMembersInjector;
  private Provider<SurveyDeclineDialog> provideSurveyDeclineDialogProvider;
  private MembersInjector<View> viewMembersInjector;
  private MembersInjector<MultiSelectionQuestionView>
      multiSelectionQuestionViewMembersInjector;
  private MembersInjector<Activity> activityMembersInjector;
  private MembersInjector<QuestionViewFactory> questionViewFactoryMembersInjector;
  private MembersInjector<InputQuestionView> inputQuestionViewMembersInjector;
  private MembersInjector<SurveyActivity> surveyActivityMembersInjector;
  private MembersInjector<SingleSelectionQuestionView>
      singleSelectionQuestionViewMembersInjector;
  private Provider<SdkApi> provideSdkApiProvider;
  private Provider<QuestionViewFactory> provideQuestionViewFactoryProvider;
  private Provider<SurveyDialog> provideSurveyDialogProvider;
  private Provider<SurveyScheduler> provideSurveySchedulerProvider;
  private MembersInjector<ContextWrapper> contextWrapperMembersInjector;
  /**
   * Unscoped, so each get asks AndroidModule for the context again.
   */
  private Provider<Context> provideContextProvider;
  private Provider<SurveyPresenter> provideQuestionPresenterProvider;
  private Provider<SurveyDao> provideSurveyDaoProvider;
  private MembersInjector<ViewGroup> viewGroupMembersInjector;
  private MembersInjector<QuestionAdapter> questionAdapterMembersInjector;
  private MembersInjector<SliderQuestionView> sliderQuestionViewMembersInjector;
  private MembersInjector<LinearLayout> linearLayoutMembersInjector;
  private MembersInjector<SurveyPresenter> surveyPresenterMembersInjector;
  private Provider<ActivityController> provideActivityControllerProvider;
  private Provider<LayoutInflater> provideLayoutInflaterProvider;
  private MembersInjector<SurveyView> surveyViewMembersInjector;
  /**
   * Its factory gets only surveyModule, so the storage returned by getSurveyStorage has its fields
   * filled only if it is also passed to inject(SurveyStorage).
   */
  private Provider<SurveyStorage> provideSurveyStorageProvider;
  private MembersInjector<FooterView> footerViewMembersInjector;
  private MembersInjector<Context> contextMembersInjector;
  private MembersInjector<SurveyDialogPresenter> surveyDialogPresenterMembersInjector;
  private Provider<SurveyConfirmDialog> provideSurveyConfirmDialogProvider;
  private final SurveyModule surveyModule;
  private final AndroidModule androidModule;

  /**
   * The Builder has already checked that androidModule is set and defaulted surveyModule, so
   * initialize can use both modules directly.
   */
  private Dagger_SurveyAppComponent(Builder builder) {
    this.surveyModule = builder.surveyModule;
    this.androidModule = builder.androidModule;
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments matters: each factory receives the current value of the provider
   * fields it is given, and a field read before it is assigned would be null. For example, the
   * context provider comes first because the dialogs and the layout inflater take it, and the
   * scheduler and storage providers precede the scheduler task factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize() {
    this.provideContextProvider =
        AndroidModule$$ProvideContextFactory.create(androidModule);
    // ScopedProvider calls the factory on the first get and returns that same scheduler on every
    // later get.
    this.provideSurveySchedulerProvider =
        ScopedProvider.create(
            SurveyModule$$ProvideSurveySchedulerFactory.create(surveyModule));
    this.provideSurveyStorageProvider =
        ScopedProvider.create(
            SurveyModule$$ProvideSurveyStorageFactory.create(surveyModule));
    // Unscoped, so each getSurveyDialog call invokes the module's factory again; the decline and
    // confirm dialogs below follow the same rule.
    this.provideSurveyDialogProvider =
        SurveyModule$$ProvideSurveyDialogFactory.create(
            surveyModule,
            provideContextProvider);
    this.provideSurveyDeclineDialogProvider =
        SurveyModule$$ProvideSurveyDeclineDialogFactory.create(
            surveyModule,
            provideContextProvider);
    // Each task is built from the scoped scheduler and storage, so every task shares those two
    // instances.
    this.provideSurveySchedulerTaskProvider =
        SurveyModule$$ProvideSurveySchedulerTaskFactory.create(
            surveyModule,
            provideSurveySchedulerProvider, provideSurveyStorageProvider);
    this.provideSurveyConfirmDialogProvider =
        SurveyModule$$ProvideSurveyConfirmDialogFactory.create(
            surveyModule,
            provideContextProvider);
    this.provideLayoutInflaterProvider =
        AndroidModule$$ProvideLayoutInflaterFactory.create(
            androidModule,
            provideContextProvider);
    this.questionViewFactoryMembersInjector =
        QuestionViewFactory$$MembersInjector.create(provideLayoutInflaterProvider);
    // A no-op, so inject(QuestionAdapter) currently sets nothing.
    this.questionAdapterMembersInjector = MembersInjectors.noOp();
    // Scoped: the activity, the four question view types and FooterView all receive this one
    // presenter. The presenter's own fields are filled only through inject(SurveyPresenter).
    this.provideQuestionPresenterProvider =
        ScopedProvider.create(
            SurveyModule$$ProvideQuestionPresenterFactory.create(
                surveyModule));
    // The chain Activity, ContextThemeWrapper, ContextWrapper, Context ends here in a no-op.
    // Injecting a SurveyActivity therefore does nothing for its framework superclasses and then
    // sets its own fields.
    this.contextMembersInjector = MembersInjectors.noOp();
    this.contextWrapperMembersInjector =
        MembersInjectors.delegatingTo(contextMembersInjector);
    this.contextThemeWrapperMembersInjector =
        MembersInjectors.delegatingTo(contextWrapperMembersInjector);
    this.activityMembersInjector =
        MembersInjectors.delegatingTo(contextThemeWrapperMembersInjector);
    // Runs the activity chain first, then sets the shared presenter on the SurveyActivity.
    this.surveyActivityMembersInjector =
        SurveyActivity$$MembersInjector.create(activityMembersInjector, provideQuestionPresenterProvider);
    this.provideSdkApiProvider =
        ScopedProvider.create(SurveyModule$$ProvideSdkApiFactory.create(surveyModule));
    // Gives a presenter the scoped scheduler and the scoped SDK API built just above.
    this.surveyPresenterMembersInjector =
        SurveyPresenter$$MembersInjector.create(
            provideSurveySchedulerProvider, provideSdkApiProvider);
    // The View, ViewGroup, LinearLayout chain ends in a no-op, like the Context chain.
    this.viewMembersInjector = MembersInjectors.noOp();
    this.viewGroupMembersInjector =
        MembersInjectors.delegatingTo(viewMembersInjector);
    this.linearLayoutMembersInjector =
        MembersInjectors.delegatingTo(viewGroupMembersInjector);
    // Each question view subclass below delegates to this injector. A SliderQuestionView, for
    // instance, first gets the layout inflater from here and then the shared presenter.
    this.questionViewMembersInjector =
        QuestionView$$MembersInjector.create(linearLayoutMembersInjector, provideLayoutInflaterProvider);
    this.singleSelectionQuestionViewMembersInjector =
        SingleSelectionQuestionView$$MembersInjector.create(
            questionViewMembersInjector, provideQuestionPresenterProvider);
    this.multiSelectionQuestionViewMembersInjector =
        MultiSelectionQuestionView$$MembersInjector.create(
            questionViewMembersInjector, provideQuestionPresenterProvider);
    this.inputQuestionViewMembersInjector =
        InputQuestionView$$MembersInjector.create(questionViewMembersInjector, provideQuestionPresenterProvider);
    this.sliderQuestionViewMembersInjector =
        SliderQuestionView$$MembersInjector.create(questionViewMembersInjector, provideQuestionPresenterProvider);
    this.footerViewMembersInjector =
        FooterView$$MembersInjector.create(linearLayoutMembersInjector, provideQuestionPresenterProvider);
    // Scoped, and its factory gets only surveyModule. The factory's own layout inflater field is
    // set only when it is passed to inject(QuestionViewFactory).
    this.provideQuestionViewFactoryProvider =
        ScopedProvider.create(
            SurveyModule$$ProvideQuestionViewFactoryFactory.create(surveyModule));
    this.surveyViewMembersInjector =
        SurveyView$$MembersInjector.create(linearLayoutMembersInjector, provideQuestionViewFactoryProvider);
    this.provideActivityControllerProvider =
        ScopedProvider.create(
            SurveyModule$$ProvideActivityControllerFactory.create(
                surveyModule));
    // No provider exists for SurveyDialogPresenter, so callers create it and pass it to inject. It
    // then receives the context, the shared scheduler and the shared activity controller.
    this.surveyDialogPresenterMembersInjector =
        SurveyDialogPresenter$$MembersInjector.create(
            provideContextProvider,
            provideSurveySchedulerProvider,
            provideActivityControllerProvider);
    // Scoped, so every SurveyStorage injected by this component receives the same DAO, built once
    // with the context from AndroidModule.
    this.provideSurveyDaoProvider =
        ScopedProvider.create(
            SurveyModule$$ProvideSurveyDaoFactory.create(
                surveyModule,
                provideContextProvider));
    this.surveyStorageMembersInjector =
        SurveyStorage$$MembersInjector.create(provideSurveyDaoProvider);
  }

  /**
   * Returns whatever AndroidModule provides on each call, since this provider is not scoped.
   */
  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public SurveyScheduler getSurveyScheduler() {
    // Returns the same scheduler on every call after the first.
    return provideSurveySchedulerProvider.get();
  }

  @Override
  public SurveyStorage getSurveyStorage() {
    return provideSurveyStorageProvider.get();
  }

  @Override
  public SurveyDialog getSurveyDialog() {
    return provideSurveyDialogProvider.get();
  }

  @Override
  public SurveyDeclineDialog getSurveyDeclineDialog() {
    // Each call yields a dialog from a fresh factory call, not a cached one.
    return provideSurveyDeclineDialogProvider.get();
  }

  @Override
  public SurveySchedulerTask getSurveySchedulerTask() {
    // Each call builds a task around the shared scheduler and storage.
    return provideSurveySchedulerTaskProvider.get();
  }

  @Override
  public SurveyConfirmDialog getSurveyConfirmDialog() {
    return provideSurveyConfirmDialogProvider.get();
  }

  /**
   * The inject methods fill the fields of objects created elsewhere, using the members injectors
   * set up in initialize, and return nothing.
   */
  @Override
  public void inject(QuestionViewFactory questionViewFactory) {
    questionViewFactoryMembersInjector.injectMembers(questionViewFactory);
  }

  @Override
  public void inject(QuestionAdapter questionAdapter) {
    // Has no effect, because this injector is MembersInjectors.noOp().
    questionAdapterMembersInjector.injectMembers(questionAdapter);
  }

  @Override
  public void inject(SurveyActivity surveyActivity) {
    surveyActivityMembersInjector.injectMembers(surveyActivity);
  }

  @Override
  public void inject(SurveyPresenter surveyPresenter) {
    surveyPresenterMembersInjector.injectMembers(surveyPresenter);
  }

  @Override
  public void inject(QuestionView questionView) {
    questionViewMembersInjector.injectMembers(questionView);
  }

  @Override
  public void inject(SingleSelectionQuestionView singleSelectionQuestionView) {
    singleSelectionQuestionViewMembersInjector.injectMembers(singleSelectionQuestionView);
  }

  @Override
  public void inject(MultiSelectionQuestionView multiSelectionQuestionView) {
    multiSelectionQuestionViewMembersInjector.injectMembers(multiSelectionQuestionView);
  }

  @Override
  public void inject(InputQuestionView inputQuestionView) {
    inputQuestionViewMembersInjector.injectMembers(inputQuestionView);
  }

  @Override
  public void inject(SliderQuestionView sliderQuestionView) {
    sliderQuestionViewMembersInjector.injectMembers(sliderQuestionView);
  }

  @Override
  public void inject(FooterView footerView) {
    footerViewMembersInjector.injectMembers(footerView);
  }

  @Override
  public void inject(SurveyView surveyView) {
    surveyViewMembersInjector.injectMembers(surveyView);
  }

  @Override
  public void inject(SurveyDialogPresenter surveyDialogPresenter) {
    surveyDialogPresenterMembersInjector.injectMembers(surveyDialogPresenter);
  }

  @Override
  public void inject(SurveyStorage surveyStorage) {
    // The only use of surveyStorageMembersInjector; it is how a storage gets its DAO.
    surveyStorageMembersInjector.injectMembers(surveyStorage);
  }

  /**
   * Collects the modules before the component is built. surveyModule is optional and androidModule
   * is required.
   */
  public static final class Builder {
    private SurveyModule surveyModule;
    private AndroidModule androidModule;

    private Builder() {
    }

    public SurveyAppComponent build() {
      // A missing surveyModule is replaced with a new instance, so callers may skip setting it.
      if (surveyModule == null) {
        this.surveyModule = new SurveyModule();
      }
      // AndroidModule has no default here, so build fails until androidModule is set.
      if (androidModule == null) {
        throw new IllegalStateException("androidModule must be set");
      }
      return new Dagger_SurveyAppComponent(this);
    }

    /**
     * Rejects null right away with a NullPointerException naming the module, and returns the
     * builder so calls can be chained.
     */
    public Builder surveyModule(SurveyModule surveyModule) {
      if (surveyModule == null) {
        throw new NullPointerException("surveyModule");
      }
      this.surveyModule = surveyModule;
      return this;
    }

    public Builder androidModule(AndroidModule androidModule) {
      if (androidModule == null) {
        throw new NullPointerException("androidModule");
      }
      this.androidModule = androidModule;
      return this;
    }
  }
}
