/*
 * Lists the question kinds, each paired with the string used for it in survey JSON, and looks a
 * kind up by that string.
 */
package com.norvavo.android.survey.model;

/** Enum with possible question types */
public enum QuestionType {
	SINGLE_SELECTION("single_selection"),
	INPUT("input"),
	MULTIPLE_SELECTION("multiple_selection"),
	SLIDER("slider"),
	UNKNOWN("unknown");
	
	
	
	String type;
	
	private QuestionType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
	
	/**
	 * Scans the constants in declaration order and compares the wire strings exactly and
	 * case-sensitively, so "Slider", null or any unlisted name returns UNKNOWN.
	 */
	public static QuestionType getByName(String name) {
		for (QuestionType type : values()) {
			if (type.type.equals(name))
				return type;
		}	
		
		return UNKNOWN;
	} 
}
