/*
 * Wraps the search suggestion strings that Gson reads from the JSON "items" array; getResults is
 * null when that key is missing.
 */
package com.seltato.clipfish.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSuggest {

    @SerializedName(value = "items")
    private List<String> results;

    public SearchSuggest() {

    }

    public List<String> getResults() {
        return results;
    }
}
