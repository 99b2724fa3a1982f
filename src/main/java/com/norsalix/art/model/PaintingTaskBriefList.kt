package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

/**
 * One page of painting tasks, read from the "task_list" key. taskType 1 marks a wallpaper list,
 * which gets no ad slots.
 */
@JsonObject
data class PaintingTaskBriefList(
    @JsonField(name = ["task_list"])
    @FieldAlias("task_list")
    var fullList: List<PaintingTaskBrief> = emptyList(),
    @JsonField(name = ["task_type"])
    @FieldAlias("task_type")
    var taskType: Int = 0
) {
    /**
     * The list a screen shows. It is never sent by the server: until a producer sets its own
     * list, it reads as fullList.
     */
    var displayList: List<PaintingTaskBrief>? = null
        get() = field ?: fullList
}
