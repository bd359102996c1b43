/*
 * Fills a horizontal scroll view with one row that holds a view per adapter item. In the layout
 * editor it shows a placeholder image instead.
 */
package com.norvavo.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvavo.android.R;
import com.norvavo.android.ui.ScreenshotsAdapter;

public class HorizontalList extends HorizontalScrollView {

    public HorizontalList(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        if (isInEditMode()) {
            ImageView image = new ImageView(context);
            image.setImageResource(R.drawable.applause_add_attachment);
            addView(image);
        }
    }

    public HorizontalList(Context context) {
        super(context);
    }

    public void setAdapter(ScreenshotsAdapter adapter) {
        // A HorizontalScrollView accepts only one direct child, so the old row must go before init
        // adds a new one.
        removeAllViews();
        init(adapter);
    }
    
    public void init(ScreenshotsAdapter adapter){
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        for (int i=0;i<adapter.getCount();i++){
            // The row is passed as the parent for each item view, and each view is made clickable
            // before it is added.
            View v = adapter.getView(i, row);
            v.setClickable(true);
            row.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        }
        
        // The row reuses this view's own layout params.
        this.addView(row, getLayoutParams());
    }
    
    
}
