/*
 * Holds the views of the band item layout, looked up once when the holder is created so each bind
 * reuses them.
 */
package com.seltato.clipfish.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seltato.clipfish.R;

public class ItemListItemViewHolder extends RecyclerView.ViewHolder {

    private final AppCompatImageView poster;
    private final AppCompatTextView title;
    /**
     * Nullable because the inflated layout may not contain text_genre; VerticalItemListItemAdapter
     * checks for null before hiding it.
     */
    @Nullable
    private final AppCompatTextView genre;
    /**
     * The gradient overlay, hidden by ItemListItemAdapter on the show-more tile.
     */
    private final View gradient;
    /**
     * Series marker, toggled between visible and invisible by both item adapters on every bind.
     */
    private final AppCompatImageView seriesTag;

    public ItemListItemViewHolder(View itemView) {
        super(itemView);
        poster = itemView.findViewById(R.id.image_teaser);
        title = itemView.findViewById(R.id.title_teaser);
        genre = itemView.findViewById(R.id.text_genre);
        gradient = itemView.findViewById(R.id.wrapper_gradient);
        seriesTag = itemView.findViewById(R.id.teaser_tag_series);

    }

    public AppCompatImageView getPoster() {
        return poster;
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    @Nullable
    public AppCompatTextView getGenre() {
        return genre;
    }

    public View getGradient() {
        return gradient;
    }

    public AppCompatImageView getSeriesTag() {
        return seriesTag;
    }
}
