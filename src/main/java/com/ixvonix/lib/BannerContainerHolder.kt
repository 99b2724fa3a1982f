package com.ixvonix.lib

import android.view.View

/**
 * A banner whose whole container pulses (ScaleAnimatorListener scales it about its centre).
 */
interface BannerContainerHolder {
    val clContainer: View
}
