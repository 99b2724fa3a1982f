package com.ixvonix.lib;

import android.animation.Animator;
import android.widget.ImageView;

/**
 * Puts the gift of the rating dialog back where it started when its animation ends or is
 * cancelled.
 */
public final class GiftAnimationListener implements Animator.AnimatorListener {
    public final RatingDialog dialog;
    public final ImageView gift;

    public GiftAnimationListener(RatingDialog dialog, ImageView gift) {
        this.dialog = dialog;
        this.gift = gift;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        gift.setTranslationX(0f);
        gift.setRotation(0f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        gift.setTranslationX(0f);
        gift.setRotation(0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
