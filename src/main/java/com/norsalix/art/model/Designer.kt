package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * The designer of a theme: name, avatar image URL and a short info text.
 */
@JsonObject
data class Designer(
    @JsonField(name = ["name"])
    var name: String? = null,
    @JsonField(name = ["avatar"])
    var avatar: String? = null,
    @JsonField(name = ["info"])
    var info: String? = null
)
