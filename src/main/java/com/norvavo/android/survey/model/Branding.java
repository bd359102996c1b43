/*
 * Holds the logo and the header and button colors for a survey as plain strings, and converts them
 * to and from a JSON object using the keys logo_url, header_bg_color, button_bg_color and
 * button_txt_color. Survey creates one from its optional "branding" object and writes it back out
 * in toJson.
 */
package com.norvavo.android.survey.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Class representing a branding information for a survey */
public class Branding {
	
	String companyLogo = "";
	String headerColor = ""; 
	String buttonBackgroundColor = "";
	String buttonTextColor = "";
	
	public Branding() {}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	public String getHeaderColor() {
		return headerColor;
	}

	public void setHeaderColor(String headerColor) {
		this.headerColor = headerColor;
	}

	public String getButtonBackgroundColor() {
		return buttonBackgroundColor;
	}

	public void setButtonBackgroundColor(String buttonBackgroundColor) {
		this.buttonBackgroundColor = buttonBackgroundColor;
	}

	public String getButtonTextColor() {
		return buttonTextColor;
	}

	public void setButtonTextColor(String buttonTextColor) {
		this.buttonTextColor = buttonTextColor;
	}

	
	/**
	 * Every key is read with optString, so a missing key yields an empty string instead of an
	 * exception, and a partial branding object still parses.
	 */
	public static Branding fromJson(JSONObject json) throws JSONException {
		Branding branding = new Branding();
		branding.setCompanyLogo(json.optString("logo_url"));
		branding.setHeaderColor(json.optString("header_bg_color"));
		branding.setButtonBackgroundColor(json.optString("button_bg_color"));
		branding.setButtonTextColor(json.optString("button_txt_color"));
		return branding;
	}
	
	/**
	 * Writes the same four keys that fromJson reads, so the output can be parsed back by fromJson.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("logo_url", companyLogo);
		json.put("header_bg_color", headerColor);
		json.put("button_bg_color", buttonBackgroundColor);
		json.put("button_txt_color", buttonTextColor);
		return json;
	}
	

}
