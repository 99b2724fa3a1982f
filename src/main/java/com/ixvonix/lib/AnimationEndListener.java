/*
 * Passes only the end of an animation to the callback held in an AnimationHolder; start and repeat
 * events do nothing.
 */
package com.ixvonix.lib;

import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {

    public final AnimationHolder holder;

    public AnimationEndListener(AnimationHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The callback is read when the animation ends, so later changes to the holder take
        // effect. Any callback type other than DefaultAnimationCallback fails the cast.
        AnimationCallback callback = this.holder.callback;
        if (callback != null) {
            ((DefaultAnimationCallback) callback).onAnimationEnded();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
