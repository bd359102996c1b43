/*
 * Hosts the survey screen and forwards its lifecycle to the SurveyPresenter. The presenter is
 * injected in the constructor, so it already exists in onCreate. There it reads the saved state
 * and the intent before the adapter is attached to the container. Resume hands it this activity
 * and the adapter, while pause, state saving and back presses are passed on to it.
 */
package com.norvavo.android.survey.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.Survey;
import com.norvavo.android.util.AnimationLoader;

import ext.javax.inject.Inject;

public class SurveyActivity extends Activity {

    @Inject SurveyPresenter presenter;

    QuestionAdapter adapter = new QuestionAdapter();
    View thanksLayout;

    public SurveyActivity() {
        SurveyInjector.get().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.applause_activity_survey);

        presenter.create(savedInstanceState, getIntent());

        SurveyView container = (SurveyView) findViewById(R.id.applause_survey_container);
        adapter.attach(container);

        thanksLayout = findViewById(R.id.applause_survey_thank_you);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The presenter receives this activity again on every resume, and pause tells it before
        // super.onPause runs.
        presenter.resume(this, adapter);
    }

    @Override
    protected void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        presenter.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen on back is up to the presenter.
        presenter.onBackPressed();
    }

    void displayThanks() {
        thanksLayout.setVisibility(View.VISIBLE);
        AnimationLoader animationLoader = DaggerInjector.get().getAnimationLoader();
        Animation fadeInAnimation = animationLoader.loadAnimation(android.R.anim.fade_in);
        thanksLayout.startAnimation(fadeInAnimation);
    }

    /**
     * The intent is built from SurveyInjector's context, not from an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; the survey travels as a JSON string under "SURVEY_KEY".
     */
    public static Intent newIntent(Survey survey) {
        Context context = SurveyInjector.get().getContext();
        Intent intent = new Intent(context, SurveyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("SURVEY_KEY", survey.toJson().toString());
        return intent;
    }

}
