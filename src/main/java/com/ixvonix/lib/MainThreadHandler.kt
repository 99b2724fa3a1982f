/*
 * Builds Handler instances for a Looper, optionally asynchronous so their messages are not held by
 * sync barriers, and at class load tries to wrap the main looper's handler in a dispatcher.
 */
package com.ixvonix.lib

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds the main-looper dispatcher; a failure leaves it null.
        val dispatcher: HandlerDispatcher? = runCatching<HandlerDispatcher> {
            HandlerContext(createMainHandler(Looper.getMainLooper(), true), null, false)
        }.getOrNull()
    }

    @JvmStatic
    @VisibleForTesting
    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)
        // API 28 and above expose Handler.createAsync; older versions try the hidden
        // three-argument constructor and fall back to an ordinary synchronous Handler when it is
        // absent.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java, Boolean::class.java
            )
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
        return constructor.newInstance(looper, null, true)
    }
}
