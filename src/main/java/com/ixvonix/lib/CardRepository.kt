package com.ixvonix.lib

import com.norsalix.art.model.CardList
import com.norsalix.art.request.RequestManager
import com.safedk.android.internal.partials.BoltsNetworkBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The navigation cards of the library (card_list). Each collector gets the list from the server
 * once; a failed request emits nothing, so the collector keeps what it has.
 */
object CardRepository {
    @JvmField
    val cardListFlow: Flow<CardList> = flow {
        val cardList = try {
            val response = BoltsNetworkBridge.retrofitCall_execute(RequestManager.instance.getCommonApi().getCardList())
            if (response.isSuccessful) response.body()?.data else null
        } catch (e: Exception) {
            null
        }
        if (cardList != null) {
            emit(cardList)
        }
    }.flowOn(Dispatchers.IO)
}
