/*
 * Loads an XML animation with a decelerating interpolator. Through a shared instance, it also runs
 * 300 ms property animations on a view's translationY or rotation.
 */
package com.Priverel.CardPlay.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * 动画工具
 */
public class AnimationUtils {
    private static final long DURATION = 300;
    private static final AnimationUtils INSTANCE = new AnimationUtils();

    public static AnimationUtils getInstance() {
        return INSTANCE;
    }

    public static Animation getAnimaDecelerate(Context context, int animRes) {
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, animRes);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    public void startTranY(View view, int from, int to) {
        // from and to are ints widened to floats and the animator starts at once, e.g. 0 to 200
        // slides the view down by 200 pixels.
        ObjectAnimator.ofFloat(view, "translationY", from, to).setDuration(DURATION).start();
    }

    public void startRotateZ(View view, int from, int to) {
        ObjectAnimator.ofFloat(view, "rotation", from, to).setDuration(DURATION).start();
    }
}
