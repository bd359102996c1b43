/*
 * Builds the JSON body that submits a survey's answers: the survey key, a fixed "submit" action
 * and a "questions" array. toJson reads the result as a JSON object whose keys are question ids
 * and whose values are answer arrays. toQuestionArray then turns each such entry into an object
 * with a numeric question_id and the same answers array.
 */
package com.norvavo.android.survey.network;

import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Request;
import com.norvavo.android.survey.SurveyResult;
import com.norvavo.android.survey.model.Survey;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyAnswerRequest implements Request {
  private final Survey survey;
  private final SurveyResult surveyResult;

  public SurveyAnswerRequest(Survey survey, SurveyResult surveyResult) {
    this.survey = survey;
    this.surveyResult = surveyResult;
  }

  @Override
  public String toJson() {
    JSONObject object = new JSONObject();

    JsonUtils.safePut(object, "survey_key", survey.getSurveyKey());
    JsonUtils.safePut(object, "action", "submit");

    JSONArray questions = toQuestionArray(surveyResult.toJson());
    JsonUtils.safePut(object, "questions", questions);

    return object.toString();
  }

  private JSONArray toQuestionArray(JSONObject objects) {
    JSONArray array = new JSONArray();
    Iterator<String> keys = objects.keys();

    while (keys.hasNext()) {
      String questionId = keys.next();
      JSONArray answers = objects.optJSONArray(questionId);

      // optJSONArray returns null when the value is missing or isn't an array, so such keys are
      // left out of the request instead of being sent empty.
      if (answers == null) {
        continue;
      }

      // Add in the current answer.
      JSONObject object = new JSONObject();
      // Integer.valueOf turns a key like "12" into the number 12; a key that isn't a decimal
      // integer throws NumberFormatException out of toJson.
      JsonUtils.safePut(object, "question_id", Integer.valueOf(questionId));
      JsonUtils.safePut(object, "answers", answers);

      array.put(object);
    }
    return array;
  }
}
