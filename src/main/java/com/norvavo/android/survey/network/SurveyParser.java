/*
 * Turns a survey-list response into Survey objects. A status other than "OK" yields EMPTY, and so
 * does a missing status because of the "NOT_OK" default; a missing "surveys" array also yields
 * EMPTY. Otherwise each item is parsed on its own, and one that fails is logged and skipped so the
 * rest still load.
 */
package com.norvavo.android.survey.network;

import com.norvavo.android.log.LibLog;
import com.norvavo.android.survey.model.Survey;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyParser {
  static List<Survey> EMPTY = new ArrayList<Survey>();

  public List<Survey> parse(JSONObject object) {
    if (!"OK".equals(object.optString("status", "NOT_OK"))) {
      return EMPTY;
    }

    JSONArray surveyObjects = object.optJSONArray("surveys");
    if (surveyObjects == null) {
      return EMPTY;
    }

    List<Survey> surveys = new ArrayList<Survey>();

    for (int i = 0, end = surveyObjects.length(); i < end; i++) {
      // optJSONObject gives null for entries that aren't objects, such as numbers or JSON null,
      // and those are skipped.
      JSONObject itemObject = surveyObjects.optJSONObject(i);
      if (itemObject == null) {
        continue;
      }

      try {
        Survey survey = Survey.fromJson(itemObject);
        surveys.add(survey);
      } catch (Survey.UnknownQuestionTypeException e) {
        LibLog.dbg(e);
      } catch (JSONException e) {
        LibLog.dbg("Could not parse survey: " + itemObject);
      }
    }

    return surveys;
  }
}
