package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

/**
 * One card of the event list: a cover image img, and a button with button_text that opens link.
 */
@JsonObject
data class EventItem(
    @JsonField(name = ["key"])
    var key: String = "",
    @JsonField(name = ["brief"])
    var brief: String = "",
    @JsonField(name = ["description"])
    var description: String = "",
    @JsonField(name = ["img"])
    var img: String = "",
    @JsonField(name = ["link"])
    var link: String = "",
    @JsonField(name = ["button_text"])
    var button_text: String = ""
)
