/*
 * Drives a five-dot pulse: each dot's scale cycles from 1.0 to 0.3 and back in 900 ms, forever,
 * written into scaleFloats with a redraw on every frame.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class LoadingDotsAnimator extends PulseIndicator {
    @Override
    public List<Animator> createAnimators() {
        List<Animator> arr = new ArrayList<Animator>();
        // Delays mirror around the middle dot, so it pulses first and the outer pair 500 ms after
        // it.
        long[] startDelays = new long[] { 500, 250, 0, 250, 500 };
        for (int i = 0; i < 5; i++) {
            final int index = i;
            ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            va.setDuration(900);
            // A count of -1 repeats without end.
            va.setRepeatCount(-1);
            va.setStartDelay(startDelays[index]);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    scaleFloats[index] = (Float) animator.getAnimatedValue();
                    redraw();
                }
            });
            va.start();

            arr.add(va);
        }

        return arr;
    }
}
