/*
 * Adapts the list adapter's click interface to the activity's ModuleEventTaskClickListener: item
 * clicks run the full onTaskClicked flow and collect changes go to onTaskSelected. The other
 * events are ignored here.
 */
package com.norsalix.art.activity

import android.view.View

import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.PaintingTaskListAdapter

class PaintingTaskListener(private val moduleActivity: ModuleEventDetailActivity) :
    PaintingTaskListAdapter.TaskClickListener {

    override fun onItemClick(task: PaintingTaskBrief, pos: Int) {
        // Goes through getTaskClickListener, so clicks from the highlight dialog follow the same
        // ad and unlock rules as list taps.
        moduleActivity.getTaskClickListener().onTaskClicked(task)
    }

    override fun onJigsawItemClick(task: PaintingTaskBrief, pos: Int) {
        // do nothing
    }

    override fun onCollectChanged(task: PaintingTaskBrief, selected: Boolean) {
        moduleActivity.getTaskClickListener().onTaskSelected(task, selected)
    }

    override fun onCollectPosition(location: Float, size: Float) {
    }

    override fun onExploreMoreClick() {
        // do nothing
    }

    override fun onAnimationStateChanged(isAnimating: Boolean, view: View?) {
        // do nothing
    }

    override fun onHalloweenIapClick(skuId: String) {
        // do nothing
    }

}
