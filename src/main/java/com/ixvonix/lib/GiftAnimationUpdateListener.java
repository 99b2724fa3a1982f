package com.ixvonix.lib;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Rolls the gift of the rating dialog while it slides across its container: one turn per run.
 */
public final class GiftAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RatingDialog dialog;
    public final ImageView gift;
    public final ViewGroup container;

    public GiftAnimationUpdateListener(RatingDialog dialog, ImageView gift, ViewGroup container) {
        this.dialog = dialog;
        this.gift = gift;
        this.container = container;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        gift.setRotation(animation.getAnimatedFraction() * 360f);
    }
}
