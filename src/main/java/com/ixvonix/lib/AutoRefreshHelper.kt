package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

/**
 * Refreshes something every intervalSeconds on the main thread while its owner is started: the
 * owner posts refreshRunnable when it starts and removes it when it stops. Each run tells the
 * listener and posts itself again.
 */
class AutoRefreshHelper(val intervalSeconds: Long) {

    interface Listener {
        fun onRefresh()
    }

    var listener: Listener? = null

    val handler = Handler(Looper.getMainLooper())

    val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            listener?.onRefresh()
            handler.postDelayed(this, TimeUnit.SECONDS.toMillis(intervalSeconds))
        }
    }
}
