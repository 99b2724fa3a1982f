package com.ixvonix.lib

/**
 * The name a value is reported under in analytics: an enum constant's name or a key's text; ""
 * for none.
 */
object EnumStrings {
    @JvmStatic
    fun nameOf(value: Any?): String = value?.toString() ?: ""
}
