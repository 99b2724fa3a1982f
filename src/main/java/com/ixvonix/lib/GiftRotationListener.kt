/*
 * Copies each animation frame's value onto the gift image's rotation; the animator must emit Float
 * values or the cast throws.
 */
package com.ixvonix.lib

import android.animation.ValueAnimator

class GiftRotationListener(val giftViewHolder: GiftViewHolder) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        giftViewHolder.ivGift.rotation = progress
    }
}
