/*
 * Runs on a Timer thread, producing one painting-animation frame per run and posting it to the UI
 * thread. It advances the fragment's shared animationStepCount through stepCount, and posts a
 * finish action after the last entry. A stop action is posted instead when animation is switched
 * off or the fragment or activity is going away.
 */
package com.norsalix.art.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.AnimationFinishAction
import com.ixvonix.lib.AnimationFrameAction
import com.ixvonix.lib.AnimationStopAction
import com.norsalix.art.model.PaintingTask
import java.util.TimerTask

class AnimationTimerTask(private val taskDetailDialogFragment: TaskDetailDialogFragment,
                         private val activity: FragmentActivity,
                         private val stepCount: List<Int>,
                         private val task: PaintingTask) : TimerTask() {

    override fun run() {
        // Any one of these ends the animation. The stop action goes to the UI thread, and the task
        // cancels so it does not run again.
        if (!taskDetailDialogFragment.runPaintingAnimation
                || taskDetailDialogFragment.isRemoving
                || activity.isFinishing
                || activity.isDestroyed) {
            activity.runOnUiThread(AnimationStopAction(taskDetailDialogFragment))
            cancel()
            return
        }
        // With three entries, runs one to three render indexes 0, 1 and 2, and the fourth run
        // posts the finish action.
        if (taskDetailDialogFragment.animationStepCount < stepCount.size) {
            // When animationGenerator is null, newBitmap is null and the frame action receives
            // null.
            val newBitmap = taskDetailDialogFragment.animationGenerator?.generateFrame(stepCount[taskDetailDialogFragment.animationStepCount], taskDetailDialogFragment.finishedBitmap?.get())
            taskDetailDialogFragment.animationStepCount++
            activity.runOnUiThread(AnimationFrameAction(newBitmap, taskDetailDialogFragment))
        } else {
            activity.runOnUiThread(AnimationFinishAction(taskDetailDialogFragment, task))
            cancel()
        }
    }
}
