/*
 * Marker type for Parcelable objects that can appear as list items.
 */
package com.seltato.clipfish.data;

import android.os.Parcelable;

public interface ListItem extends Parcelable {
}
