/*
 * Builds the animators that slide a view out or in by a fixed distance when it disappears or
 * appears; a Gravity constant sets the direction. The distance is the shared-axis slide distance
 * dimension resource in whole pixels. Offsets are measured from the view's translation at call
 * time. Every animator's end listener puts the view back at that translation, so repeated
 * transitions do not build up offset.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;

public final class SlideTransition implements VisibilityTransition {
    /**
     * Must be Gravity LEFT, RIGHT, TOP, BOTTOM, START or END. Any other value is accepted here but
     * makes onAppear and onDisappear throw IllegalArgumentException.
     */
    public int slideDirection;

    public SlideTransition(int slideDirection) {
        this.slideDirection = slideDirection;
    }

    /**
     * Animates translationX from start to end, then sets it to translation when the animation
     * ends; cancelling also ends it. Callers pass the view's original value, so with original 0
     * and end -30 the view moves to -30 and then snaps back to 0.
     */
    public static Animator createTranslationXAnimator(View view, float start, float end, final float translation) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view, PropertyValuesHolder.ofFloat(View.TRANSLATION_X, start, end));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationX(translation);
            }
        });
        return animator;
    }

    /**
     * Same as the X version but on translationY, restoring translation at the end.
     */
    public static Animator createTranslationYAnimator(View view, float start, float end, final float translation) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view, PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, start, end));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTranslationY(translation);
            }
        });
        return animator;
    }

    public static boolean isRtl(View view) {
        // Layout direction 1 is right-to-left. Callers test the scene root, not the animated view,
        // so the root's direction decides how START and END move.
        return ViewCompat.getLayoutDirection(view) == 1;
    }

    @Override
    @Nullable
    public Animator onDisappear(@NonNull ViewGroup sceneRoot, @NonNull View view) {
        int slideDirection = this.slideDirection;
        Context context = view.getContext();
        int slideDistance = context.getResources().getDimensionPixelSize(R.dimen.mtrl_transition_shared_axis_slide_distance);
        final float translationX = view.getTranslationX();
        final float translationY = view.getTranslationY();
        Animator animator = null;
        // Disappearing moves away from the current offset. LEFT moves x by -d and RIGHT by +d; TOP
        // moves y by +d (downwards) and BOTTOM by -d (upwards). END moves like LEFT in
        // left-to-right layouts and like RIGHT in right-to-left ones; START does the reverse. With
        // d=30 and x=10, LEFT runs from 10 to -20.
        switch (slideDirection) {
            case Gravity.LEFT:
                animator =
                        createTranslationXAnimator(view, translationX, translationX - slideDistance, translationX);
                break;
            case Gravity.RIGHT:
                animator =
                        createTranslationXAnimator(view, translationX, translationX + slideDistance, translationX);
                break;
            case Gravity.TOP:
                animator =
                        createTranslationYAnimator(view, translationY, translationY + slideDistance, translationY);
                break;
            case Gravity.BOTTOM:
                animator =
                        createTranslationYAnimator(view, translationY, translationY - slideDistance, translationY);
                break;
            case Gravity.END:
                animator =
                        createTranslationXAnimator(
                                view,
                                translationX,
                                isRtl(sceneRoot) ? translationX + slideDistance : translationX - slideDistance,
                                translationX);
                break;
            case Gravity.START:
                animator =
                        createTranslationXAnimator(
                                view,
                                translationX,
                                isRtl(sceneRoot) ? translationX - slideDistance : translationX + slideDistance,
                                translationX);
                break;
            default:
                throw new IllegalArgumentException(
                        "Invalid slide direction: " + slideDirection);
        }
        return animator;
    }

    @Override
    @Nullable
    public Animator onAppear(@NonNull ViewGroup sceneRoot, @NonNull View view) {
        int slideDirection = this.slideDirection;
        Context context = view.getContext();
        int slideDistance = context.getResources().getDimensionPixelSize(R.dimen.mtrl_transition_shared_axis_slide_distance);
        final float translationX = view.getTranslationX();
        final float translationY = view.getTranslationY();
        Animator animator = null;

        // Appearing continues the same motion as disappearing: the view starts one distance back
        // and ends at its current offset. LEFT starts at x+d and moves left to x, and TOP starts
        // at y-d and moves down, so a view leaving and one entering under the same direction
        // travel the same way. With d=30 and y=0, TOP runs from -30 to 0.
        switch (slideDirection) {
            case Gravity.LEFT:
                animator =
                        createTranslationXAnimator(view, translationX + slideDistance, translationX, translationX);
                break;
            case Gravity.RIGHT:
                animator =
                        createTranslationXAnimator(view, translationX - slideDistance, translationX, translationX);
                break;
            case Gravity.TOP:
                animator =
                        createTranslationYAnimator(view, translationY - slideDistance, translationY, translationY);
                break;
            case Gravity.BOTTOM:
                animator =
                        createTranslationYAnimator(view, translationY + slideDistance, translationY, translationY);
                break;
            case Gravity.END:
                animator =
                        createTranslationXAnimator(
                                view,
                                isRtl(sceneRoot) ? translationX - slideDistance : translationX + slideDistance,
                                translationX,
                                translationX);
                break;
            case Gravity.START:
                animator =
                        createTranslationXAnimator(
                                view,
                                isRtl(sceneRoot) ? translationX + slideDistance : translationX - slideDistance,
                                translationX,
                                translationX);
                break;
            default:
                throw new IllegalArgumentException(
                        "Invalid slide direction: " + slideDirection);
        }
        return animator;
    }
}
