/*
 * Watches the paged task list until the task opened from a push shows up, then shows its preview
 * dialog once. Each success without the target either asks the view model for another page or, if
 * the list size did not change since the last try, reports a sampled non-fatal error. listSize is
 * a shared counter that holds the last size seen across emissions. The observer removes itself
 * after showing the dialog or on an error response.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.random.Random
import com.ixvonix.lib.Resource
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.viewmodel.PaintingTaskListViewModel
import kotlin.jvm.internal.Ref

class TaskListPushObserver(
    private val listSize: Ref.IntRef,
    private val targetValue: String,
    private val targetThemeKey: String,
    private val model: PaintingTaskListViewModel,
    private val activity: FragmentActivity,
    private val taskList: LiveData<Resource<PagedList<PaintingTaskBrief>>>,
    private val fragment: PaintingTaskListContainerFragment
) : Observer<Resource<PagedList<PaintingTaskBrief>>> {

    override fun onChanged(response: Resource<PagedList<PaintingTaskBrief>>) {
        if (response != null) {
            if (response.isSuccess) {
                val taskBrief = response.data?.toList()?.firstOrNull { item -> item.id == targetThemeKey }
                if (taskBrief == null) {
                    // A size equal to the last attempt means the previous fetch added nothing,
                    // e.g. 20 then 20 again, so no further page is requested and a report is made.
                    if (listSize.element == response.data?.size) {
                        val error = RuntimeException("Push preview window, task is null: listKey=$targetValue, taskId=$targetThemeKey, size=${response.data?.size}")
                        val sampling = FirebaseRemoteConfigManager.instance.getLongValue("non_fatal_report_ratio")
                        // A remote ratio of zero or less means 100 percent; a ratio of 30 reports
                        // only when the random value in 0..99 is below 30.
                        val percent = (if (sampling > 0) sampling else 100).toInt()
                        if (percent > Random.nextInt(0, 100)) {
                            FirebaseCrashlytics.getInstance().recordException(error)
                        }
                    } else {
                        listSize.element = response.data?.size ?: listSize.element
                        model.fetchNextPage()
                    }
                } else {
                    val fragmentManager = activity.supportFragmentManager
                    val dialogFragment = PushPreviewDialogFragment()
                    dialogFragment.isCancelable = false
                    val bundle = Bundle()
                    bundle.putString("extra_task_id", taskBrief.id)
                    bundle.putString("extra_task_preview", taskBrief.getPreview(false, true))
                    dialogFragment.arguments = bundle
                    dialogFragment.setOnActionListener(PushPreviewActionListener(fragment, targetThemeKey))
                    dialogFragment.show(fragmentManager, "push_preview")
                    // Removing the observer keeps later list updates from opening the dialog
                    // again.
                    taskList.removeObserver(this)
                }
            } else if (response.isError) {
                taskList.removeObserver(this)
            }
        }
    }
}
