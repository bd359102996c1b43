/*
 * Runs the pulse animation on a view at most once per instance, reusing ShakeAnimation's start
 * path with a different animation resource.
 */
package com.norvavo.android.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvavo.android.R;

public class PulseAnimation extends ShakeAnimation {

    /**
     * Set after the first shakeView, so later calls on the same instance do nothing.
     */
    boolean played = false;

    @Override Animation getAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.applause_pulse);
    }

    @Override public void shakeView(View view) {
        if (!played) {
            super.shakeView(view);
            played = true;
        }
    }

    /**
     * Left empty so the parent's delayed restart is never posted, and the pulse plays a single
     * time.
     */
    @Override public void onAnimationEnd(Animation animation) { }
}
