/*
 * Represents a page of metachannel specials as an ItemList, so list code reads them through
 * getItems while typed callers use getSpecials. Gson fills the specials, image, id and category
 * from JSON. ParentMetachannel has no JSON key and is set afterwards through setParentMetachannel.
 * The parcel carries five values, with the specials as a typed list and the parent as a nested
 * Parcelable.
 */
package com.seltato.clipfish.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialList extends ItemList implements Parcelable, ItemListItem {

    @SerializedName(value="special")
    private List<MetachannelSpecial> specials;

    @SerializedName(value="image")
    private String imageUrl;

    @SerializedName(value="id")
    private int id;

    private Metachannel parentMetachannel;

    @SerializedName(value = "category")
    private String category;


    protected SpecialList(Parcel in) {
        imageUrl = in.readString();
        // createTypedArrayList uses MetachannelSpecial.CREATOR to match writeTypedList, and both
        // handle a null list.
        specials = in.createTypedArrayList(MetachannelSpecial.CREATOR);
        id = in.readInt();
        // Needs the class loader of Metachannel to resolve the nested Parcelable; a null parent
        // written by writeParcelable reads back as null.
        parentMetachannel = in.readParcelable(Metachannel.class.getClassLoader());
        category = in.readString();
    }

    @Override
    @TotalResults
    public int getTotalResults() {
        return super.getTotalResults();
    }

    @Override
    public int getStartIndex() {
        return super.getStartIndex();
    }

    @Override
    public int getItemsPerPage() {
        return super.getItemsPerPage();
    }

    @Override
    public List getItems() {
        return specials;
    }

    /**
     * Takes a raw List and stores it as the specials, so callers must pass MetachannelSpecial
     * elements, or later reads through getSpecials fail on the cast.
     */
    @Override
    public void setItems(List specials) {
        this.specials = specials;
    }

    @Override
    public boolean isPosterList() {
        return super.isPosterList();
    }

    @Override
    public boolean hasItems() {
        return super.hasItems();
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public List<MetachannelSpecial> getSpecials() {
        return specials;
    }

    public void setSpecialId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Metachannel getParentMetachannel() {
        return parentMetachannel;
    }

    public void setParentMetachannel(Metachannel parentMetachannel) {
        this.parentMetachannel = parentMetachannel;
    }

    @Override
    public String getPosterUrl() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imageUrl);
        parcel.writeTypedList(specials);
        parcel.writeInt(id);
        parcel.writeParcelable(parentMetachannel, i);
        parcel.writeString(category);
    }

    public static final Creator<SpecialList> CREATOR = new Creator<SpecialList>() {
        @Override
        public SpecialList createFromParcel(Parcel in) {
            return new SpecialList(in);
        }

        @Override
        public SpecialList[] newArray(int size) {
            return new SpecialList[size];
        }
    };

    /**
     * Returns 0 for any argument, so every SpecialList ranks equal to any other object.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }
}
