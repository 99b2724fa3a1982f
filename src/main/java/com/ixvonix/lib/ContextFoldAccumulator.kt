package com.ixvonix.lib

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Fold step used when adding a context element to an accumulated [CoroutineContext].
 *
 * The element replaces any element with the same [key][CoroutineContext.Key] in the accumulated
 * context, and a [ContinuationInterceptor] is always kept as the outermost element.
 */
object ContextFoldAccumulator : Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        // Removing the element's key first makes the new element replace an existing one with the
        // same key instead of sitting beside it.
        val removed = acc.minusKey(element.key)
        // Nothing else is left, so the element alone is the result
        if (removed === EmptyCoroutineContext) return element

        val interceptor = removed[ContinuationInterceptor]
        return if (interceptor == null) CombinedContext(removed, element) else {
            // The interceptor is taken out and added back last, so it stays outermost after the
            // new element is added.
            val left = removed.minusKey(ContinuationInterceptor)
            if (left === EmptyCoroutineContext) CombinedContext(element, interceptor) else
                CombinedContext(CombinedContext(left, element), interceptor)
        }
    }
}
