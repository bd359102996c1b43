package com.seltato.clipfish.util;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.util.TypedValue;

import com.seltato.clipfish.R;

/**
 * Teaser widths in px, worked out from the screen (or list) width.
 */
public class TeaserDimension {

    /**
     * Width of a band teaser: the share of the screen width that the float dimension holds.
     */
    public static float calculateTeaserWidthFromFraction(Context context, @DimenRes int fractionRes) {
        TypedValue value = new TypedValue();
        // References are resolved, so the float may sit behind an alias. A value of 0.4 on a 1080
        // px screen gives 432.
        context.getResources().getValue(fractionRes, value, true);
        return screenWidth(context) * value.getFloat();
    }

    /**
     * Width of a grid teaser when the screen width is split into the given columns, less the
     * spacing around each teaser.
     */
    public static float calculateTeaserWidthForColumns(Context context, int columns) {
        float margin = context.getResources().getDimension(R.dimen.item_layout_margin);
        // A 1080 px screen over 3 columns with an 8 px margin gives 360 - 16 = 344.
        return screenWidth(context) / (float) columns - 2 * margin;
    }

    /**
     * Width of a list teaser when the measured list width (the screen width while it is 0) is
     * split into the given spans, less the spacing around each teaser.
     */
    public static float calculateTeaserWidthForSpan(Context context, int span, int measuredWidth) {
        // A list that has not been laid out yet reports 0.
        int width = measuredWidth > 0 ? measuredWidth : screenWidth(context);
        float margin = context.getResources().getDimension(R.dimen.item_margin);
        // A span below 1 counts as one column.
        return width / (float) Math.max(span, 1) - 2 * margin;
    }

    public static int convertDimensionToDp(Context context, @DimenRes int dimenRes) {
        // Turns pixels back into dp: 48 px at density 3 gives 16.
        return Math.round(context.getResources().getDimension(dimenRes) / context.getResources().getDisplayMetrics().density);
    }

    private static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
