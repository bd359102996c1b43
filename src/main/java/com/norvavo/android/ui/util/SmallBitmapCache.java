/*
 * A least-recently-used bitmap cache keyed by string, whose capacity counts bytes, not entries; a
 * bitmap with 400 row bytes and 50 rows weighs 20000 against maxsize.
 */
package com.norvavo.android.ui.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import ext.javax.inject.Inject;

public class SmallBitmapCache extends LruCache<String, Bitmap> {

    @Inject
    public SmallBitmapCache(int maxsize) {
        super(maxsize);
    }

    @Override protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes()*value.getHeight();
    }
}
