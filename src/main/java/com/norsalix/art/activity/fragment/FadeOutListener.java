/*
 * When the fade-in it listens to ends, fades the same text view to transparent after a 1 s delay,
 * over 1.5 s.
 */
package com.norsalix.art.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

public final class FadeOutListener extends AnimatorListenerAdapter {
    public final ViewPropertyAnimator animator;
    public final TextView view;

    public FadeOutListener(ViewPropertyAnimator viewPropertyAnimator, TextView textView) {
        this.animator = viewPropertyAnimator;
        this.view = textView;
    }

    @Override
    public void onAnimationEnd(Animator animator2) {
        super.onAnimationEnd(animator2);
        // view.animate() returns this same animator, so clearing the listener stops the fade-out's
        // end from calling this method again.
        this.animator.setListener(null);
        ViewPropertyAnimator startDelay = this.view.animate().alpha(0.0f).setStartDelay(1000L);
        startDelay.setDuration(1500L);
    }
}
