package com.norvavo.android.survey.db;

import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.SurveyState;
import com.norvavo.android.survey.model.Survey;

import java.util.List;

/**
 * Data access object for managing the surveys.
 */
public interface SurveyDao {
    /**
     * Insert survey or update if already exists.
     *
     * @param survey survey to modify
     * @param state  state to which the survey would be marked
     * @param result result of the survey to store
     */
    void insertOrUpdate(Survey survey, SurveyState state, SurveyResult result);

    /**
     * Insert survey.
     *
     * @param survey survey to insert
     * @param state  state to which the survey would be marked
     */
    void insert(Survey survey, SurveyState state);

    /**
     * Updates state on the survey.
     */
    void updateState(Survey survey, SurveyState state);

    /**
     * Queries for surveys in a state.
     */
    List<Survey> findByState(SurveyState state);

    /**
     * Queries answers to the given survey.
     */
    SurveyResult getAnswerForSurvey(Survey survey);
}
