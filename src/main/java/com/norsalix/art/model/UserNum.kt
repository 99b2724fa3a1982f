package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * The number of users, read from the "num" key.
 */
@JsonObject
data class UserNum(
    @JsonField(name = ["num"])
    var num: Int = 0
)
