/*
 * Shows a numeric range question as a SeekBar, with the allowed range as a tip, and reports the
 * position to the SurveyPresenter. onFinishInflate injects the presenter and finds the title and
 * seek bar, even in edit mode. setQuestion then sets the range text, the bar length, the listener
 * and the restored position, in that order.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.norvavo.android.R;
import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.Definition;
import com.norvavo.android.survey.model.Question;

import ext.javax.inject.Inject;

import java.util.Locale;

public class SliderQuestionView extends QuestionView {

    @Inject SurveyPresenter surveyPresenter;

    TitleView titleView;

    SeekBar seekBar;

    public SliderQuestionView(Context context) {
        super(context);
    }

    public SliderQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliderQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        SurveyInjector.get().inject(this);
        titleView = (TitleView) findViewById(R.id.applause_survey_slider_title);
        seekBar = (SeekBar) findViewById(R.id.applause_survey_slider_seekbar);
    }

    @Override
    public void setQuestion(final Question question, SurveyResult result) {
        titleView.setTitle(question.getLabel(), question.isMandatory());

        Definition definition = question.getDefinition();

        int min = definition.getMinValue();
        int max = definition.getMaxValue();

        String rangeFormat = getContext().getString(R.string.applause_survey_slider_requirement);
        String rangeText = String.format(Locale.getDefault(), rangeFormat, min, max);
        tipTextView.setText(rangeText);

        // SeekBar counts from 0, so only the span is used: min 1 and max 10 gives setMax(9),
        // positions 0 to 9, and the presenter receives that raw position, not min plus it.
        seekBar.setMax(max - min);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs on every change, including changes made in code, not only when
                // fromUser is true.
                showTipNotice();
                surveyPresenter.onUpdate(question, String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The listener is already installed, so setProgress may fire onProgressChanged; the
        // explicit onUpdate below still reports the restored value when it equals the current
        // position and no change event fires.
        int progress = result.getProgress(question);
        seekBar.setProgress(progress);
        surveyPresenter.onUpdate(question, String.valueOf(progress));
    }

}
