/*
 * A RecyclerView subclass whose only change is in touch interception; the constructors pass
 * straight to the superclass, and onInterceptTouchEvent halts a fling before handing the event on.
 */
package de.seltato.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>Customize RecyclerView: a touch down while the list is settling stops the scroll in "onInterceptTouchEvent"</p>
 */
public class InterceptRecyclerView extends RecyclerView {

    public InterceptRecyclerView(Context context) {
        super(context);
    }

    public InterceptRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // getAction is compared rather than getActionMasked; for a first-finger down the two are
        // equal.
        if (MotionEvent.ACTION_DOWN == e.getAction() && getScrollState() == SCROLL_STATE_SETTLING) {
            stopScroll();
        }

        // The scroll state is idle before the superclass sees the down, so the superclass handles
        // it as a fresh touch rather than a grab of a moving list.
        return super.onInterceptTouchEvent(e);
    }
}
