/*
 * Models a special that carries geoblocking data; Gson reads it from JSON and it moves between
 * components as a Parcelable. The geoblocking mode and a comma-separated country string feed the
 * SupportGeoblocking accessors, which callers combine to decide access. The parcel carries ten
 * values in a fixed order and stores the enum as its ordinal. Only the Parcel constructor is
 * declared, so Gson creates instances without running a constructor.
 */
package com.seltato.clipfish.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Special implements Parcelable, Content, ItemListItem, SupportGeoblocking {

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "img_thumbnail")
    private String thumbnailUrl;

    @SerializedName(value = "num_videos")
    private String numberOfVideos;

    @SerializedName(value = "geoblocking")
    private GeoblockingType geoblockingType;

    @SerializedName(value = "geo_countries")
    private String countryCodes;

    @SerializedName(value = "ivw_tag")
    private String ivwTag;

    @SerializedName(value = "agof_code")
    private String agofCode;

    @SerializedName(value = "poster")
    private String posterUrl;

    @SerializedName(value = "category")
    private String category;


    protected Special(Parcel in) {
        id = in.readInt();
        title = in.readString();
        thumbnailUrl = in.readString();
        numberOfVideos = in.readString();
        // -1 marks a null enum. Any other value is an index into GeoblockingType.values(), so the
        // order of the constants must be the same when writing and reading.
        int tmpGeoblockingType = in.readInt();
        geoblockingType = tmpGeoblockingType == -1 ? null : GeoblockingType.values()[tmpGeoblockingType];
        countryCodes = in.readString();
        ivwTag = in.readString();
        agofCode = in.readString();
        posterUrl = in.readString();
        category = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getImageUrl() {
        return thumbnailUrl;
    }

    /**
     * Returns the plain thumbnail URL, because this model has no separate blurred image field.
     */
    @Override
    public String getBlurredImage() {
        return thumbnailUrl;
    }

    @Override
    public String getContentID() {
        return String.valueOf(id);
    }

    public String getIvwTag() {
        return ivwTag;
    }

    public void setIvwTag(String ivwTag) {
        this.ivwTag = ivwTag;
    }

    public String getAgofCode() {
        return agofCode;
    }

    @Override
    public String getPosterUrl() {
        return posterUrl;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(thumbnailUrl);
        parcel.writeString(numberOfVideos);
        // Stores the enum as its ordinal, so WHITELIST is 1, or -1 when the value is absent.
        // Reordering the enum constants changes what stored values mean.
        parcel.writeInt(geoblockingType == null ? -1 : geoblockingType.ordinal());
        parcel.writeString(countryCodes);
        parcel.writeString(ivwTag);
        parcel.writeString(agofCode);
        parcel.writeString(posterUrl);
        parcel.writeString(category);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /*
     * GeoblockingType Settings
     */
    @Override
    public GeoblockingType getGeoblockingType() {
        return this.geoblockingType;
    }

    @Override
    public String[] getGeoAccessList() {
        // Splits on a comma followed by one space, so "DE, AT" gives ["DE", "AT"], while "DE,AT"
        // stays a single element. Null gives an empty array instead of null.
        return countryCodes == null ? new String[0] : countryCodes.split(", ");
    }

    public static final Creator<Special> CREATOR = new Creator<Special>() {
        @Override
        public Special createFromParcel(Parcel in) {
            return new Special(in);
        }

        @Override
        public Special[] newArray(int size) {
            return new Special[size];
        }
    };


}
