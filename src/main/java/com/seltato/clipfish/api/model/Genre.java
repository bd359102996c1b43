package com.seltato.clipfish.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One genre of a video's movie data ("movie": {"genre": [...]}).
 */
public class Genre implements Parcelable {

    @SerializedName("name")
    private String name;

    public Genre() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so a field added to one must be
     * added to the other at the same place.
     */
    protected Genre(Parcel in) {
        name = in.readString();
    }

    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
