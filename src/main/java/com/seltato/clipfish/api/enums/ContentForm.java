/*
 * Lists the two content forms and ties each constant to its JSON token, so Gson and getValue use
 * the same string.
 */
package com.seltato.clipfish.api.enums;

import com.google.gson.annotations.SerializedName;

public enum ContentForm {

    @SerializedName(value="long_form")
    LONG("long_form"),
    @SerializedName(value="short_form")
    SHORT("short_form");

    private String value;

    ContentForm(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
