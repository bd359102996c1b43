/*
 * Supplies each next page of items; load runs off the UI thread.
 */
package com.talvavan.infiniterecyclerview;

import java.util.List;

public interface ItemsLoader<T> {
    List<T> load();
}
