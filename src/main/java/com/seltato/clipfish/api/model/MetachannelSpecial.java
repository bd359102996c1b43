/*
 * Models a special listed under a metachannel; Gson fills it from the @SerializedName keys and it
 * moves between Android components as a Parcelable. The parcel holds nine values in a fixed order.
 * Poster and sortType sit in different positions than the fields of Metachannel, so the two
 * classes cannot share a reader. The poster is exposed both as getPosterUrl for list display and
 * through getPoster and setPoster.
 */
package com.seltato.clipfish.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MetachannelSpecial implements Parcelable, Content, ItemListItem, ReportableItem {

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "image")
    private String imageUrl;

    @SerializedName(value = "ivw_tag")
    private String ivwTag;
    
    @SerializedName(value = "agof_code")
    private String agofCode;

    @SerializedName(value = "poster")
    private String poster;

    @SerializedName(value ="media_image_blur")
    private String blurredImage;

    @SerializedName(value = "sort_typ")
    private String sortType;

    @SerializedName(value = "category")
    private String category;

    public MetachannelSpecial() {
    }

    /**
     * Must follow the order of writeToParcel: id, title, imageUrl, ivwTag, agofCode, poster,
     * blurredImage, sortType, category. A mismatch silently puts strings into the wrong fields.
     */
    protected MetachannelSpecial(Parcel in) {
        id = in.readInt();
        title = in.readString();
        imageUrl = in.readString();
        ivwTag = in.readString();
        agofCode = in.readString();
        poster = in.readString();
        blurredImage = in.readString();
        sortType = in.readString();
        category = in.readString();
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Builds the ID from the int id, so 7 becomes "7". If the JSON has no id, the default 0 is
     * kept and the result is "0".
     */
    @Override
    public String getContentID() {
        return String.valueOf(id);
    }

    /**
     * Returns the same field as getPoster, so setPoster changes what lists show.
     */
    @Override
    public String getPosterUrl() {
        return poster;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getIvwTag() {
        return ivwTag;
    }

    public void setIvwTag(String ivwTag) {
        this.ivwTag = ivwTag;
    }

    @Override
    public String getBlurredImage() {
        return blurredImage;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getAgofCode() {
        return agofCode;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id as an int and the rest as strings that may be null; writeString accepts null
     * and readString gives it back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(imageUrl);
        parcel.writeString(ivwTag);
        parcel.writeString(agofCode);
        parcel.writeString(poster);
        parcel.writeString(blurredImage);
        parcel.writeString(sortType);
        parcel.writeString(category);
    }

    public static final Creator<MetachannelSpecial> CREATOR = new Creator<MetachannelSpecial>() {
        @Override
        public MetachannelSpecial createFromParcel(Parcel in) {
            return new MetachannelSpecial(in);
        }

        @Override
        public MetachannelSpecial[] newArray(int size) {
            return new MetachannelSpecial[size];
        }
    };
}
