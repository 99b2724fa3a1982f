package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.HotWord

/**
 * The search hot words from the server (hot_words_list), shown as the library's search hint and
 * as the hot list of the search screen. No value until the first answer.
 */
object HotWordsRepository {
    @JvmField
    val hotWords = MutableLiveData<List<HotWord>>()

    /**
     * What the search screen lists while no answer has come: nothing.
     */
    @JvmField
    val defaultHotWords: List<HotWord> = emptyList()
}

/**
 * The same hot words under the name the search list uses.
 */
typealias HotWordStore = HotWordsRepository
