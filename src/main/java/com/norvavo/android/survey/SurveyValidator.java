/*
 * Checks a survey result against each question's definition and reports whether every question
 * passed.
 */
package com.norvavo.android.survey;

import com.norvavo.android.survey.model.Definition;
import com.norvavo.android.survey.model.Question;
import com.norvavo.android.survey.model.Survey;

import org.json.JSONArray;

public class SurveyValidator {

  public boolean validate(Survey survey, SurveyResult result) {
    boolean isValid = true;
    for (Question question : survey.getQuestions()) {
      // &= keeps the loop going after a failure, so every question is validated, not only those
      // before the first failure.
      isValid &= validateQuestion(question, result);
    }
    return isValid;
  }

  public boolean validateQuestion(Question question, SurveyResult result) {
    Definition definition = question.getDefinition();
    // An optional question with no answer passes, whatever its type.
    if (!question.isMandatory() && !result.hasResponse(question)) {
      return true;
    }
    switch (question.getType()) {
      case SINGLE_SELECTION:
        return result.getInt(question) != -1;
      case MULTIPLE_SELECTION:
        JSONArray array = result.getArray(question);
        // Both bounds are inclusive: with min 1 and max 3, one to three choices pass.
        return !(array.length() < definition.getMinNumberOfChoices()
             || array.length() > definition.getMaxNumberOfChoices());
      case INPUT:
        String value = result.getString(question);
        return !(value.length() > definition.getMaxLength() || value.length() < definition.getMinLength());
      case SLIDER:
        return result.hasResponse(question);
      // Unknown types fail unless the question is optional and unanswered.
      case UNKNOWN:
      default:
        return false;
    }
  }
}
