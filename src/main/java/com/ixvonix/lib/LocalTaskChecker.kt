package com.ixvonix.lib

/**
 * Tells the pictures that ship with the app from those the server gives. A shipped picture has its
 * content in the app's assets, under painting_task/<id>/, and is never downloaded.
 */
object LocalTaskChecker {
    private const val ASSET_FOLDER = "painting_task"

    private val localIds: Set<String> by lazy {
        val context = AppContextHolder.getContext() ?: ActivityContextProvider.getContext()
        context?.assets?.list(ASSET_FOLDER)?.toSet() ?: emptySet()
    }

    @JvmStatic
    fun isLocal(id: String): Boolean = localIds.contains(id)
}
