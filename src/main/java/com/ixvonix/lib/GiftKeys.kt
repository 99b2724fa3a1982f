package com.ixvonix.lib

/**
 * Gift tasks that the list shows before the stored gifts, in this order. The code names none, so
 * the list is empty and the stored gifts keep their own order.
 */
object GiftKeys {
    @JvmField
    val keys: List<String> = emptyList()
}
