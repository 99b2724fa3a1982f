/*
 * JSON model that wraps the hotTags list, which stays empty when the key is absent.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class HotWords(
    @field:JsonField(name = arrayOf("hotTags")) var hotTags: List<HotWord> = emptyList()
)
