package com.ixvonix.lib

import android.util.Log

/**
 * Stops the runtime's FinalizerWatchdogDaemon, which kills the process with a TimeoutException when
 * one finalize() runs too long. Started once on its own thread by the application. Where the
 * runtime has no such daemon (or refuses the reflective access) nothing changes.
 */
class FinalizerWatchdogKiller : Runnable {
    override fun run() {
        try {
            val daemonClass = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
            val instanceField = daemonClass.getDeclaredField("INSTANCE")
            instanceField.isAccessible = true
            val daemon = instanceField.get(null) ?: return
            // stop() is declared on the common Daemon superclass.
            val stop = daemonClass.superclass.getDeclaredMethod("stop")
            stop.isAccessible = true
            stop.invoke(daemon)
        } catch (e: Throwable) {
            Log.w("FinalizerWatchdogKiller", "FinalizerWatchdogDaemon not stopped: $e")
        }
    }
}
