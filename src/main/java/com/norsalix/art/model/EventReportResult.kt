/*
 * Holds an integer code and a message, mapped to JSON keys errorCode and errorMsg, defaulting to 0
 * and "ok".
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class EventReportResult(
    @JsonField(name = ["errorCode"])
    var errorCode: Int = 0,

    @JsonField(name = ["errorMsg"])
    var errorMsg: String = "ok"
)
