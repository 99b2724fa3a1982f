/*
 * JSON model that pairs a tag name with its alias, read from the keys tagName and tagAlias.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class HotWord(
    @field:JsonField(name = arrayOf("tagName"))
    var name: String = "", // 名称
    @field:JsonField(name = arrayOf("tagAlias"))
    var alias: String = "" // 别名
)
