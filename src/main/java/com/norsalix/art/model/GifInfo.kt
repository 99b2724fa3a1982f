/*
 * One GIF entry whose Kotlin names differ from its JSON keys for gifType (type), gifImg (gif),
 * referenceKey and parentKey. Only parentKey and url can be null, and url defaults to an empty
 * string, not null.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class GifInfo(
    @JsonField(name = ["id"])
    var id: String = "",

    @JsonField(name = ["title"])
    var title: String = "",

    @JsonField(name = ["type"])
    var gifType: Int = 0,

    @JsonField(name = ["gif"])
    var gifImg: String = "",

    @JsonField(name = ["reference_key"])
    var referenceKey: String = "",

    @JsonField(name = ["parent_key"])
    var parentKey: String? = null,

    @JsonField(name = ["url"])
    var url: String? = "",

    @JsonField(name = ["priority"])
    var priority: Int = 0
)
