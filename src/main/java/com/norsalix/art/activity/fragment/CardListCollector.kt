/*
 * Pushes each emitted CardList into the fragment's card navigation view. A non-empty list is
 * shown, bound to the fragment's listener and redrawn, while an empty one hides the view.
 * Emissions that arrive while cardNavView is null are dropped.
 */
package com.norsalix.art.activity.fragment

import android.view.View
import com.ixvonix.lib.ValueEmitter
import com.norsalix.art.model.CardList

class CardListCollector(
    private val fragment: PaintingTaskListContainerFragment
) : ValueEmitter<CardList> {

    override suspend fun emit(value: CardList) {
        val cardNavView = fragment.cardNavView ?: return
        if (value.cardList.isNotEmpty()) {
            cardNavView.visibility = View.VISIBLE
            cardNavView.setCardList(value.cardList)
            cardNavView.setListener(fragment.cardNavListener)
            cardNavView.initCards()
            cardNavView.invalidate()
        } else {
            cardNavView.visibility = View.GONE
        }
    }
}
