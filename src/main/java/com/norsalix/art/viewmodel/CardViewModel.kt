/*
 * Mirrors CardRepository's card flow into a StateFlow for observers, starting from a default
 * CardList().
 */
package com.norsalix.art.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvonix.lib.CardRepository
import com.norsalix.art.model.CardList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CardViewModel : ViewModel() {
    internal val _cardList: MutableStateFlow<CardList> = MutableStateFlow(CardList())
    public val cardList: StateFlow<CardList> = _cardList
    init {
        // Collecting in viewModelScope ties the subscription to this ViewModel and cancels it when
        // the ViewModel is cleared.
        viewModelScope.launch { CardRepository.cardListFlow.collect(CardListCollector(this@CardViewModel)) }
    }
}
