/*
 * Holds the detail record of one special fetched by id, and only Gson fills it. Besides list
 * display, it exposes the related-videos sort key and the two tracking codes.
 */
package com.seltato.clipfish.api.model;

import com.google.gson.annotations.SerializedName;

public class SpecialById implements ItemListItem {

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "category")
    private String category;

    /**
     * Read from the related_videos_category_sort key, not from sort_typ as in MetachannelSpecial.
     */
    @SerializedName(value = "related_videos_category_sort")
    private String sortType;

    @SerializedName(value = "image")
    private String image;

    @SerializedName(value = "ivw_tag")
    private String ivwTag;

    @SerializedName(value = "agof_code")
    private String agofCode;

    public SpecialById() {

    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageUrl() {
        return image;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getSortType() {
        return sortType;
    }

    public String getIvwTag() {
        return ivwTag;
    }

    public String getAgofCode() {
        return agofCode;
    }

    /**
     * Always null, because this record maps no poster key.
     */
    @Override
    public String getPosterUrl() {
        return null;
    }
}
