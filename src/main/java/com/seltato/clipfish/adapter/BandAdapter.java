/*
 * Adapter for a vertical list of bands, where each row shows a title, a show-all view and a nested
 * horizontal RecyclerView. Creating a row inflates the band layout and attaches the spacing
 * decoration. Binding builds a fresh ItemListItemAdapter for that band and passes down the item
 * listener, the band listener, the show-more decision and any configured item width. setItemWidth
 * and requestScrollReset only change fields read by later binds.
 */
package com.seltato.clipfish.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.du.android.recyclerview.RecyclerViewAdapter;
import com.seltato.clipfish.R;
import com.seltato.clipfish.adapter.viewholder.RecyclerViewViewHolder;
import com.seltato.clipfish.api.model.ItemList;
import com.seltato.clipfish.api.model.ItemListItem;
import com.seltato.clipfish.interfaces.ItemListItemClickedListener;
import com.seltato.clipfish.ui.itemdecorators.SpacesItemDecoration;

import java.util.List;

public class BandAdapter extends RecyclerViewAdapter {

    private List<ItemList<? extends ItemListItem>> items;
    private ItemListItemClickedListener listener;
    private Context context;
    private final boolean showMore;
    private BandClickListener bandClickListener;
    private boolean scrollPending;
    private int scrollIndex;
    /**
     * -1 marks the width as unset; any other value is passed to each nested adapter on bind.
     */
    private float itemWidth = -1.0F;
    private Fragment fragment;

    public BandAdapter(List<ItemList<? extends ItemListItem>> items, ItemListItemClickedListener listener, boolean showMore, Fragment fragment) {
        this.items = items;
        this.listener = listener;
        this.showMore = showMore;
        this.fragment = fragment;
    }

    /**
     * Without a band listener, titles and show-all views get no click handlers.
     */
    public BandAdapter(List<ItemList<? extends ItemListItem>> items, ItemListItemClickedListener listener, boolean showMore, BandClickListener bandClickListener, Fragment fragment) {
        this(items, listener, showMore, fragment);
        this.bandClickListener = bandClickListener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return buildItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        fillItemView((RecyclerViewViewHolder)holder, position);
    }

    @NonNull
    public RecyclerViewViewHolder buildItemView(@NonNull ViewGroup parent, int viewType) {
        // The context stored here is reused by fillItemView for the layout manager, so binding
        // relies on a holder having been created first.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_band, parent, false);
        RecyclerViewViewHolder recyclerViewViewHolder = new RecyclerViewViewHolder(view);
        int spacesItemValue = (int) context.getResources().getDimension(R.dimen.band_item_spacing);
        // The decoration is added once per holder at creation; adding it on bind would stack extra
        // spacing on recycled holders.
        recyclerViewViewHolder.getRecyclerView().addItemDecoration(new SpacesItemDecoration(spacesItemValue));
        return recyclerViewViewHolder;
    }

    public void fillItemView(@NonNull RecyclerViewViewHolder holder, int position){
        ItemList<? extends ItemListItem> item = items.get(position);
        holder.getTitle().setText(item.getTitle());
        // The show-all view is made visible only when the hosting fragment's tag is
        // CategoriesFragment.
        if (fragment != null && fragment.getTag().equals("CategoriesFragment")) {
            holder.getShowAllView().setVisibility(View.VISIBLE);
        }

        if (bandClickListener != null) {
            holder.getTitle().setOnClickListener(v -> bandClickListener.onBandItemClicked(item));
            holder.getShowAllView().setOnClickListener(v -> bandClickListener.onBandItemClicked(item));
        }

        // For example, 45 total results at 20 per page shows the button, but only when this
        // adapter was built with showMore true.
        boolean showMoreButton = item.getTotalResults() > item.getItemsPerPage();
        showMoreButton = showMoreButton && showMore;
        ItemListItemAdapter listItemAdapter = new ItemListItemAdapter(item, listener, showMoreButton, bandClickListener);
        if (Float.compare(itemWidth, -1.0F) > 0 || Float.compare(itemWidth, -1.0F) < 0) {
            listItemAdapter.setItemWidth(itemWidth);
        }
        if (position == scrollIndex && scrollPending) {
            requestScrollReset();
        }

        // Each bind gives the nested list a new adapter and a new horizontal LinearLayoutManager,
        // so it is rebuilt for the current band rather than reusing the previous band's adapter.
        holder.getRecyclerView().setAdapter(listItemAdapter);
        holder.getRecyclerView().setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemWidth(float width) {
        itemWidth = width;
    }

    public void requestScrollReset() {
        scrollPending = true;
        scrollIndex = 0;
    }

    /**
     * Empties the very list passed to the constructor, since the field holds that reference, then
     * redraws all rows.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A click opens a band from its title or show-all view; the long-click callback is fired by
     * the nested show-more tile once its rotation ends.
     */
    public interface BandClickListener {
        void onBandItemClicked(ItemList<? extends ItemListItem> item);
        void onBandItemLongClicked(ItemList<? extends ItemListItem> item);
    }
}
