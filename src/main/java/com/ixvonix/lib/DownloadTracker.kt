package com.ixvonix.lib

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The task downloads under way (Fetch download id to task id) and the bus on which a screen asks
 * for a download to be checked for completion.
 */
object DownloadTracker {
    val downloadingIds: MutableMap<Int, String> = ConcurrentHashMap()

    val eventBus = EventBus()

    class EventBus {
        private val subscribers = CopyOnWriteArrayList<(DownloadCompleteEvent) -> Unit>()

        fun register(subscriber: (DownloadCompleteEvent) -> Unit) {
            subscribers.add(subscriber)
        }

        fun post(event: DownloadCompleteEvent) {
            subscribers.forEach { it(event) }
        }
    }
}
