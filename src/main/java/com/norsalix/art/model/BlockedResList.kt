package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * The ids of blocked resources, read from the "ids" key. Listed resources are removed on the
 * device.
 */
@JsonObject
data class BlockedResList(
    @JsonField(name = ["ids"])
    var ids: List<String> = emptyList()
)
