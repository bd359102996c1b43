/*
 * Shrinks one measured side of a FrameLayout so that its shape matches a video width-to-height
 * ratio. setAspectRatio stores the ratio and requests a new layout. onMeasure first measures
 * normally. If the shape then differs by more than one percent, it measures again with both sides
 * fixed.
 */
package de.cyletra.vp2gen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Helper class for keeping aspect ratio depending on video size.
 */
public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Relative mismatch up to this fraction (1%) keeps the normally measured size.
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;
    private float videoAspectRatio;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float widthHeightRatio) {
        // Re-layout happens only when the ratio actually changes.
        if (Double.compare(videoAspectRatio, widthHeightRatio) != 0) {
            this.videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Double.compare(videoAspectRatio, 0) == 0) {
            // Aspect ratio not set.
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float viewAspectRatio = (float) width / height;
        // Positive means the video is wider than the view: ratio 16/9 ≈ 1.78 in a 1000x1000 view
        // gives 0.78, so height becomes (int)(1000 / 1.78) = 562.
        float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;
        if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            // We're within the allowed tolerance.
            return;
        }
        if (aspectDeformation > 0) {
            height = (int) (width / videoAspectRatio);
        } else {
            width = (int) (height * videoAspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
