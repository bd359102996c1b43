/*
 * Builds the JSON body for fetching the survey list, holding only the current session's key, which
 * is read from the database each time toJson runs.
 */
package com.norvavo.android.survey.network;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.protocol.Request;

import org.json.JSONObject;

public class SurveyListRequest implements Request {
  @Override
  public String toJson() {
    SessionModel session = DaggerInjector.get().getDbInterface().getCurrentSession();

    JSONObject object = new JSONObject();
    JsonUtils.safePut(object, "session_key", session.getKey());

    return object.toString();
  }
}
