/*
 * Forwards each CardList from the collected flow into CardViewModel's state flow, replacing its
 * current value.
 */
package com.norsalix.art.viewmodel

import com.norsalix.art.model.CardList
import kotlinx.coroutines.flow.FlowCollector

class CardListCollector(private val model: CardViewModel) : FlowCollector<CardList> {

    override suspend fun emit(cardList: CardList) {
        this.model._cardList.emit(cardList)
    }
}
