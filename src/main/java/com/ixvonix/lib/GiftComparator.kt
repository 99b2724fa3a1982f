package com.ixvonix.lib

import com.norsalix.art.database.entity.Gift

/**
 * Orders gifts by id: the fixed gift keys by their place (small ids) before the received gifts,
 * which follow in the order they came (their id is the time).
 */
class GiftComparator : Comparator<Gift> {
    override fun compare(a: Gift, b: Gift): Int = a.id.compareTo(b.id)
}
