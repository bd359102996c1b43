package com.seltato.clipfish.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Seek bar that marks the ad breaks: one marker drawable on the track at each break position
 * (seconds), placed by the video's duration (milliseconds).
 */
public class MidrollMarkerSeekbar extends SeekBar {

    /**
     * Never null, so onDraw loops over it without a check.
     */
    private int[] markerPositions = new int[0];
    private Drawable markerDrawable;
    /**
     * Milliseconds. It stays 0 until the duration is known, and 0 hides all markers.
     */
    private int duration;

    public MidrollMarkerSeekbar(Context context) {
        super(context);
    }

    public MidrollMarkerSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MidrollMarkerSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param positions the ad break positions in seconds; null means none
     */
    public void setMarkerOnPosition(int[] positions) {
        markerPositions = positions == null ? new int[0] : positions;
        invalidate();
    }

    public void setMarkerDrawableResource(@DrawableRes int resId) {
        markerDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * @param duration the video's duration in milliseconds; markers show only while it is known
     */
    public void setDuration(int duration) {
        // Redraws only when the value changes.
        if (this.duration == duration) {
            return;
        }
        this.duration = duration;
        invalidate();
    }

    /**
     * Lines the track up with the row of controls below it.
     */
    public void setView(View row) {
        // Only the horizontal padding is copied. The bar keeps its own top and bottom padding.
        setPadding(row.getPaddingLeft(), getPaddingTop(), row.getPaddingRight(), getPaddingBottom());
    }

    /**
     * Synchronized like the progress bar's onDraw that it overrides.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Markers are drawn after the bar, so they sit on top of both the track and the thumb.
        super.onDraw(canvas);
        if (markerDrawable == null || duration <= 0) {
            return;
        }
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without an intrinsic width, the marker is half the content height wide.
        int markerWidth = markerDrawable.getIntrinsicWidth() > 0 ? markerDrawable.getIntrinsicWidth() : height / 2;
        // The height never exceeds the content height.
        int markerHeight = markerDrawable.getIntrinsicHeight() > 0 ? Math.min(markerDrawable.getIntrinsicHeight(), height) : height / 2;
        int centerY = getPaddingTop() + height / 2;
        for (int position : markerPositions) {
            // Long, since the seconds times 1000 times the track width can pass the int range.
            long positionMs = position * 1000L;
            // Markers at 0, at the end or past it are left out.
            if (position <= 0 || positionMs >= duration) {
                continue;
            }
            // A break at 600 s in a 1,800,000 ms video on a 900 px track lands 300 px from the
            // left padding.
            int x = getPaddingLeft() + (int) (trackWidth * positionMs / duration);
            markerDrawable.setBounds(x - markerWidth / 2, centerY - markerHeight / 2, x + markerWidth / 2,
                    centerY + markerHeight / 2);
            markerDrawable.draw(canvas);
        }
    }
}
