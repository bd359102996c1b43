/*
 * Holds the views of a list row made of a title, a "show all" text and a nested
 * InterceptRecyclerView. The constructor looks each one up once by id, and the getters hand those
 * same references to the code that binds data to the row.
 */
package com.seltato.clipfish.adapter.viewholder;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltato.clipfish.R;

import de.seltato.ui.InterceptRecyclerView;

public class RecyclerViewViewHolder extends RecyclerView.ViewHolder {

    AppCompatTextView title;
    InterceptRecyclerView recyclerView;
    AppCompatTextView showAllView;

    /**
     * itemView must contain all three ids. findViewById returns null for a missing id and the cast
     * then stores null, while a view of another type makes the cast throw ClassCastException.
     */
    public RecyclerViewViewHolder(View itemView) {

        super(itemView);
        title = (AppCompatTextView) itemView.findViewById(R.id.recyclerview_title);
        showAllView = (AppCompatTextView) itemView.findViewById(R.id.recyclerview_showAll);
        recyclerView = (InterceptRecyclerView) itemView.findViewById(R.id.recyclerview_recyclerview);
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public InterceptRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public AppCompatTextView getShowAllView() {
        return showAllView;
    }
}
