/*
 * A plain FrameLayout whose three standard constructors let it be created from code or inflated
 * from XML, optionally with a default style attribute.
 */
package de.cyletra.vp2gen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SimplePlayerView extends FrameLayout {
    public SimplePlayerView(Context context) {
        super(context);
    }

    public SimplePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
