package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

/**
 * A module event: its groups, read from the "group_list" key, in the order they open.
 */
@JsonObject
data class ModuleEvent(
    @JsonField(name = ["group_list"])
    @FieldAlias("group_list")
    var groupList: List<Group> = emptyList()
) {
    /**
     * Indexes into groupList of the groups whose reward has been claimed. It is kept on the
     * device, never sent by the server, so the mapper neither reads nor writes it.
     */
    var claimedRewardSet: Set<Int> = emptySet()
}
