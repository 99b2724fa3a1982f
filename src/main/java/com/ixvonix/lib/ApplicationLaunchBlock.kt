package com.ixvonix.lib

import com.norsalix.art.PaintingApplication
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine that ApplicationLaunchRunnable starts once the application has been created: it
 * runs the application's start-up work (onCreateTasks). It is the block launch() takes, with the
 * scope as its argument; the continuation argument of the compiled-lambda form is not used, the
 * coroutine machinery supplies its own.
 */
class ApplicationLaunchBlock(
    private val app: PaintingApplication,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.onCreateTasks()
    }
}
