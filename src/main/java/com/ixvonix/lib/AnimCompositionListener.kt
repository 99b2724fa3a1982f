package com.ixvonix.lib

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieListener
import com.norsalix.art.view.PaintingTaskView

/**
 * Starts the picture's Lottie animation in the painting view once its composition is loaded: the
 * drawable gets the composition at its own size (the view scales it to the picture), the executed
 * layers get their colour filters, and the animation plays.
 */
class AnimCompositionListener(private val drawable: LottieDrawable, private val view: PaintingTaskView) :
    LottieListener<LottieComposition> {
    override fun onResult(composition: LottieComposition) {
        drawable.setComposition(composition)
        val bounds = composition.bounds
        drawable.setBounds(0, 0, bounds.width(), bounds.height())
        view.applyAnimColorFilters()
        drawable.playAnimation()
        view.invalidate()
    }
}
