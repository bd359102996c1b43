/*
 * Builds the JSON body for declining a survey: just the survey key and a "reject" action. It goes
 * to the same endpoint as answer submission, which sends "submit" instead.
 */
package com.norvavo.android.survey.network;

import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Request;
import com.norvavo.android.survey.model.Survey;

import org.json.JSONObject;

public class SurveyRejectRequest implements Request {
  Survey survey;

  public SurveyRejectRequest(Survey survey) {
    this.survey = survey;
  }

  @Override
  public String toJson() {
    JSONObject object = new JSONObject();

    JsonUtils.safePut(object, "survey_key", survey.getSurveyKey());
    JsonUtils.safePut(object, "action", "reject");

    return object.toString();
  }
}
