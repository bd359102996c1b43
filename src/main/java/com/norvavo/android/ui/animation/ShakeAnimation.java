/*
 * Replays an animation on a view at a fixed interval. shakeView loads the animation, registers
 * this object as its listener and posts itself to the injected handler. run starts the animation,
 * and onAnimationEnd posts run again after INTERVAL milliseconds, so the cycle continues for as
 * long as each run ends.
 */
package com.norvavo.android.ui.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norvavo.android.R;
import com.norvavo.android.inject.DaggerInjector;

public class ShakeAnimation implements Animation.AnimationListener, Runnable {

    Handler handler;
    Context context;

    View view;
    /**
     * Delay in milliseconds between the end of one run and the next start, so 5000 gives five
     * seconds.
     */
    public static final int INTERVAL = 5000;
    Animation shakeAnimation;

    public ShakeAnimation() {
        context = DaggerInjector.get().getContext();
        handler = DaggerInjector.get().getHandler();
    }

    public void shakeView(View view) {
        shakeAnimation = getAnimation();
        this.view = view;
        this.view.clearAnimation();
        shakeAnimation.setAnimationListener(this);
        handler.post(this);
    }

    Animation getAnimation() {
        return AnimationUtils.loadAnimation(context, R.anim.applause_shake);
    }

    @Override public void onAnimationEnd(Animation animation) {
        handler.postDelayed(this, INTERVAL);
    }

    @Override public void run() {
        view.startAnimation(shakeAnimation);
    }

    @Override public void onAnimationRepeat(Animation animation) { }

    @Override public void onAnimationStart(Animation animation) { }
}
