/*
 * Declares the identity, tracking-tag and image accessors that parcelable content models share.
 */
package com.seltato.clipfish.api.model;

public interface Content {

    int getId();
    String getContentID();
    String getIvwTag();
    String getBlurredImage();
    String getImageUrl();
}
