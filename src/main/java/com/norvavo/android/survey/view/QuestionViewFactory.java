/*
 * Inflates survey views from layout resources: one view per question type, plus the header,
 * separator and footer. The constructor injects the LayoutInflater through SurveyInjector, so a
 * factory can be used right after new with no further setup. Views inflated with a null parent get
 * no layout params from a parent; only the separator is given a parent for that purpose.
 */
package com.norvavo.android.survey.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvavo.android.R;
import com.norvavo.android.survey.di.SurveyInjector;
import com.norvavo.android.survey.model.QuestionType;

import ext.javax.inject.Inject;

public class QuestionViewFactory {

    @Inject LayoutInflater layoutInflater;

    public QuestionViewFactory() {
        SurveyInjector.get().inject(this);
    }

    @SuppressLint("InflateParams")
    public QuestionView getByType(QuestionType type) {
        switch (type) {
            case SINGLE_SELECTION:
                return (QuestionView) layoutInflater.inflate(R.layout.applause_view_question_single_selection, null);
            case INPUT:
                return (QuestionView) layoutInflater.inflate(R.layout.applause_view_question_input, null);
            case MULTIPLE_SELECTION:
                return (QuestionView) layoutInflater.inflate(R.layout.applause_view_question_multi_selection, null);
            case SLIDER:
                return (QuestionView) layoutInflater.inflate(R.layout.applause_view_question_slider, null);
            default:
                return null;
        }
    }

    @SuppressLint("InflateParams")
    public HeaderView getHeaderView() {
        return (HeaderView) layoutInflater.inflate(R.layout.applause_survey_header, null);
    }

    @SuppressLint("InflateParams")
    public View getSeparatorView(ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the caller still has
        // to add the view.
        return layoutInflater.inflate(R.layout.applause_view_question_separator, parent, false);
    }

    @SuppressLint("InflateParams")
    public FooterView getFooterView() {
        return (FooterView) layoutInflater.inflate(R.layout.applause_survey_footer, null);
    }

}
