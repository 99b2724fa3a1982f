package com.ixvonix.lib

/**
 * A value together with the state of its load: LOADING while it is fetched, then SUCCESS with the
 * data, or ERROR with a message. data may stay set while a reload is LOADING.
 */
class Resource<out T> @JvmOverloads constructor(
    @JvmField val status: ResourceStatus2,
    @JvmField val data: T? = null,
    @JvmField val message: String? = null,
) {
    fun isLoading(): Boolean = status == ResourceStatus2.LOADING

    fun isSuccess(): Boolean = status == ResourceStatus2.SUCCESS

    fun isError(): Boolean = status == ResourceStatus2.ERROR

    /**
     * The same as isSuccess().
     */
    fun isOk(): Boolean = isSuccess()

    /**
     * The same as isError().
     */
    fun isFailure(): Boolean = isError()

    /**
     * isSuccess() read as a property.
     */
    val isSuccess: Boolean
        @JvmName("getIsSuccess") get() = isSuccess()

    /**
     * isError() read as a property.
     */
    val isError: Boolean
        @JvmName("getIsError") get() = isError()

    /**
     * True while the load is under way, so a caller can skip starting another one.
     */
    val isLoaded: Boolean
        get() = isLoading()

    override fun toString(): String = "Resource(status=$status, data=$data, message=$message)"
}
