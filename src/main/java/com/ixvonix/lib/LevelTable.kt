package com.ixvonix.lib

/**
 * The goals of the playing-time reward: minutes of colouring, in rising order.
 */
object LevelTable {

    class Level(val target: Int)

    @JvmField
    val levels: List<Level> = listOf(Level(10), Level(30), Level(60), Level(120))
}
