package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * The tasks of one ranking, read from the "resources" key, in ranking order.
 */
@JsonObject
data class RankingTaskList(
    @JsonField(name = ["resources"])
    var resources: List<PaintingTaskBrief> = emptyList()
)
