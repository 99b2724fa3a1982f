/*
 * Wraps the cards sent under card_list; the list defaults to empty until parsed.
 */
package com.norsalix.art.model

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.ixvonix.lib.FieldAlias

@JsonObject
data class CardList(
    @JsonField(name = ["card_list"])
    @FieldAlias("card_list")
    var cardList: List<Card> = emptyList()
)
