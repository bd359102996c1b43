/*
 * Holds one special as read from JSON by Gson, with the JSON keys mapped through the
 * SerializedName annotations, and passes it between components as a Parcelable. The content and
 * geoblocking interfaces it implements are answered from the same fields: both image methods
 * return the thumbnail URL, and the content ID is the numeric id as text. Most getters replace a
 * null or empty value with a default and store that default back in the field, so the default is
 * also what gets parcelled afterwards.
 */
package com.seltato.clipfish.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.seltato.clipfish.api.model.Content;
import com.seltato.clipfish.api.model.SupportGeoblocking;
import com.seltato.clipfish.util.IVWTool;

public class SpecialItem implements Parcelable, Content, SupportGeoblocking, ListItem {

    /**
     * The JSON key "id" fills this field, and both getId and getSpecialId return it.
     */
    @SerializedName(value = "id")
    private int specialId;
    private String title;
    @SerializedName(value = "img_topbanner_ipad")
    private String topBannerUrl;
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

    public SpecialItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field on one side without the other shifts every later value.
     */
    private SpecialItem(Parcel in) {
        specialId = in.readInt();
        title = in.readString();
        topBannerUrl = in.readString();
        thumbnailUrl = in.readString();
        numberOfVideos = in.readString();
        int ordinal = in.readInt();
        // -1 marks a missing geoblocking type; any other value is an index into the enum, so the
        // writer and the reader must see the same constant order.
        geoblockingType = ordinal == -1 ? null : GeoblockingType.values()[ordinal];
        countryCodes = in.readString();
        ivwTag = in.readString();
        agofCode = in.readString();
        posterUrl = in.readString();
    }

    /**
     * Android uses this to rebuild items from a Parcel through the private constructor.
     */
    public static final Creator<SpecialItem> CREATOR = new Creator<SpecialItem>() {
        @Override
        public SpecialItem createFromParcel(Parcel in) {
            return new SpecialItem(in);
        }

        @Override
        public SpecialItem[] newArray(int size) {
            return new SpecialItem[size];
        }
    };

    @Override
    public int getId() {
        return specialId;
    }

    /**
     * Null and empty both become "", and the field is overwritten, so a later writeToParcel sends
     * "" rather than null.
     */
    public String getAgofCode() {
        if (agofCode == null || agofCode.isEmpty()) {
            agofCode = "";
        }
        return agofCode;
    }

    public void setAgofCode(String agofCode) {
        this.agofCode = agofCode;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public String getTitle() {
        if (title == null || title.isEmpty()) {
            title = "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopBannerUrl() {
        if (topBannerUrl == null || topBannerUrl.isEmpty()) {
            topBannerUrl = "";
        }
        return topBannerUrl;
    }

    public void setTopBannerUrl(String topBannerUrl) {
        this.topBannerUrl = topBannerUrl;
    }

    public String getThumbnailUrl() {
        if (thumbnailUrl == null || thumbnailUrl.isEmpty()) {
            thumbnailUrl = "";
        }
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * The count is kept as a string; a missing or empty count reads as "0".
     */
    public String getNumberOfVideos() {
        if (numberOfVideos == null || numberOfVideos.isEmpty()) {
            numberOfVideos = "0";
        }
        return numberOfVideos;
    }

    public void setNumberOfVideos(String numberOfVideos) {
        this.numberOfVideos = numberOfVideos;
    }

    @Override
    public String getIvwTag() {
        // A missing tag is replaced with the placeholder "missing_ivw_tag", which is then kept in
        // the field.
        if (ivwTag == null || ivwTag.isEmpty()) {
            ivwTag = "missing_ivw_tag";
        }
        return ivwTag;
    }

    @Override
    public String getBlurredImage() {
        return getThumbnailUrl();
    }

    @Override
    public String getImageUrl() {
        return getThumbnailUrl();
    }

    @Override
    public String getContentID() {
        return String.valueOf(getId());
    }

    /**
     * Unlike the other setters, this one passes the value through IVWTool.formatTag before storing
     * it; getIvwTag still swaps a null or empty result for the placeholder.
     */
    public void setIvwTag(String ivwTag) {
        this.ivwTag = IVWTool.formatTag(ivwTag);
    }

    @Override
    public GeoblockingType getGeoblockingType() {
        return geoblockingType;
    }

    public void setGeoblockingType(GeoblockingType geoblockingType) {
        this.geoblockingType = geoblockingType;
    }

    public String getCountryCodes() {
        return countryCodes;
    }

    public void setCountryCodes(String countryCodes) {
        this.countryCodes = countryCodes;
    }

    /**
     * Splits on exactly comma plus space: "DE, AT, CH" gives three codes, while "DE,AT" stays one
     * element.
     */
    @Override
    public String[] getGeoAccessList() {
        if (countryCodes == null) {
            return new String[]{};
        }
        return countryCodes.split(", ");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(specialId);
        dest.writeString(title);
        dest.writeString(topBannerUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(numberOfVideos);
        // Writes -1 for a null type so that the Parcel constructor can restore null.
        dest.writeInt(geoblockingType == null ? -1 : geoblockingType.ordinal());
        dest.writeString(countryCodes);
        dest.writeString(ivwTag);
        dest.writeString(agofCode);
        dest.writeString(posterUrl);
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    /**
     * Only null counts as having no poster; any non-null string, even an empty one, returns true.
     */
    public boolean hasPoster() {
        return posterUrl != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Column names for a special's fields; they differ from the JSON keys, for example the id is
     * read from "id" but stored under "special_id".
     */
    public interface SpecialItemColumn {
        String SPECIAL_ID = "special_id";
        String TOPBANNER_URL = "topbanner_url";
        String THUMBNAIL_URL = "thumbnail_url";
        String NUMBEROFVIDEOS = "number_of_videos";
        String SPECIAL_TITLE = "special_title";
        String IVW_TAG = "ivw_tag";
        String AGOF_CODE = "agof_code";

        String GEOBLOCKING_TYPE = "geoblocking_type";
        String COUNTRY_CODES = "country_codes";
    }
}
