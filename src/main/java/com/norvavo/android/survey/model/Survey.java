/*
 * Models a whole survey: its key, texts for the title, the prompt and its buttons, its Branding
 * and its ordered list of Questions. fromString parses JSON text through fromJson, which fills in
 * the scalar fields, then the optional branding, then each question in turn. toJson writes the
 * same structure back. Two surveys count as equal when their keys are equal, whatever their other
 * content.
 */
package com.norvavo.android.survey.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Class representing the whole survey */
public class Survey {

	String surveyKey = "";
	String title = "";
	String description = "";
	String promptHeader = "";
	String promptBody = "";
	String okButtonTitle = "";
	String cancelButtonTitle = "";
	/**
	 * The list starts empty and is filled only through addQuestion, which keeps the order the
	 * questions come in.
	 */
	List<Question> questions = new ArrayList<Question>();
	Branding branding = new Branding();
	
	public Survey() {
	}

	public String getSurveyKey() {
		return surveyKey;
	}

	public void setSurveyKey(String surveyKey) {
		this.surveyKey = surveyKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPromptHeader() {
		return promptHeader;
	}

	public void setPromptHeader(String promptHeader) {
		this.promptHeader = promptHeader;
	}

	public String getPromptBody() {
		return promptBody;
	}

	public void setPromptBody(String promptBody) {
		this.promptBody = promptBody;
	}

	public String getOkButtonTitle() {
		return okButtonTitle;
	}

	public void setOkButtonTitle(String okButtonTitle) {
		this.okButtonTitle = okButtonTitle;
	}

	public String getCancelButtonTitle() {
		return cancelButtonTitle;
	}

	public void setCancelButtonTitle(String cancelButtonTitle) {
		this.cancelButtonTitle = cancelButtonTitle;
	}

	public Branding getBranding() {
		return branding;
	}

	public void setBranding(Branding branding) {
		this.branding = branding;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public void addQuestion(Question question) {
		this.questions.add(question);
	}

	/**
	 * The seven text fields and "questions" are required, so a missing one throws JSONException.
	 * Branding is optional, and without it the survey keeps its empty default Branding.
	 */
	public static Survey fromJson(JSONObject json) throws JSONException {
		Survey survey = new Survey();
		survey.setSurveyKey(json.getString("survey_key"));
		survey.setTitle(json.getString("title"));
		survey.setDescription(json.getString("description"));
		survey.setPromptHeader(json.getString("prompt_header"));
		survey.setPromptBody(json.getString("prompt_body"));
		survey.setOkButtonTitle(json.getString("ok_button_title"));
		survey.setCancelButtonTitle(json.getString("cancel_button_title"));
		
		JSONObject branding = json.optJSONObject("branding");
		if (branding != null) {
			survey.setBranding(Branding.fromJson(branding));
		}
		
		JSONArray questions = json.getJSONArray("questions");
		for (int i=0; i<questions.length(); i++) {
			Question question = Question.fromJson(questions.getJSONObject(i));
			// A single question of unknown type aborts the whole parse instead of being skipped,
			// and the exception message carries that question's JSON.
			if (question.getType() != QuestionType.UNKNOWN)
				survey.addQuestion(question);
			else {
				throw new UnknownQuestionTypeException("Unknown question type: "+questions.getJSONObject(i));
			}
		}
		return survey;
	}
	
	/**
	 * Returns an empty Survey for null text and for any JSONException, which includes an
	 * UnknownQuestionTypeException, so callers never get null or an exception from this method.
	 */
	public static Survey fromString(String surveyStr) {
		if (surveyStr==null)
			return new Survey();
		
		try {
			JSONObject json = new JSONObject(surveyStr);
			return fromJson(json);
		} catch (JSONException e) {
			// malformed input falls back to an empty survey
		}
		return new Survey();
	}
	
	/**
	 * JSONException is caught and only printed, so the caller still gets an object, which may lack
	 * the keys that were due to be written after the failing put.
	 */
	public JSONObject toJson() {		
		JSONObject json = new JSONObject();
		try {
			json.put("survey_key", surveyKey);
			json.put("title", title);
			json.put("description", description);
			json.put("prompt_header", promptHeader);
			json.put("prompt_body", promptBody);
			json.put("ok_button_title", okButtonTitle);
			json.put("cancel_button_title", cancelButtonTitle);
			json.put("branding", branding.toJson());
			
			JSONArray arr = new JSONArray();
			for (Question question : questions) {
				arr.put(question.toJson());
			}
			
			json.put("questions", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Only surveyKey is compared, so two surveys with the same key but different questions are
	 * equal. This matches hashCode, which uses only the key as well.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (object == null || getClass() != object.getClass()) return false;

		Survey survey = (Survey) object;

		if (surveyKey != null ? !surveyKey.equals(survey.surveyKey) : survey.surveyKey != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return surveyKey != null ? surveyKey.hashCode() : 0;
	}

    /**
     * Subclassing JSONException lets fromJson throw it under its existing throws clause, and it
     * lets fromString's catch block treat it like malformed JSON.
     */
    public static class UnknownQuestionTypeException extends JSONException {

        public UnknownQuestionTypeException(String message) {
            super(message);
        }
    }
}
