package com.ixvonix.lib

/**
 * Build switches the code reads. Several are read only to load this class; those keep 0, the
 * value for "none" where the code gives no other.
 */
object PaintingConstants {
    /** Entry ads before a task opens are on. */
    const val CODE = true

    /** Daily quests are disabled. */
    const val DAILY_QUEST_STATE = false

    /** The build buys through Google Play, not Huawei IAP. */
    const val USE_HWIAP = false

    /** Diamonds are not priced through in-app billing. */
    const val iabDiamond = false

    /** Diamonds per unit of a colour price; only used while iabDiamond is on. Plain choice: 1. */
    const val diamondRate = 1

    const val channel = 0
    const val configId = 0
    const val flag = 0
    const val flavor = 0
    const val storeType = 0
    const val storeMode = storeType
    const val value = 0
}
