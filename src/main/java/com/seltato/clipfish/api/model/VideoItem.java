/*
 * Holds one video's metadata, filled by Gson from the JSON keys named in each @SerializedName, and
 * carries it between Android components as a Parcelable. Most members are plain accessors. A few
 * derive values on each call: the cut list and the geo country list are parsed from stored
 * strings, the genre text is built from the nested VideoMovie, and a null geoblocking type reads
 * as NONE. The Parcel constructor and writeToParcel must handle the same fields in the same order,
 * and CREATOR rebuilds instances through that constructor. Equality and hashing rest on the id
 * alone.
 */
package com.seltato.clipfish.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.seltato.clipfish.api.enums.ContentForm;

import java.util.List;

public class VideoItem implements Parcelable, ItemListItem, SupportGeoblocking {

    @SerializedName("vid")
    private int id;
    @SerializedName("media_image_blur")
    private String thumbnailImageBlurUrl;
    @SerializedName("poster")
    private String posterUrl;
    @SerializedName("media_content_thumbnail_large")
    private String thumbnailLargeUrl;
    @SerializedName("media_thumbnail")
    private String thumbnailSmall;
    @SerializedName("media_videourl_hls")
    private String hlsUrl;
    @SerializedName("media_videourl_wv")
    private String widevineUrl;
    @SerializedName("media_views")
    private int viewCount;
    /**
     * May stay null when the JSON lacks the key; getGeoblockingType hides that by returning NONE.
     */
    @SerializedName("geoblocking")
    private GeoblockingType geoblockingType;
    @SerializedName("link")
    private String webViewUrl;
    @SerializedName("available")
    private boolean available;
    /**
     * Kept as one raw string; getGeoAccessList splits it on each call.
     */
    @SerializedName("geo_countries")
    private String countryCodes;
    @SerializedName("video_ivw_tag")
    private String videoStartIvw;
    @SerializedName("special_ivw_tag")
    private String specialIvwTag;
    @SerializedName("title")
    private String title;
    @SerializedName("descr")
    private String description;
    @SerializedName("display_ascpect_ratio")
    private String aspectRatio;
    @SerializedName("media_length")
    private int durationInSeconds;
    @SerializedName("media_votevalue")
    private float voting;
    @SerializedName("agof_code")
    private String agofCode;
    @SerializedName("content_form")
    private ContentForm contentForm;
    @SerializedName("video_url_wifi_quality")
    private String wifiUrl;
    @SerializedName("video_url_edge_quality")
    private String edgeUrl;
    @SerializedName("category")
    private String category;
    @SerializedName("pridenex_share")
    private String pridenexShare;
    /**
     * Raw comma-separated numbers, parsed into an int array by getPridenexCutlist on every call
     * rather than cached.
     */
    @SerializedName("pridenex_cutlist")
    private String pridenexCutlist;
    @SerializedName("movie")
    private VideoMovie movie;
    @SerializedName("artist")
    private String artist;
    @SerializedName("fsk")
    private int fsk;
    @SerializedName("drm")
    private boolean isDrm;

    @SerializedName("token")
    private String drmToken;


    private int watchProgressPosition;
    @SerializedName("artistId")
    private int artistId;

    public VideoItem() {
        // Gson uses this no-argument constructor when it is present, so a JSON object without an
        // "available" key still yields an available item.
        this.available = true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel holds no field names,
     * so moving, adding or dropping a read here without the matching write shifts every later
     * value.
     */
    protected VideoItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        thumbnailLargeUrl = in.readString();
        thumbnailImageBlurUrl = in.readString();
        posterUrl = in.readString();
        hlsUrl = in.readString();
        widevineUrl = in.readString();
        durationInSeconds = in.readInt();
        voting = in.readFloat();
        description = in.readString();
        agofCode = in.readString();
        specialIvwTag = in.readString();
        pridenexShare = in.readString();
        pridenexCutlist = in.readString();
        // Enums travel as ordinals with -1 meaning null, so the value is turned back into a
        // constant by indexing values().
        int tmpContentForm = in.readInt();
        contentForm = tmpContentForm == -1 ? null : ContentForm.values()[tmpContentForm];
        aspectRatio = in.readString();
        webViewUrl = in.readString();
        countryCodes = in.readString();
        int tmpGeoblockingType = in.readInt();
        geoblockingType = tmpGeoblockingType != -1 ? GeoblockingType.values()[tmpGeoblockingType] : null;
        viewCount = in.readInt();
        // Booleans travel as a single byte, where any nonzero byte reads as true.
        available = in.readByte() != 0;
        wifiUrl = in.readString();
        edgeUrl = in.readString();
        thumbnailSmall = in.readString();
        videoStartIvw = in.readString();
        // The nested movie is read with VideoMovie's class loader so its own CREATOR can be found;
        // a null movie written by writeParcelable comes back as null.
        movie = in.readParcelable(VideoMovie.class.getClassLoader());
        artist = in.readString();
        artistId = in.readInt();
        fsk = in.readInt();
        category = in.readString();
        drmToken = in.readString();
        isDrm = in.readByte() != 0;
    }

