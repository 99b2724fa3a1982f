package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

/**
 * One card of the daily list. key names the card; brief is its title. tag 1 bonus, 2 new, 3 vip
 * (gated by the promotion), 4 popular. layout picks the card view type 1 to 4. A card with more
 * than one item opens its own list under key, otherwise its first task opens.
 */
@JsonObject
data class DailyItem(
    @JsonField(name = ["key"])
    var key: String = "",
    @JsonField(name = ["brief"])
    var brief: String = "",
    @JsonField(name = ["description"])
    var description: String = "",
    @JsonField(name = ["tag"])
    var tag: Int = 0,
    @JsonField(name = ["layout"])
    var layout: Int = 0,
    @JsonField(name = ["item_total"])
    @FieldAlias("item_total")
    var itemTotal: Int = 0,
    @JsonField(name = ["task_list"])
    @FieldAlias("task_list")
    var taskList: List<PaintingTaskBrief> = emptyList()
) {
    companion object {
        const val TAG_BONUS = 1
        const val TAG_NEW = 2
        const val TAG_VIP = 3
        const val TAG_POPULAR = 4

        /**
         * The name a tag is reported under; "" for any other value.
         */
        fun getTagName(tag: Int): String = when (tag) {
            TAG_BONUS -> "bonus"
            TAG_NEW -> "new"
            TAG_VIP -> "vip"
            TAG_POPULAR -> "popular"
            else -> ""
        }
    }
}
