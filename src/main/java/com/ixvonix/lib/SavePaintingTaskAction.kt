package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.PaintingTask
import java.io.File
import java.io.FileOutputStream

/**
 * Saves the progress of the resource's task (in the background): the painted sections in
 * painting order with the status into execute_state, and, with a facility, the painted areas
 * (executed) and the list thumbnail (preview, half size; full size with fullSize). Files are
 * written to a temporary file first and then renamed, so a cut-off save leaves the old file.
 * Emits whether the progress was stored.
 */
class SavePaintingTaskAction(
    private val resource: PaintingTaskResource,
    private val fullSize: Boolean,
    private val facility: DrawingFacility?
) : TaskSource<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val task = resource.task
        val context: Context = resource.appContext
        val sectionCount = task.sectionGroupSet.sumOf { it.sectionList.size }
        // The painting time is kept as it was stored.
        val seconds = ExecuteStateRepository.getExecuteState(task.id)?.seconds ?: -1L
        val state = ExecuteState(
            task.id,
            task.getExecutedSectionList().joinToString(","),
            task.executeStatus.name,
            System.currentTimeMillis(),
            sectionCount,
            seconds
        )
        val saved = ExecuteStateRepository.saveExecuteState(state) >= 0L
        facility?.let { saveImages(context, task, it) }
        emitter.onSuccess(saved)
    }

    private fun saveImages(context: Context, task: PaintingTask, facility: DrawingFacility) {
        val taskPath = PaintingPathResolver.getTaskPath(context, task.id)
        if (taskPath.isEmpty()) {
            return
        }
        facility.finishedBitmap?.let {
            if (!it.isRecycled) {
                write(it, Bitmap.CompressFormat.PNG, taskPath + "executedTmp", PaintingTask.getExecutedPath(context, task.id))
            }
        }
        val preview = (if (fullSize) facility.buildFinishedBitmap(context) else facility.buildPreviewBitmap(context)) ?: return
        write(preview, Bitmap.CompressFormat.PNG, taskPath + "previewTmp", PaintingTask.getPreviewPath(context, task.id))
        // buildFinishedBitmap may give the facility's own bitmap, which stays in use.
        if (preview !== facility.finishedBitmap) {
            preview.recycle()
        }
    }

    private fun write(bitmap: Bitmap, format: Bitmap.CompressFormat, tmpPath: String, path: String) {
        val tmp = File(tmpPath)
        tmp.parentFile?.mkdirs()
        val written = FileOutputStream(tmp).use { bitmap.compress(format, 100, it) }
        if (written) {
            tmp.renameTo(File(path))
        } else {
            tmp.delete()
        }
    }
}
