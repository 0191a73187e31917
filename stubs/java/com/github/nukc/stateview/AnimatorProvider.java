/*
 * Stand-in for the StateView library (com.github.nukc.stateview), which can't be had here: how a
 * state's view appears.
 */
package com.github.nukc.stateview;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {

    Animator showAnimation(View view);
}
