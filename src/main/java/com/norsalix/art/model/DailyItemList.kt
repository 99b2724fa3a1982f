package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

/**
 * One page of daily cards, read from the "daily_list" key.
 */
@JsonObject
data class DailyItemList(
    @JsonField(name = ["daily_list"])
    @FieldAlias("daily_list")
    var dailyItemList: List<DailyItem> = emptyList()
)
