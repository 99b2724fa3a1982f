package com.ixvonix.lib

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs background jobs (the scheduled local pushes) one after another off the main thread.
 */
object TaskExecutor {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "task-executor").apply { isDaemon = true }
    }

    @JvmStatic
    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
