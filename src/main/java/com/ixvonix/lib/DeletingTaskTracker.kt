package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData

/**
 * Ids of the tasks being deleted, restarted or saved (main thread only). While an id is here, a
 * new operation on that task is refused; taskSet shows the ids to the screens.
 */
class DeletingTaskTracker {
    private val taskIds = HashSet<String>()

    @JvmField
    val taskSet = MutableLiveData<Set<String>>(emptySet())

    fun add(taskId: String) {
        taskIds.add(taskId)
        taskSet.value = HashSet(taskIds)
    }

    fun remove(taskId: String) {
        taskIds.remove(taskId)
        taskSet.value = HashSet(taskIds)
    }

    fun hasTask(taskId: String): Boolean = taskIds.contains(taskId)

    fun contains(taskId: String): Boolean = hasTask(taskId)

    fun isDeleting(taskId: String): Boolean = hasTask(taskId)
}
