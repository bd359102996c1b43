package com.du.android.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's children into item clicks with the child's
 * adapter position; touches between children are not reported.
 */
public class ItemTouchListenerAdapter extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {

    /**
     * Both callbacks get the adapter position of the child under the touch.
     */
    public interface RecyclerViewOnItemClickListener {
        void onItemClick(RecyclerView parent, View clickedView, int position);

        void onItemLongClick(RecyclerView parent, View clickedView, int position);
    }

    private final RecyclerView recyclerView;
    private final RecyclerViewOnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public ItemTouchListenerAdapter(RecyclerView recyclerView, RecyclerViewOnItemClickListener listener) {
        if (recyclerView == null || listener == null) {
            throw new IllegalArgumentException("RecyclerView and listener must not be null");
        }
        this.recyclerView = recyclerView;
        this.listener = listener;
        // This object is its own gesture listener, so the detector calls back onSingleTapUp,
        // onLongPress and onDown below.
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event is shown to the detector.
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so children still get their touches and
        // onTouchEvent is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view == null) {
            return false;
        }
        view.setPressed(false);
        // The position can be RecyclerView.NO_POSITION (-1) for a child whose adapter position is
        // unknown, and it is passed on as is.
        listener.onItemClick(recyclerView, view, recyclerView.getChildAdapterPosition(view));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (view == null) {
            return;
        }
        view.setPressed(false);
        listener.onItemLongClick(recyclerView, view, recyclerView.getChildAdapterPosition(view));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
}
