/*
 * Wraps the genre list of a movie, read by Gson from the "genre" key, so that it can travel inside
 * a VideoItem's Parcel.
 */
package com.seltato.clipfish.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoMovie implements Parcelable {
    
    @SerializedName("genre")
    private List<Genre> genres;

    public VideoMovie() {
    }

    protected VideoMovie(Parcel in) {
        // Rebuilds the list with Genre's CREATOR, matching the writeTypedList call in
        // writeToParcel.
        genres = in.createTypedArrayList(Genre.CREATOR);
    }

    public static final Creator<VideoMovie> CREATOR = new Creator<VideoMovie>() {
        @Override
        public VideoMovie createFromParcel(Parcel in) {
            return new VideoMovie(in);
        }

        @Override
        public VideoMovie[] newArray(int size) {
            return new VideoMovie[size];
        }
    };

    public List<Genre> getGenres() {
        return genres;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null genre list is written as a null marker and comes back as null.
        dest.writeTypedList(genres);
    }
}
