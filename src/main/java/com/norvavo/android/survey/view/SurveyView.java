/*
 * A vertical-list style container that builds a survey's screen from views supplied by the
 * injected QuestionViewFactory. Callers add a header, separators, one view per question and a
 * footer, in the order they call the add methods. Each question view is tagged from its question
 * id, so getQuestionView can find it again later.
 */
package com.norvavo.android.survey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.Question;
import com.norvavo.android.survey.model.Survey;

import ext.javax.inject.Inject;

/**
 * Custom LinearLayout that can render a {@link com.norvavo.android.survey.model.Survey} model
 */
public class SurveyView extends LinearLayout {
    @Inject
    QuestionViewFactory viewFactory;

    public SurveyView(Context context) {
        super(context);
        init();
    }

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurveyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * In the layout editor, injection is skipped and viewFactory stays null, so the add methods
     * can only be used at runtime.
     */
    private void init() {
        if (!isInEditMode()) {
            SurveyInjector.get().inject(this);
        }
    }

    public void addHeaderView(Survey survey) {
        HeaderView headerView = viewFactory.getHeaderView();
        headerView.setSurvey(survey);
        addView(headerView);
    }

    public void addSeparatorView() {
        addView(viewFactory.getSeparatorView(this));
    }

    public void addFooterView() {
        addView(viewFactory.getFooterView());
    }

    /**
     * An unknown question type yields no view, and then nothing is added, not even the separator.
     * A separator is always placed before each question view that is added.
     */
    public void addQuestionView(Question question, SurveyResult response) {
        QuestionView questionView = viewFactory.getByType(question.getType());
        if (questionView != null) {
            questionView.setTag(generateTag(question));
            questionView.setQuestion(question, response);
            addSeparatorView();
            addView(questionView);
        }
    }

    public QuestionView getQuestionView(Question question) {
        return (QuestionView) findViewWithTag(generateTag(question));
    }

    /**
     * Question id 7 gives the tag "question_7". findViewWithTag returns the first view that
     * matches, so question ids are expected to be unique within one survey.
     */
    String generateTag(Question question) {
        return "question_" + question.getQuestionId();
    }
}
