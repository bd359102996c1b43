/*
 * Models a special teaser as Content for lists; Gson reads it from JSON and it is passed on as a
 * Parcelable. Unlike the other models, its content ID comes from a separate content_id key instead
 * of being built from the numeric id. Only the Parcel constructor is declared, so Gson creates
 * instances without running a constructor.
 */
package com.seltato.clipfish.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SpecialTeaser implements Parcelable, Content, ItemListItem {


    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "content_id")
    private String contentID;

    @SerializedName(value = "image")
    private String thumbnailUrl;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "ivw_tag")
    private String ivwTag;

    @SerializedName(value = "agof_code")
    private String agofCode;

    // TODO must be initialized
    private String blurredImage;

    @SerializedName(value = "category")
    private String category;

    @SerializedName(value = "poster")
    private String poster;

    /**
     * Follows writeToParcel field for field: id, contentID, thumbnailUrl, title, ivwTag, agofCode,
     * blurredImage, category.
     */
    protected SpecialTeaser(Parcel in) {
        id = in.readInt();
        contentID = in.readString();
        thumbnailUrl = in.readString();
        title = in.readString();
        ivwTag = in.readString();
        agofCode = in.readString();
        blurredImage = in.readString();
        category = in.readString();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageUrl() {
        return thumbnailUrl;
    }

    @Override
    public String getPosterUrl() {
        return poster;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Returns the content_id string exactly as sent, so it may be null or differ from the numeric
     * id.
     */
    @Override
    public String getContentID() {
        return contentID;
    }

    @Override
    public String getIvwTag() {
        return ivwTag;
    }

    public String getAgofCode() {
        return agofCode;
    }

    @Override
    public String getBlurredImage() {
        return blurredImage;
    }

    @Override
    public String getCategory() {
        return category;
    }

    /**
     * Writes eight values in the order the Parcel constructor reads them; an int and a string must
     * never trade places.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(contentID);
        parcel.writeString(thumbnailUrl);
        parcel.writeString(title);
        parcel.writeString(ivwTag);
        parcel.writeString(agofCode);
        parcel.writeString(blurredImage);
        parcel.writeString(category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecialTeaser> CREATOR = new Creator<SpecialTeaser>() {
        @Override
        public SpecialTeaser createFromParcel(Parcel in) {
            return new SpecialTeaser(in);
        }

        @Override
        public SpecialTeaser[] newArray(int size) {
            return new SpecialTeaser[size];
        }
    };
}
