package com.ixvonix.lib

/**
 * Errors for states the code does not expect.
 */
object ErrorUtils {
    /**
     * The error to throw when [value], named [name], reaches a place it should not.
     */
    @JvmStatic
    fun newError(value: Any?, name: String, message: String): IllegalStateException =
        IllegalStateException("$message ($name = $value)")
}
