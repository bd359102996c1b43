/*
 * Holds one metachannel entry that Gson reads from JSON through the @SerializedName keys, and lets
 * it move between Android components as a Parcelable. Gson fills the private fields directly,
 * while the Parcel constructor and writeToParcel copy the same eight fields in one shared order.
 * Its getters serve three views at once: Content for identity and images, ItemListItem for list
 * display, and ReportableItem for the tracking codes.
 */
package com.seltato.clipfish.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Metachannel implements Parcelable, Content, ItemListItem, ReportableItem {

    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "image")
    private String imageUrl;
    
    @SerializedName(value = "poster")
    private String posterUrl;

    @SerializedName(value ="ivw_tag")
    private String ivwTag;
    
    @SerializedName(value ="agof_code")
    private String agofCode;

    @SerializedName(value="media_image_blur")
    private String blurredImage;


    @SerializedName(value = "category")
    private String category;

    public Metachannel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the int id first, then
     * seven strings from title to category. Changing one side without the other shifts every later
     * value.
     */
    protected Metachannel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        imageUrl = in.readString();
        posterUrl = in.readString();
        ivwTag = in.readString();
        agofCode = in.readString();
        blurredImage = in.readString();
        category = in.readString();
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * Builds the string ID from the numeric id, so id 42 gives "42". It is never null; when the
     * JSON has no id, the default 0 gives "0".
     */
    @Override
    public String getContentID() {
        return String.valueOf(id);
    }

    @Override
    public String getAgofCode() {
        return agofCode;
    }

    public void setAgofCode(String agofCode) {
        this.agofCode = agofCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(imageUrl);
        parcel.writeString(posterUrl);
        parcel.writeString(ivwTag);
        parcel.writeString(agofCode);
        parcel.writeString(blurredImage);
        parcel.writeString(category);
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array
     * filled with nulls.
     */
    public static final Creator<Metachannel> CREATOR = new Creator<Metachannel>() {
        @Override
        public Metachannel createFromParcel(Parcel in) {
            return new Metachannel(in);
        }

        @Override
        public Metachannel[] newArray(int size) {
            return new Metachannel[size];
        }
    };
}
