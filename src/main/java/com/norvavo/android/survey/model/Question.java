/*
 * Models one survey question: a numeric id, a mandatory flag, a label, a QuestionType and a
 * Definition with its options and limits. fromJson reads it from one element of the survey's
 * "questions" array, and setType maps the wire string to an enum constant. toJson writes the
 * constant's wire string back, so a parsed question survives a round trip.
 */
package com.norvavo.android.survey.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Class representing a single question */
public class Question {

	int questionId = -1;
	boolean mandatory = false;
	String label = "";
	QuestionType type = QuestionType.UNKNOWN;
	Definition definition = new Definition();

	public Question() {		
	}

	
	public int getQuestionId() {
		return questionId;
	}

	/**
	 * Gives the id as a decimal string, for example 42 becomes "42", and the default -1 becomes
	 * "-1".
	 */
	public String getQuestionIdStr() {
		return String.valueOf(questionId); 
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public QuestionType getType() {
		return type;
	}

	/**
	 * Takes the wire name, not an enum constant, and any name that QuestionType does not list
	 * becomes UNKNOWN instead of failing here.
	 */
	public void setType(String type) {
		this.type = QuestionType.getByName(type);
	}

	public Definition getDefinition() {
		return definition;
	}

	public void setDefinition(Definition definition) {
		this.definition = definition;
	}


	/**
	 * question_id, label, type and definition are required and throw JSONException when missing or
	 * of the wrong kind, while mandatory defaults to false.
	 */
	public static Question fromJson(JSONObject json) throws JSONException {
		Question question = new Question();
		question.setQuestionId(json.getInt("question_id"));
		question.setMandatory(json.optBoolean("mandatory"));
		question.setLabel(json.getString("label"));
		question.setType(json.getString("type"));
		question.setDefinition(Definition.fromJson(json.getJSONObject("definition")));
		return question;
	}

	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("question_id", questionId);
		json.put("mandatory", mandatory);
		json.put("label", label);
		json.put("type", type.getType());
		json.put("definition", definition.toJson());
		
		return json;
	}
	

}
