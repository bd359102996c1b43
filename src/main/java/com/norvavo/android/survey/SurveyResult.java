/*
 * Holds a user's survey answers as a JSON object that maps each question id string to a JSON array
 * of string values. It reads these answers back as typed values for the dialog and the validator.
 */
package com.norvavo.android.survey;

import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.survey.model.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyResult {

  /**
   * Starts empty. Every stored answer, even a single one, sits inside an array, so readers can
   * always use optJSONArray.
   */
  JSONObject responses = new JSONObject();

  public SurveyResult() {
  }

  public SurveyResult(String data) {
    // A null or unparsable string yields an empty result rather than an error.
    if (data != null) {
      try {
        responses = new JSONObject(data);
      }
      catch (JSONException e) {
        responses = new JSONObject();
      }
    }
  }

  public static SurveyResult fromString(String response) {
    return new SurveyResult(response);
  }

  public void put(Question question, String value) {
    String questionId = question.getQuestionIdStr();
    switch (question.getType()) {
      case MULTIPLE_SELECTION:
        toggleValue(questionId, value);
        break;
      case SLIDER:
        // Shifts the slider's zero-based position to the real value: with minimum 5 and position 3
        // the stored value is "8". A non-integer value throws NumberFormatException.
        value = String.valueOf(Integer.valueOf(value) + question.getDefinition().getMinValue());
        // now fallthrough to put
      default:
        putValue(questionId, value);
        break;
    }
  }

  /**
   * Adds the value if absent and removes it if present. For example, ["a","b"] toggled with "a"
   * becomes ["b"], and toggled with "c" becomes ["a","b","c"]. The array is rebuilt, so all copies
   * of a present value are dropped.
   */
  private void toggleValue(String key, String value) {
    JSONArray array = responses.optJSONArray(key);
    if (array == null) {
      array = new JSONArray();
      array.put(value);
      JsonUtils.safePut(responses, key, array);
    }
    else {
      JSONArray newArray = new JSONArray();
      int len = array.length();
      boolean found = false;
      for (int i = 0; i < len; i++) {
        if (!array.optString(i).equals(value)) {
          newArray.put(array.optString(i));
        }
        else {
          found = true;
        }
      }
      if (!found) {
        newArray.put(value);
      }
      JsonUtils.safePut(responses, key, newArray);
    }
  }

  private void putValue(String key, String value) {
    JSONArray array = new JSONArray();
    array.put(value);
    JsonUtils.safePut(responses, key, array);
  }

  public JSONObject toJson() {
    return responses;
  }

  public String toString() {
    return toJson().toString();
  }

  public int getProgress(Question question) {
    int progress = getInt(question);
    if (progress < 0) {
      return 0;
    }
    // Reverses the shift done in put, so a stored 8 with minimum 5 gives position 3. A missing,
    // non-numeric or negative answer gives 0.
    return progress - question.getDefinition().getMinValue();
  }

  public boolean hasResponse(Question question) {
    return getArray(question).length() > 0;
  }

  int getInt(Question question) {
    JSONArray array = responses.optJSONArray(question.getQuestionIdStr());
    if (array == null) {
      return -1;
    }
    // -1 marks a missing or non-numeric first element.
    return array.optInt(0, -1);
  }

  public JSONArray getArray(Question question) {
    JSONArray array = responses.optJSONArray(question.getQuestionIdStr());
    if (array == null) {
      return new JSONArray();
    }
    return array;
  }

  public String getString(Question question) {
    JSONArray array = responses.optJSONArray(question.getQuestionIdStr());
    if (array == null) {
      return "";
    }
    return array.optString(0, "");
  }

  public boolean contains(Question question, int value) {
    JSONArray array = responses.optJSONArray(question.getQuestionIdStr());
    if (array != null) {
      int len = array.length();
      for (int i = 0; i < len; i++) {
        if (value == array.optInt(i, -1)) {
          return true;
        }
      }
    }
    return false;
  }
}
