/*
 * A small metachannel summary for lists. Only Gson fills it, since it has no setters and no parcel
 * support, and the JSON "image" key supplies getImageUrl.
 */
package com.seltato.clipfish.api.model;

import com.google.gson.annotations.SerializedName;

public class MetachannelTeaser implements ItemListItem {

    @SerializedName(value="id")
    private int id;

    @SerializedName(value="title")
    private String title;


    @SerializedName(value = "image")
    private String thumbnailLargeUrl;

    @SerializedName(value = "category")
    private String category;

    public MetachannelTeaser() {
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageUrl() {
        return thumbnailLargeUrl;
    }

    @Override
    public String getCategory() {
        return category;
    }

    /**
     * Always null, because the teaser's JSON mapping has no poster key.
     */
    @Override
    public String getPosterUrl() {
        return null;
    }
}
