/*
 * Adapter that shows a flat list of items in the band item layout, choosing portrait posters or
 * landscape images for the whole list. buildItemView decides that choice and the poster height
 * from itemWidth, and fillItemView loads the matching URL with Glide, so setItemWidth has to be
 * called before views are created.
 */
package com.seltato.clipfish.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.du.android.recyclerview.RecyclerViewAdapter;
import com.seltato.clipfish.R;
import com.seltato.clipfish.api.model.ItemListItem;

import java.util.List;

public class VerticalItemListItemAdapter extends RecyclerViewAdapter {

    private List<ItemListItem> items;
    private Context context;
    private float itemWidth = -1.0F;
    /**
     * Once an item without a poster is seen this stays false; nothing sets it back to true.
     */
    private boolean hasPosters = true;

    public VerticalItemListItemAdapter(List<ItemListItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        fillItemView((ItemListItemViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ItemListItemViewHolder buildItemView(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        // The scan repeats for each created holder and stops at the first item with a null or
        // empty poster URL.
        for (ItemListItem item : items) {
            if (TextUtils.isEmpty(item.getPosterUrl())) {
                hasPosters = false;
                break;
            }
        }

        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_band_item, parent, false);
        ItemListItemViewHolder itemListItemViewHolder = new ItemListItemViewHolder(view);
        if (hasPosters) {
            // Poster height is 7/5 of the width, e.g. 250 gives 250 / 5 * 7 = 350; landscape uses
            // 16:9, e.g. 320 gives 180.
            itemListItemViewHolder.getPoster().getLayoutParams().height = (int) (itemWidth / 5 * 7);
        } else {
            itemListItemViewHolder.getPoster().getLayoutParams().height = (int) (itemWidth / 16 * 9);
        }
        // The genre view may be missing from the layout, so it is hidden only when present.
        AppCompatTextView txtGenre = itemListItemViewHolder.getGenre();
        if (txtGenre!=null)
            txtGenre.setVisibility(View.GONE);
        return  itemListItemViewHolder;
    }

    public void fillItemView(@NonNull ItemListItemViewHolder holder, int position) {
        final ItemListItem item = items.get(position);
        if(isSeries(position))
            showSeriesTag(holder);
        else
            hideSeriesTag(holder);
        holder.getTitle().setText(item.getTitle());
        // The image URL is the default, replaced by the poster URL when every item has one.
        String url = item.getImageUrl();
        if (hasPosters) {
            url = item.getPosterUrl();
        }
        Glide.with(context)
                .load(url)
                .into(holder.getPoster());
    }

    public void setItemWidth(float width) {
        this.itemWidth = width;
    }

    private boolean isSeries(int position) {
        ItemListItem item = items.get(position);
        return item.getCategory().equals("serie");
    }

    private void showSeriesTag(ItemListItemViewHolder holder) {
        holder.getSeriesTag().setVisibility(View.VISIBLE);
    }

    private void hideSeriesTag(ItemListItemViewHolder holder) {
        holder.getSeriesTag().setVisibility(View.INVISIBLE);
    }

}
