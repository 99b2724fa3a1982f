package com.ixvonix.lib

/**
 * Ends a restart of the task: the task is free for other work again; after a successful restart
 * the lists show it unpainted (the paged list of taskKey too) and, with force, the task is loaded
 * again at once. The callback gets the result last.
 */
class RestartTaskCallback(
    private val callback: PaintingTaskManager.DeleteCallback?,
    private val taskId: String,
    private val force: Boolean,
    private val resource: PaintingTaskResource,
    private val taskKey: String?
) {
    fun complete(success: Boolean) {
        PaintingTaskManager.deletingTaskTracker.remove(taskId)
        if (success) {
            PaintingTaskManager.refreshResources()
            taskKey?.let { PaintingTaskManager.refreshPagedTaskList(it) }
            if (force) {
                resource.refresh()
            }
        }
        callback?.onResult(success)
    }
}
