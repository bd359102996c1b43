/*
 * Gives every GestureDetector.OnGestureListener callback an empty body, and each boolean callback
 * returns false so that no gesture is reported as consumed; subclasses override only the callbacks
 * they need.
 */
package com.norvavo.android.ui.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SimpleOnGestureListener implements GestureDetector.OnGestureListener {
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
