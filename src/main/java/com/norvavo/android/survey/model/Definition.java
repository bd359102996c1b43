/*
 * Holds the per-question settings: the answer options, whether they are shown in random order,
 * limits on how many choices and how long an input may be, and slider bounds with labels. fromJson
 * builds it from a question's "definition" object, turning each "options" element into an Option,
 * and toJson writes the same keys back. The getters are read where a question is shown and its
 * answer checked.
 */
package com.norvavo.android.survey.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Class representing the definition of the question */
public class Definition {

	List<Option> options = new ArrayList<Option>();
	
	boolean mixedOrder = false;
	/**
	 * A new Definition starts with -1 for the minimums and 65535 for the maximums, but these
	 * values hold only until fromJson or a setter replaces them.
	 */
	long minNumberOfChoices = -1;
	long maxNumberOfChoices = 65535;
	long minLength = -1;
	long maxLength = 65535;
	
	String minValueLabel = "";
	String maxValueLabel = "";
	/**
	 * Both slider bounds start at -1.
	 */
	int minValue = -1;
	int maxValue = -1;
	

	
	public Definition() {
	}
	
	
	public List<Option> getOptions() {
		return options;
	}
	
	/**
	 * When mixedOrder is false this returns the stored list itself, so changes to it change the
	 * definition. When it is true, only a copy is shuffled, so getOptions keeps the original order
	 * and each call can give a different order.
	 */
	public List<Option> getMixedOptions() {
		if (!mixedOrder)
			return getOptions();
		else {
			List<Option> mixed = new ArrayList<Option>(getOptions());
			Collections.shuffle(mixed);
			return mixed;
		}
	}
	
	public void addOption(Option option) {
		this.options.add(option);
	}

	public boolean isMixedOrder() {
		return mixedOrder;
	}

	public void setMixedOrder(boolean mixedOrder) {
		this.mixedOrder = mixedOrder;
	}

	public long getMinNumberOfChoices() {
		return minNumberOfChoices;
	}

	public void setMinNumberOfChoices(long minNumberOfChoices) {
		this.minNumberOfChoices = minNumberOfChoices;
	}

	public long getMaxNumberOfChoices() {
		return maxNumberOfChoices;
	}

	public void setMaxNumberOfChoices(long maxNumberOfChoices) {
		this.maxNumberOfChoices = maxNumberOfChoices;
	}

	public long getMinLength() {
		return minLength;
	}

	public void setMinLength(long minLength) {
		this.minLength = minLength;
	}

	public long getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(long maxLength) {
		this.maxLength = maxLength;
	}

	public String getMinValueLabel() {
		return minValueLabel;
	}

	public void setMinValueLabel(String minValueLabel) {
		this.minValueLabel = minValueLabel;
	}

	public String getMaxValueLabel() {
		return maxValueLabel;
	}

	public void setMaxValueLabel(String maxValueLabel) {
		this.maxValueLabel = maxValueLabel;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	
	/**
	 * Every scalar key is optional: optLong, optInt and optBoolean give 0 or false for a missing
	 * key, and optString gives an empty string. So a JSON object without max_input_length sets
	 * maxLength to 0, not to the 65535 default.
	 */
	public static Definition fromJson(JSONObject json) throws JSONException {
		Definition def = new Definition();
		def.setMixedOrder(json.optBoolean("mixed_order"));
		def.setMaxLength(json.optLong("max_input_length"));
		def.setMinLength(json.optLong("min_input_length"));
		def.setMinNumberOfChoices(json.optLong("min_number_of_choices"));
		def.setMaxNumberOfChoices(json.optLong("max_number_of_choices"));
		def.setMaxValue(json.optInt("max_slider_value"));
		def.setMinValue(json.optInt("min_slider_value"));
		def.setMaxValueLabel(json.optString("max_slider_value_label"));
		def.setMinValueLabel(json.optString("min_slider_value_label"));
		
		// A missing or non-array "options" leaves the list empty, but an element that is not an
		// object makes getJSONObject throw JSONException, which stops the whole parse.
		JSONArray arr = json.optJSONArray("options");
		if (arr != null)
			for (int i=0; i<arr.length(); i++) {
				Option option = Option.fromJson(arr.getJSONObject(i));
				def.addOption(option);
			}
		
		return def;
	}
	
	/**
	 * Always writes an "options" array, empty when there are no options, so fromJson on the output
	 * rebuilds the same option list.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("mixed_order", mixedOrder);
		json.put("max_input_length", maxLength);
		json.put("min_input_length", minLength);
		json.put("min_number_of_choices", minNumberOfChoices);
		json.put("max_number_of_choices", maxNumberOfChoices);
		json.put("max_slider_value", maxValue);
		json.put("min_slider_value", minValue);
		json.put("max_slider_value_label", maxValueLabel);
		json.put("min_slider_value_label", minValueLabel);
		
		JSONArray arr = new JSONArray();
		for (Option option : options) {
			arr.put(option.toJson());
		}
		
		json.put("options", arr);
		return json;
	}
}
