/*
 * Runs one of two painting-task updates on an activity, chosen by mode, and casts its loosely
 * typed arguments in each branch. Mode 0 executes a section and redraws. Mode 1 checks group
 * activation, saves when that check is true, and refreshes groups, progress and colour filters. It
 * may then start the next auto-drawn section. Other modes throw.
 */
package com.norsalix.art.activity

import com.ixvonix.lib.DrawingFacility
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.Section

class PaintingTaskUpdateAction(
    private val mode: Int,
    private val first: Any?,
    private val second: Any?
) : Function0<Unit> {

    override fun invoke() {
        when (mode) {
            // Mode 0 expects first to be a nullable Section and second to be the activity. The
            // redraw still happens when first is null.
            0 -> {
                (first as Section?)?.let {
                    (second as PaintingTaskActivity).paintingTask?.executeSection(it)
                }

                (second as PaintingTaskActivity).also {
                    it.isInvalidate = true
                    it.taskView.invalidate()
                }
            }
            1 -> {
                (first as PaintingTaskActivity)
                    .paintingTask
                    ?.checkActivateGroup(true)
                    ?.let {
                        // A false or null activation result skips the save but not the refresh
                        // below.
                        if (it) (first as PaintingTaskActivity).operateSaveTask(it)
                    }

                (first as PaintingTaskActivity).also {
                    it.setupGroupList()
                    it.setupActivateGroup()
                    it.isInvalidate = true
                    it.taskView.invalidate()
                    it.setupProgress()
                    it.taskView.applyAnimColorFilters()

                    if (it.isAutoDrawing) {
                        if (DeveloperActivity.enableAutoAccomplish) {
                            // This runs only when auto drawing and the developer auto-accomplish
                            // flag are both on. Second must then be the section callback.
                            it.paintingTask?.randomlySelectUnexecutedSection()?.let { section ->
                                it.taskDrawingFacility?.loadSectionPack(section, second as DrawingFacility.SectionCallback)
                            }
                        }
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
