package com.norvavo.android.survey.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One choice of a selection question. The option id doubles as the id of its view.
 */
public class Option {
	private int optionId;
	private String label;

	public int getOptionId() {
		return optionId;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * option_id and label are required and throw JSONException when missing.
	 */
	public static Option fromJson(JSONObject json) throws JSONException {
		Option option = new Option();
		// getInt and getString throw on a missing key. A parsed option therefore never has a null
		// label.
		option.optionId = json.getInt("option_id");
		option.label = json.getString("label");
		return option;
	}

	/**
	 * Writes the same two keys fromJson reads, so the output parses back to the same id and label.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("option_id", optionId);
		json.put("label", label);
		return json;
	}
}
