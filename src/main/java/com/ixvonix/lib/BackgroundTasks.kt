package com.ixvonix.lib

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs background work, such as the saved games sync, off the main thread, one task after the
 * other so that two syncs never overlap.
 */
object BackgroundTasks {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "BackgroundTasks").apply { isDaemon = true }
    }

    @JvmStatic
    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
