package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

/**
 * Body of a search request: the ids of the user's own works and the keywords, "" for none.
 */
@JsonObject
data class SearchQuery(
    @JsonField(name = ["my_work"])
    @FieldAlias("my_work")
    var myWork: List<String> = emptyList(),
    @JsonField(name = ["keywords"])
    var keywords: String = ""
)
