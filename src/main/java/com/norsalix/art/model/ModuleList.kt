package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

/**
 * The modules of one layout, read from the "module_list" key. A response without the key leaves
 * modulesList null.
 */
@JsonObject
data class ModuleList(
    @JsonField(name = ["module_list"])
    @FieldAlias("module_list")
    var modulesList: List<Module>? = null
)
