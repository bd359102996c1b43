package com.seltato.clipfish.phone;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.du.android.recyclerview.RecyclerViewAdapter;
import com.seltato.clipfish.R;
import com.seltato.clipfish.adapter.viewholder.VideoItemViewHolder;
import com.seltato.clipfish.api.model.VideoItem;
import com.seltato.clipfish.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the locally stored videos. Selected rows (the selection mode of the list) are shaded.
 */
public class PersistentVideosAdapter extends RecyclerViewAdapter<VideoItem, VideoItemViewHolder> {

    private final List<VideoItem> items;
    /**
     * Kept by position, not by item. Only selected positions are stored, so size() is the number
     * of selected rows.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public PersistentVideosAdapter(List<VideoItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public VideoItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new VideoItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Context context = holder.itemView.getContext();
        VideoItem item = items.get(position);
        holder.videoGenre.setText(item.getGenre());
        // A null title becomes an empty string; the title may carry HTML markup.
        holder.titleView.setText(Html.fromHtml(item.getTitle() == null ? "" : item.getTitle()));
        holder.videoLength.setText(StringUtils.formatDuration(context, item.getDurationInSeconds()));
        // Layouts without a thumbnail or position view leave these fields null.
        if (holder.thumbnail != null) {
            Glide.with(context).load(item.getImageUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.thumbnail_loading))
                    .into(holder.thumbnail);
        }
        if (holder.position != null) {
            holder.position.setVisibility(View.GONE);
        }
        // Set on every bind, since a recycled row still has the colour of the row it showed
        // before.
        holder.itemView.setBackgroundColor(selectedItems.get(position, false)
                ? ContextCompat.getColor(context, R.color.placeholder) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public VideoItem getItem(int position) {
        return items.get(position);
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            // Deleting the key, rather than storing false, keeps size() equal to the selected
            // count and keyAt listing only selected rows.
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        // Redraws just this row so its shading follows the new state.
        notifyItemChanged(position);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The selected positions in ascending order.
     */
    public List<Integer> getSelectedItems() {
        // SparseBooleanArray keeps its keys sorted, so the positions come out ascending.
        List<Integer> positions = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    /**
     * Ends the selection too.
     */
    @Override
    public void clearActivations() {
        // The selection is cleared first, and then all rows are redrawn so no shading is left
        // behind.
        selectedItems.clear();
        super.clearActivations();
        notifyDataSetChanged();
    }
}
