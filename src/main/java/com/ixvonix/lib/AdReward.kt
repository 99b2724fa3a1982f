package com.ixvonix.lib

import com.norsalix.art.activity.Merchandise

/**
 * A hints-store button that gives its merchandise for watching a rewarded ad instead of paying
 * (the merchandise's makePurchase is false).
 */
data class AdReward(val merchandise: Merchandise)
