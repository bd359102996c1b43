package com.seltato.clipfish.api.model;

/**
 * Interface for {@link com.seltato.clipfish.api.model} classes that are shown as items of a list
 *
 */
public interface ItemListItem {

    /**
     * Returns title of item
     * @return title of item
     */
    String getTitle();

    /**
     * returns image url of item
     * @return image url of item
     */
    String getImageUrl();

    /**
     * returns poster url of item
     * @return poster url of item
     */
    String getPosterUrl();

    /**
     * returns category of item
     * @return category of item
     */
    String getCategory();

}
