/*
 * Observes a resource wrapping a paged task list and picks up to two tasks to preview as next
 * after the finished one. It finds the finished task by id, appends the tasks after it to the
 * activity's list, and if fewer than two were found also appends the earlier ones, nearest first.
 * A failure, an empty list or a missing task hides the preview instead. The first and second
 * entries then fill the two preview cards through Glide.
 */
package com.norsalix.art.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.bumptech.glide.Glide
import com.ixvonix.lib.Resource
import com.norsalix.art.model.PaintingTaskBrief

internal class NextPreviewObserver<T>(private val activity : TaskFinishedWithRecommendListActivity,
                                      private val taskId: String) : Observer<T> {
    override fun onChanged(t: T) {
        // The generic T is cast to Resource here, so any other value type throws
        // ClassCastException.
        val listResource = t as Resource<*>
        val list = listResource.data as PagedList<PaintingTaskBrief>?
        if(listResource.isFailure()) {
            activity.hideNextPreview()
            return
        }

        if(list.isNullOrEmpty()) {
            activity.hideNextPreview()
            return
        }

        var removeIndex = -1
        for (i in 0 until list.size) {
            // Entries may be null, as placeholders in a paged list can be, so the id is compared
            // through a safe call.
            if(list[i]?.id == taskId) {
                removeIndex = i
                break
            }
        }

        // the finished task is not in the list
        if (removeIndex == -1) {
            activity.hideNextPreview()
            return
        }

        // tasks after the finished one
        for (i in removeIndex + 1 until list.size) {
            list.getOrNull(i)?.let {
                activity.nextPaintingTaskList.add(it)
            }
        }

        // Example: five tasks with the finished one at index 3 give [4], which is under two, so 2,
        // 1 and 0 follow, yielding [4, 2, 1, 0].
        if (activity.nextPaintingTaskList.size < 2) {
            // fill up with the tasks before the finished one, nearest first
            for (i in 0 until removeIndex) {
                list.getOrNull(removeIndex - i - 1)?.let {
                    activity.nextPaintingTaskList.add(it)
                }
            }
        }

        if (activity.nextPaintingTaskList.size > 0) {
            activity.cardNext1?.visibility = View.VISIBLE
            val previewView = activity.ivPreviewNext1
            if (previewView != null) {
                Glide.with(activity)
                        .load(activity.nextPaintingTaskList[0].getPreview(false,
                                true))
                        .addListener(AnimationViewHideListener(activity))
                        .into(previewView)
            }
            activity.tvNextTitle?.visibility = View.VISIBLE
        } else {
            activity.cardNext1?.visibility = View.INVISIBLE
            activity.tvNextTitle?.visibility = View.INVISIBLE
        }


        if (activity.nextPaintingTaskList.size > 1) {
            activity.cardNext2?.visibility = View.VISIBLE
            activity.ivPreviewNext2?.let {
                Glide.with(activity)
                        .load(activity.nextPaintingTaskList[1].getPreview(false,
                                true))
                        .addListener(AnimationHideListener(activity))
                        .into(it)
            }
        } else {
            activity.cardNext2?.visibility = View.INVISIBLE
        }
    }
}
