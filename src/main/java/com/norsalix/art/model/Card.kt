/*
 * Holds one card's fields as read from JSON and derives a Bundle of report values from its type
 * and referenceKey. hasShow sits outside the constructor, so the data class's equals, hashCode and
 * copy ignore it.
 */
package com.norsalix.art.model

import android.os.Bundle
import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

@JsonObject
data class Card(
    @JsonField
    var id: String? = null,
    @JsonField
    var name: String? = null,
    @JsonField
    var type: String? = null,
    @JsonField
    var card: String? = null,
    @JsonField(name = ["ori_layout"])
    @FieldAlias("ori_layout")
    var oriLayout: Int = 0,
    @JsonField(name = ["reference_key"])
    @FieldAlias("reference_key")
    var referenceKey: String? = null,
    @JsonField(name = ["reference_name"])
    @FieldAlias("reference_name")
    var referenceName: String? = null,
    @JsonField(name = ["parent_key"])
    @FieldAlias("parent_key")
    var moduleKey: String? = null,
    @JsonField
    var url: String? = null,
    @JsonField
    var priority: Int = 0
) {
    /**
     * Not part of the JSON: set once the card's arrival animation has played.
     */
    var hasShow = false

    /**
     * Builds a new Bundle on each read. For example, type "12" with referenceKey "cats" gives
     * type=tag and tagName=cats, and type "2" gives type=theme with themeName taken from
     * referenceKey.
     */
    val reportBundle: Bundle
        get() = Bundle().apply {
            this.putString("type", typeName)
            val keyNamePair = reportKeyNamePair
            this.putString(keyNamePair.first, keyNamePair.second)
        }

    /**
     * Picks the bundle key from type. Types "2" and "11" share themeName, and a null referenceKey
     * becomes an empty value.
     */
    private val reportKeyNamePair: Pair<String, String>
        get() = when (type) {
            "4" -> "category" to (referenceKey ?: "")
            "2", "11" -> "themeName" to (referenceKey
                ?: "")
            "12" -> "tagName" to (referenceKey ?: "")
            else -> "" to ""

        }

    /**
     * Any other type, including null and "11", reports as ad.
     */
    private val typeName: String
        get() = when (type) {
            "12" -> "tag"
            "4" -> "category"
            "2" -> "theme"
            else -> "ad"
        }
}