    public String getVideoStartIvw() {
        return videoStartIvw;
    }

    public void setVideoStartIvw(String videoStartIvw) {
        this.videoStartIvw = videoStartIvw;
    }

    public String getThumbnailLargeUrl() {
        return thumbnailLargeUrl;
    }

    public void setThumbnailLargeUrl(String thumbnailLargeUrl) {
        this.thumbnailLargeUrl = thumbnailLargeUrl;
    }

    public String getCountryCodes() {
        return countryCodes;
    }

    public void setCountryCodes(String countryCodes) {
        this.countryCodes = countryCodes;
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
        return this.thumbnailLargeUrl;
    }

    public String getBlurredImage() {
        return this.thumbnailImageBlurUrl;
    }

    public void setBlurredImage(String blurredImage) {
        this.thumbnailImageBlurUrl = blurredImage;
    }

    public String getHlsUrl() {
        return this.hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public int getDurationInSeconds() {
        return durationInSeconds;
    }

    public void setDurationInSeconds(int durationInSeconds) {
        this.durationInSeconds = durationInSeconds;
    }

    public float getVoting() {
        return voting;
    }

    public void setVoting(float voting) {
        this.voting = voting;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAgofCode() {
        return agofCode;
    }

    public void setAgofCode(String agofCode) {
        this.agofCode = agofCode;
    }

    public String getPridenexShare() {
        return pridenexShare;
    }

    public void setPridenexShare(String pridenexShare) {
        this.pridenexShare = pridenexShare;
    }

    /**
     * Returns an empty array for null or empty input; otherwise splits on commas and parses each
     * piece, so "5,10,15" gives {5, 10, 15}, and "5,10," gives {5, 10} because split drops
     * trailing empty pieces.
     */
    public int[] getPridenexCutlist() {
        if (pridenexCutlist == null || pridenexCutlist.length() == 0)
            return new int[0];

        int[] cutlist = null;
        try {
            String[] pridenexCutlistStrings = pridenexCutlist.split(",");
            cutlist = new int[pridenexCutlistStrings.length];

            for (int i = 0; i < pridenexCutlistStrings.length; i++) {
                cutlist[i] = Integer.parseInt(pridenexCutlistStrings[i]);
            }
        } catch (Exception e) {
            // a malformed entry stops parsing; remaining slots stay 0
        }
        return cutlist;
    }

    public void setPridenexCutlist(String cutlist) {
        pridenexCutlist = cutlist;
    }

    public ContentForm getContentForm() {
        return contentForm;
    }

    public void setContentForm(ContentForm contentForm) {
        this.contentForm = contentForm;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getSpecialIvwTag() {
        return specialIvwTag;
    }

    public void setSpecialIvwTag(String specialIvwTag) {
        this.specialIvwTag = specialIvwTag;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    @Override
    public String[] getGeoAccessList() {
        if (countryCodes == null)
            return new String[0];

        return countryCodes.split(", ");
    }

    @Override
    public GeoblockingType getGeoblockingType() {
        // Callers never receive null here, so a missing value is treated the same as NONE.
        return geoblockingType != null ? geoblockingType : GeoblockingType.NONE;
    }

    public void setGeoblockingType(GeoblockingType geoblockingType) {
        this.geoblockingType = geoblockingType;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        VideoItem videoItem = (VideoItem) o;
        return id == videoItem.id;
    }

    @Override
    public int hashCode() {
        // Matches equals by using only the id, so hash-based collections treat items with the same
        // id as one.
        return id;
    }

    public void setEdgeUrl(String edgeUrl) {
        this.edgeUrl = edgeUrl;
    }

    public void setWifiUrl(String wifiUrl) {
        this.wifiUrl = wifiUrl;
    }

    public VideoMovie getMovie() {
        return movie;
    }

    public void setThumbnailSmall(String thumbnailSmall) {
        this.thumbnailSmall = thumbnailSmall;
    }

    public String getArtist() {
        return artist;
    }

    public String getWidevineUrl() {
        return widevineUrl;
    }

    public void setWidevineUrl(String widevineUrl) {
        this.widevineUrl = widevineUrl;
    }

    public boolean hasArtist() {
        // Decided by artistId alone, so an item with an artist name but an artistId of 0 reports
        // no artist.
        return (artistId != 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(thumbnailLargeUrl);
        dest.writeString(thumbnailImageBlurUrl);
        dest.writeString(posterUrl);
        dest.writeString(hlsUrl);
        dest.writeString(widevineUrl);
        dest.writeInt(durationInSeconds);
        dest.writeFloat(voting);
        dest.writeString(description);
        dest.writeString(agofCode);
        dest.writeString(specialIvwTag);
        dest.writeString(pridenexShare);
        dest.writeString(pridenexCutlist);
        // A null enum is written as -1, which no ordinal can be, so the reader can tell it apart.
        dest.writeInt(contentForm == null ? -1 : contentForm.ordinal());
        dest.writeString(aspectRatio);
        dest.writeString(webViewUrl);
        dest.writeString(countryCodes);
        dest.writeInt(geoblockingType != null ? geoblockingType.ordinal() : -1);
        dest.writeInt(viewCount);
        dest.writeByte(available ? (byte) 1 : (byte) 0);
        dest.writeString(wifiUrl);
        dest.writeString(edgeUrl);
        dest.writeString(thumbnailSmall);
        dest.writeString(videoStartIvw);
        dest.writeParcelable(movie, flags);
        dest.writeString(artist);
        dest.writeInt(artistId);
        dest.writeInt(fsk);
        dest.writeString(category);
        dest.writeString(drmToken);
        dest.writeByte((byte) (isDrm ? 1 : 0));
    }

    /**
     * Android finds this static field by the name CREATOR when it unparcels a VideoItem; it hands
     * the Parcel to the protected constructor.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public int getFsk() {
        return fsk;
    }

    public boolean hasPoster() {
        // True whenever a poster URL is set, including an empty string.
        return getPosterUrl() != null;
    }

    @Override
    public String getPosterUrl() {
        return posterUrl;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    /**
     * Joins the genre names in list order with ", ", so genres Drama and Comedy give "Drama,
     * Comedy"; with no movie or no genre list the result is an empty string.
     */
    public String getGenre() {
        StringBuilder genreString = new StringBuilder("");
        if (movie != null) {
            List<Genre> genreList = movie.getGenres();
            if (genreList != null) {
                for (int i = 0; i < genreList.size(); i++) {
                    genreString.append(genreList.get(i).getName());
                    // Leaves out the separator after the last name, so no trailing ", " is added.
                    if (i != genreList.size() - 1)
                        genreString.append(", ");
                }
            }
        }
        return genreString.toString();
    }

    public enum VideoItemColumns {
        VIDEO_ID, VIDEO_IVW_TAG, TITLE, DESCRIPTION, THUMBNAIL_URL, MEDIA_LENGTH, VIEWS_COUNT, MEDIA_VOTE_VALUE, WIFI_URL, EDGE_URL, GEOBLOCKING_TYPE, GEO_COUNTRIES, IVW_TAG, SPECIAL_IVW_TAG, WEB_VIEW_URL, DATE_MODIFIED,
    }

    public void setWatchProgressPosition(int watchProgressPosition) {
        this.watchProgressPosition = watchProgressPosition;
    }

    public int getWatchProgressPosition() {
        return watchProgressPosition;
    }

    public boolean isDrmProtected() {
        return isDrm;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public void setDrmToken(String drmToken) {
        this.drmToken = drmToken;
    }

    /**
     * Sets the DRM flag that isDrmProtected returns.
     */
    public void isDrm(boolean drm) {
        isDrm = drm;
    }
}
