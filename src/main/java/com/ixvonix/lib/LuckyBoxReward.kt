package com.ixvonix.lib

/**
 * The fields of the lucky box wheel, one every 45 degrees. rewardType 0 gives hints, 1 diamonds,
 * 2 picture unlocks, rewardCount of them. weight is the field's share of the random pick, and
 * stopAngle the wheel rotation that brings the field under the pointer.
 */
enum class LuckyBoxReward(
    val rewardType: Int,
    val rewardCount: Int,
    val weight: Int,
    val stopAngle: Float
) {
    HINT_1(0, 1, 30, 0f),
    DIAMOND_5(1, 5, 20, 315f),
    HINT_2(0, 2, 20, 270f),
    UNLOCK_1(2, 1, 10, 225f),
    HINT_3(0, 3, 8, 180f),
    DIAMOND_10(1, 10, 6, 135f),
    HINT_5(0, 5, 4, 90f),
    DIAMOND_20(1, 20, 2, 45f);

    companion object {
        const val TYPE_HINT = 0
        const val TYPE_DIAMOND = 1
        const val TYPE_UNLOCK_PICS = 2

        val rewards: List<LuckyBoxReward> = values().toList()
    }
}
