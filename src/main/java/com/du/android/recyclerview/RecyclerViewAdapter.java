/*
 * Base adapter that remembers which positions are activated and reflects that through each item
 * view's activated state on bind, while subclasses supply the views and item counts.
 */
package com.du.android.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

public abstract class RecyclerViewAdapter<T,H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    private SparseBooleanArray activatedPositions = new SparseBooleanArray();

    @Override
    public void onBindViewHolder(H holder, int position) {
        holder.itemView.setActivated(activatedPositions.get(position, false));
    }

    public void activateItem(int position){
        activatedPositions.put(position, true);
        notifyItemChanged(position);
    }

    public void clearActivations(){
        // Skipping the refresh when nothing is activated avoids a needless full rebind.
        if(activatedPositions.size() > 0){
            activatedPositions.clear();
            notifyDataSetChanged();
        }
    }
}
