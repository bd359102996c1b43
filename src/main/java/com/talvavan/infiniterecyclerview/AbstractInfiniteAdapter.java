/*
 * A base RecyclerView adapter that grows its item list page by page. loadNextPage runs the
 * ItemsLoader on a background thread, and the result or failure is handed back to the UI thread
 * through the Activity held in context. The scroll listener reads the loading flag before asking
 * for another page.
 */
package com.talvavan.infiniterecyclerview;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractInfiniteAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemsLoader<T> itemsLoader;
    private ArrayList<T> items = new ArrayList<>();

    private Context context;

    private boolean canLoadMore;
    private boolean loading;

    private void appendItems(List<T> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        // Example: 20 existing items plus 10 new ones notify an insertion of 10 rows starting at
        // position 20.
        int itemsCount = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(itemsCount, items.size());
    }

    void loadNextPage() {
        if (!canLoadMore) {
            return;
        }
        setLoading(true);
        AsyncTask.execute(() -> loadItemsInBackground());
    }

    void onLoadFailed() {
        setLoading(false);
    }

    boolean isLoading() {
        return loading;
    }

    void onItemsLoaded(List<T> items) {
        setLoading(false);
        if (items != null) {
            appendItems(items);
        }
    }

    /**
     * Runs off the UI thread, and context must be an Activity. Any exception clears the loading
     * flag so later pages can still be requested.
     */
    void loadItemsInBackground() {
        try {
            List<T> newItems = itemsLoader.load();
            ((Activity) context).runOnUiThread(() -> onItemsLoaded(newItems));
        } catch (Exception e) {
            e.printStackTrace();
            ((Activity) context).runOnUiThread(() -> onLoadFailed());
        }
    }

    private void setLoading(boolean loading) {
        // Notifies only on a real change, so repeated calls with the same value refresh nothing.
        if (loading != this.loading) {
            this.loading = loading;
            // refresh the row following the last item
            notifyItemChanged(items.size());
        }
    }
}
