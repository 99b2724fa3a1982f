package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * One analytics event sent to the report server: its name, its parameters as text, the time in
 * epoch seconds and the user id.
 */
@JsonObject
data class ReportEvent(
    @JsonField(name = ["name"])
    var name: String = "",
    @JsonField(name = ["param"])
    var param: String = "",
    @JsonField(name = ["timestamp"])
    var timestamp: Long = 0,
    @JsonField(name = ["uid"])
    var uid: String = ""
)
