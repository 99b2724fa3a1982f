package com.ixvonix.lib

import android.graphics.ColorFilter
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback

/**
 * Gives an animation layer the same colour filter on every frame.
 */
class ColorFilterCallback(private val colorFilter: ColorFilter?) : SimpleLottieValueCallback<ColorFilter> {
    override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>): ColorFilter? = colorFilter
}

/**
 * Takes any colour filter off an animation layer, so it is drawn as the file paints it.
 */
object ClearColorFilterCallback : SimpleLottieValueCallback<ColorFilter> {
    override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>): ColorFilter? = null
}
