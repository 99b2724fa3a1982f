package com.ixvonix.lib

/**
 * The texts by which the developer screen tells the type of a remote config value. The booleans
 * are the texts Firebase Remote Config reads as true and as false. The code gives no list of long
 * or double texts, so those are empty and numbers are checked by parsing instead.
 */
object ConfigValueChecker {
    @JvmField
    val booleans: List<String> = listOf("1", "true", "t", "yes", "y", "on")

    @JvmField
    val booleanFalse: List<String> = listOf("0", "false", "f", "no", "n", "off", "")

    @JvmField
    val longList: List<String> = emptyList()

    @JvmField
    val doubleList: List<String> = emptyList()
}
