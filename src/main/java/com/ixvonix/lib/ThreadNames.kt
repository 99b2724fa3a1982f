package com.ixvonix.lib

/**
 * Thread names that tell where a thread was started: "<prefix>#<name>". The prefixes begin with a
 * zero-width space, so a name that already has one is kept as it is.
 */
object ThreadNames {
    private const val MARK = "\u200b"

    @JvmStatic
    fun makeThreadName(name: String?, prefix: String): String = when {
        name.isNullOrEmpty() -> prefix
        name.startsWith(MARK) -> name
        else -> "$prefix#$name"
    }
}
