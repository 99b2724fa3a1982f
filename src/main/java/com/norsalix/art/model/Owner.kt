package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * The user who uploaded a UGC task: name and avatar image URL.
 */
@JsonObject
data class Owner(
    @JsonField(name = ["name"])
    var name: String? = null,
    @JsonField(name = ["avatar"])
    var avatar: String? = null
)
