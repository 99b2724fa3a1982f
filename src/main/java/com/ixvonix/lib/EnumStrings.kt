package com.ixvonix.lib

/**
 * The name a value is logged and compared under.
 */
object EnumStrings {
    /**
     * An enum constant's name, any other value's text, and "" for null, so the result can be used
     * in a switch.
     */
    @JvmStatic
    fun nameOf(value: Any?): String = when (value) {
        null -> ""
        is Enum<*> -> value.name
        else -> value.toString()
    }
}
