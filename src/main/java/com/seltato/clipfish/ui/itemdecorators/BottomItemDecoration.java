package com.seltato.clipfish.ui.itemdecorators;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space (px) below every item.
 */
public class BottomItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public BottomItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, so two neighbouring items are exactly one space apart and
        // nothing is added above the first.
        outRect.set(0, 0, 0, space);
    }
}
