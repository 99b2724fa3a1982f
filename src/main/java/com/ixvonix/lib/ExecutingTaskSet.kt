package com.ixvonix.lib

import java.util.Collections

/**
 * Ids of the tasks open in a painting screen now. The painting screen adds its task while it
 * lives; the keep-painting card offers none of them.
 */
object ExecutingTaskSet {
    private val taskIds: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    @JvmStatic
    fun get(): MutableSet<String> = taskIds

    @JvmStatic
    fun clear() {
        taskIds.clear()
    }
}
