// Stands in for kotlinx.coroutines.android.HandlerContext under its name in com.ixvonix.lib: a
// HandlerDispatcher of a handler, optionally named, that with invokeImmediately runs a block at once
// when already on the handler's thread. It hands the dispatch on to kotlinx-coroutines-android.
package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class HandlerContext(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : HandlerDispatcher() {
    private val dispatcher = handler.asCoroutineDispatcher(name)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        dispatcher.dispatch(context, block)
    }

    override fun toString(): String = name ?: handler.toString()
}
