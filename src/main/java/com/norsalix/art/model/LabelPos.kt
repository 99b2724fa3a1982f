package com.norsalix.art.model

/**
 * All three default to zero, so LabelPos() is the origin with zero radius.
 */
data class LabelPos(
    val x: Int = 0, // 坐标
    val y: Int = 0, // 坐标
    val radius: Int = 0 // 半径
)
