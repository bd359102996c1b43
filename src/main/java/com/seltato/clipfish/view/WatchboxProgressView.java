/*
 * An image view that plays a frame animation as a busy indicator, starting it as soon as the view
 * is constructed.
 */
package com.seltato.clipfish.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.seltato.clipfish.R;

public class WatchboxProgressView extends AppCompatImageView {

    public WatchboxProgressView(Context context) {
        super(context);
        startAnimation();
    }

    public WatchboxProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAnimation();
    }

    public WatchboxProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startAnimation();
    }

    /**
     * The cast requires progress_frame_animation to be an animation-list drawable; every
     * constructor runs this, so callers never start it themselves.
     */
    private void startAnimation() {
        setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_frame_animation, null));
        ((AnimationDrawable)getBackground()).start();
    }
}
