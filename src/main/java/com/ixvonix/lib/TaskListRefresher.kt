package com.ixvonix.lib

import android.content.Context

/**
 * After the user's data of the given type changed (type_my_work: a collect, for example): the
 * local lists load again and the change is handed on for upload.
 */
object TaskListRefresher {
    @JvmStatic
    fun refresh(context: Context, type: String) {
        PaintingTaskManager.refreshResources()
        UploadHelper.upload(context, type)
    }
}
