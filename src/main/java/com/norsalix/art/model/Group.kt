package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

/**
 * One group of a module event. openTime is in epoch seconds; the group is open from that second
 * on. The counts are taken from coloringList and the executeStatus of its tasks.
 */
@JsonObject
data class Group(
    @JsonField(name = ["name"])
    var name: String = "",
    @JsonField(name = ["brief"])
    var brief: String = "",
    @JsonField(name = ["open_time"])
    @FieldAlias("open_time")
    var openTime: Long = 0,
    @JsonField(name = ["coloring_list"])
    @FieldAlias("coloring_list")
    var coloringList: List<PaintingTaskBrief>? = null
) {
    val taskCount: Int
        get() = coloringList?.size ?: 0

    val finishCount: Int
        get() = coloringList?.count { it.executeStatus == ExecuteStatus.Done } ?: 0

    /**
     * A group without tasks is never finished.
     */
    val isFinished: Boolean
        get() = taskCount > 0 && finishCount == taskCount

    /**
     * The first task after taskId that is not done yet, going round to the start of the list;
     * null when every other task is done. For a taskId that is not in the list the search starts
     * at the first task.
     */
    fun getNextTask(taskId: String): PaintingTaskBrief? {
        val list = coloringList ?: return null
        val start = list.indexOfFirst { it.id == taskId }
        for (i in 1..list.size) {
            val task = list[(start + i + list.size) % list.size]
            if (task.id != taskId && task.executeStatus != ExecuteStatus.Done) {
                return task
            }
        }
        return null
    }
}
