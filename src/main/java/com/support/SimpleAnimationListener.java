package com.support;

import android.view.animation.Animation;

/** An animation listener that does nothing until a subclass overrides a step. */
public class SimpleAnimationListener implements Animation.AnimationListener {
    /**
     * Subclasses override only the steps they need; the others stay empty.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
