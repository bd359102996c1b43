/*
 * Maps survey operations onto server endpoints through the inherited doRequestWithLogs. Listing
 * parses the response into Survey objects. Submitting answers and declining both post to the same
 * submit endpoint and ignore the response; the "action" field in each request body tells them
 * apart.
 */
package com.norvavo.android.survey.network;

import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.BaseApiAdapter;
import com.norvavo.android.survey.model.Survey;

import java.util.List;

import org.json.JSONObject;

public class SurveyApiAdapter extends BaseApiAdapter {
  public List<Survey> queryForAll(SurveyListRequest request) throws ApiInterface.ApiException {
    JSONObject object = doRequestWithLogs("device/survey_list", request);
    return new SurveyParser().parse(object);
  }

  public void storeAnswers(SurveyAnswerRequest request) throws ApiInterface.ApiException {
    doRequestWithLogs("device/survey_submit", request);
  }

  public void decline(SurveyRejectRequest request) throws ApiInterface.ApiException {
    doRequestWithLogs("device/survey_submit", request);
  }
}
