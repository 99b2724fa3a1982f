package com.ixvonix.lib

/**
 * Ids of the tasks being deleted, restarted or saved (main thread only). While an id is here, a
 * new operation on that task is refused.
 */
class DeletingTaskTracker {
    private val taskIds = HashSet<String>()

    fun add(taskId: String) {
        taskIds.add(taskId)
    }

    fun remove(taskId: String) {
        taskIds.remove(taskId)
    }

    fun hasTask(taskId: String): Boolean = taskIds.contains(taskId)

    fun contains(taskId: String): Boolean = hasTask(taskId)
}
