/*
 * A RecyclerView that accepts only an AbstractInfiniteAdapter and asks it for the next page when
 * scrolling nears the end of the list. A LinearLayoutManager must be set before setAdapter,
 * otherwise setScrollListener throws.
 */
package com.talvavan.infiniterecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class InfiniteRecyclerView extends RecyclerView {

    public InfiniteRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InfiniteRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (!(adapter instanceof AbstractInfiniteAdapter)) {
            throw new IllegalStateException("Adapter ");
        }
        super.setAdapter(adapter);
        setScrollListener((AbstractInfiniteAdapter)adapter);
    }

    private void setScrollListener(final AbstractInfiniteAdapter adapter) {
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException("LayoutManager is not instance of LinearLayoutManager. " +
                    "LoadingRecyclerView only supports LinearLayoutManager.");
        }

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager)getLayoutManager();
                final int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                final int visibleItemCount = getChildCount();
                final int totalItemCount = layoutManager.getItemCount();
                // Loads when at most five items remain past the visible ones. Example: 50 items, 8
                // visible and a first visible position of 37 give 42 <= 42, so a load starts.
                if (!adapter.isLoading() && (totalItemCount - visibleItemCount) <= (firstVisibleItem+5)) {
                    // Posting moves the request out of the scroll callback; isLoading is checked
                    // again because several scroll events can post before loading starts.
                    post(() -> { if (!adapter.isLoading()) adapter.loadNextPage(); });
                }
            }
        });
    }
}
