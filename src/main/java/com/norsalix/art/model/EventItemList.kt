package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

/**
 * The event cards, read from the "event_list" key.
 */
@JsonObject
data class EventItemList(
    @JsonField(name = ["event_list"])
    @FieldAlias("event_list")
    var eventItemList: List<EventItem> = emptyList()
)
