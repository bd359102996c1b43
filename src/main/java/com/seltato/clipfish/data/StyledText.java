/*
 * Carries one piece of text with a style name, a font size and the space below it, filled by Gson
 * and passed around as a Parcelable.
 */
package com.seltato.clipfish.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Styled Text is a text which has an individual text style
 */
public class StyledText implements Parcelable {
    /**
     * The JSON key "txt" holds the text and "type" holds the style name.
     */
    @SerializedName(value = "txt")
    private String text;
    @SerializedName(value = "type")
    private String style;
    /**
     * fontSize and spaceBelow have no SerializedName, so Gson matches them by field name unless
     * its naming policy says otherwise.
     */
    private int fontSize;
    private int spaceBelow;

    public StyledText() {

    }

    /**
     * Reads text, style, font size and space below in the same order writeToParcel writes them;
     * both sides must change together.
     */
    protected StyledText(Parcel in) {
        text = in.readString();
        style = in.readString();
        fontSize = in.readInt();
        spaceBelow = in.readInt();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getSpaceBelow() {
        return spaceBelow;
    }

    public void setSpaceBelow(int spaceBelow) {
        this.spaceBelow = spaceBelow;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(style);
        dest.writeInt(fontSize);
        dest.writeInt(spaceBelow);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StyledText> CREATOR = new Creator<StyledText>() {
        @Override
        public StyledText createFromParcel(Parcel in) {
            return new StyledText(in);
        }

        @Override
        public StyledText[] newArray(int size) {
            return new StyledText[size];
        }
    };
}
