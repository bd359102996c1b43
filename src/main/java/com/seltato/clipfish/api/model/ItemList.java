package com.seltato.clipfish.api.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list answer: its items and title, with the paging values that
 * ItemListTypeAdapter reads from the openSearch fields.
 */
public class ItemList<T extends ItemListItem> implements Comparable {

    @SerializedName(value = "items")
    private List<T> items;

    @SerializedName(value = "title")
    private String title;

    /**
     * These carry no SerializedName; the type adapter sets them from the openSearch fields.
     */
    private int totalResults;
    private int itemsPerPage;
    private int startIndex;

    public ItemList() {
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    /**
     * True when every item has a poster, so the list can be shown with poster tiles.
     */
    public boolean isPosterList() {
        // A null or empty item list never counts as a poster list.
        if (!hasItems()) {
            return false;
        }
        for (T item : items) {
            // One item with a null or empty poster URL makes the whole list a plain list.
            if (TextUtils.isEmpty(item.getPosterUrl())) {
                return false;
            }
        }
        return true;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lists are ordered by the index of their first item.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // Anything that is not an ItemList compares as equal, as do lists with the same start
        // index, so a sort leaves those in their incoming order.
        return o instanceof ItemList ? Integer.compare(startIndex, ((ItemList) o).startIndex) : 0;
    }
}
