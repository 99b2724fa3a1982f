package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

/**
 * Tasks recommended after a task is finished, read from the "task_list" key. The fetcher replaces
 * fullList with its filtered and padded list.
 */
@JsonObject
data class RecTaskBriefList(
    @JsonField(name = ["task_list"])
    @FieldAlias("task_list")
    var fullList: List<PaintingTaskBrief> = emptyList()
)
