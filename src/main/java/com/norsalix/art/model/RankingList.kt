/*
 * Wraps the ranking items read from the JSON "leaderboard" array, which is empty by default.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class RankingList(@JsonField(name = ["leaderboard"]) var rankingList: List<RankingItem> = emptyList())
