package com.norsalix.art.activity

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.ResourceState2
import com.ixvonix.lib.TaskUnlockResult
import com.norsalix.art.model.Achievement
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.LibraryTaskListViewModel

class TaskFinishedWithRecommendListActivity : BaseActivity() {

    private var achievementId = 0

    private lateinit var hintRewardViewModel: HintRewardViewModel

    // Records the finished task in the holiday completion sets and works out which
    // achievement it earns.
    private fun onTaskInfoUnlocked(
        taskInfoLiveData: LiveData<TaskUnlockResult?>,
        activity: TaskFinishedWithRecommendListActivity,
        taskId: String,
        libraryTaskListViewModel: LibraryTaskListViewModel,
        taskInfo: TaskUnlockResult?
    ) {
        // Clears every observer this activity holds on the result, so later emissions do not run
        // this handler again.
        taskInfoLiveData.removeObservers(activity)
        val halloweenTaskKey = taskInfo?.taskKey
        // A missing result or tag falls back to 0 for the daily-tag lookup.
        val taskNumberTag = taskInfo?.dailyTag ?: 0
        // Both flags count only when exactly 1; a null result leaves both false.
        val halloweenTaskFlag = taskInfo?.halloweenFlag == 1
        val minionsTaskFlag = taskInfo?.minionsFlag == 1

        // Guarded by an empty id, so this block is currently disabled
        if ("".isNotEmpty()) {
            val minionsTaskIdSet =
                HighlightPatternPrefs.getStringSet(activity, "prefMinionsIdSet") as HashSet<String>
            if (minionsTaskIdSet.contains(taskId)) {
                val completeIdSet =
                    HighlightPatternPrefs.getStringSet(
                        activity,
                        "prefMinionsCompleteIdSet"
                    ) as HashSet<String>
                completeIdSet.add(taskId)
                HighlightPatternPrefs.putStringSet(
                    activity,
                    "prefMinionsCompleteIdSet",
                    completeIdSet
                )
            }
        }
        // Guarded by an empty id, so this block is currently disabled
        if ("".isNotEmpty()) {
            val halloweenTaskIdSet =
                HighlightPatternPrefs.getStringSet(activity, "prefHalloweenIdSet") as HashSet<String>
            if (halloweenTaskIdSet.contains(taskId)) {
                val completeIdSet =
                    HighlightPatternPrefs.getStringSet(
                        activity,
                        "prefHalloweenCompleteIdSet"
                    ) as HashSet<String>
                if (!completeIdSet.contains(taskId)) {
                    completeIdSet.add(taskId)
                    HighlightPatternPrefs.putStringSet(
                        activity,
                        "prefHalloweenCompleteIdSet",
                        completeIdSet
                    )
                    //每当完成3个节日任务，
                    if (completeIdSet.size % 3 == 0) {
                        showHalloweenDailyDialogFragment(
                            halloweenTaskIdSet.size,
                            completeIdSet.size
                        )
                    } else {
                        hintRewardViewModel.addHintRewardCount(0)
                    }
                }
            }
            if (HalloweenActivityInterval.isInHalloweenColorTaskInterval()) {
                EventTracker.logEvent(
                    "HalloweenTask_FinishPics",
                    Bundle().apply {
                        putInt("count", halloweenTaskIdSet.size)
                    })
            }
        }
        if (halloweenTaskFlag) {
            // A nonzero id here skips all the lookups below.
            this.achievementId = 3
        } else if (minionsTaskFlag) {
            // Minions tasks reset the id to 0, so the lookups below still run for them.
            this.achievementId = 0
        }
        // Zero means no achievement chosen yet. Each later lookup runs only while the id is still
        // 0, giving the order: flag, task key, daily tag, containing list.
        if (this.achievementId == 0) {
            if (halloweenTaskKey != null) {
                val achievementLabel =
                    libraryTaskListViewModel.libraryTaskList.value?.data?.firstOrNull { task ->
                        task.resolveKey() == halloweenTaskKey
                    }?.achievement
                if (achievementLabel != null) {
                    // An unknown label gives null and leaves the id at 0.
                    Achievement.getByAchievementLabel(achievementLabel)?.apply {
                        // Inside apply, plain `this` is the Achievement, so the labelled receiver
                        // is needed to set the activity's field from the achievement's own id.
                        this@TaskFinishedWithRecommendListActivity.achievementId = this.achievementId
                    }
                }
            }
        }
        if (this.achievementId == 0) {
            // Reached only when neither the flags nor the task key gave an id.
            Achievement.getByDailyTag(taskNumberTag)?.apply {
                this@TaskFinishedWithRecommendListActivity.achievementId = this.achievementId
            }
        }

        if (this.achievementId == 0) {
            // Find the key of the loaded list, module or event that contains the task
            var taskListKey: String? = null
            // Sources are searched in order: paged lists, brief lists, module contents, module
            // events. The first match wins and the later sources are skipped.
            for (taskListData in PaintingTaskManager.pagedTaskLists) {
                val taskListRecord = taskListData.value.stateLiveData.value
                // Only records in the SUCCESS state are searched. A list that is still loading or
                // has failed is passed over even if it would hold the task.
                if (taskListRecord != null && taskListRecord.state == ResourceState2.SUCCESS) {
                    val taskList = taskListRecord.data
                    if (taskList != null && taskList.any { taskBrief ->
                            taskBrief.id == taskId
                        }) {
                        taskListKey = taskListData.value.taskListKey
                        break
                    }
                }
            }
            if (taskListKey == null) {
                for (taskBriefListData in PaintingTaskManager.taskBriefListResources) {
                    val taskBriefListRecord = taskBriefListData.value.resource.value
                    if (taskBriefListRecord != null && taskBriefListRecord.state == ResourceState2.SUCCESS) {
                        val taskBriefList = taskBriefListRecord.data
                        if (taskBriefList != null && taskBriefList.fullList.any { taskBrief ->
                                taskBrief.id == taskId
                            }) {
                            taskListKey = taskBriefListData.value.briefListKey
                            break
                        }
                    }
                }
            }
            if (taskListKey == null) {
                for (moduleContentData in PaintingTaskManager.moduleContentResources) {
                    val moduleContentRecord = moduleContentData.value.resource.value
                    if (moduleContentRecord != null && moduleContentRecord.state == ResourceState2.SUCCESS) {
                        val moduleContent = moduleContentRecord.data
                        if (moduleContent != null && moduleContent.items.any { taskBrief ->
                                taskBrief.id == taskId
                            }) {
                            taskListKey = moduleContentData.value.moduleKey
                            break
                        }
                    }
                }
            }
            if (taskListKey == null) {
                for (moduleEventData in PaintingTaskManager.moduleEventResources) {
                    val moduleEventRecord = moduleEventData.value.resource.value
                    if (moduleEventRecord != null && moduleEventRecord.state == ResourceState2.SUCCESS) {
                        val moduleEvent = moduleEventRecord.data ?: break
                        if (moduleEvent.groupList.any { group ->
                                group.coloringList?.any { it.id == taskId } == true
                            }) {
                            taskListKey = moduleEventData.value.eventKey
                            break
                        }
                    }
                }
            }

            // When no loaded source holds the task, the id stays 0.
            if (taskListKey != null) {
                val achievementLabel =
                    libraryTaskListViewModel.libraryTaskList.value?.data?.firstOrNull { task ->
                        task.resolveKey() == taskListKey
                    }?.achievement
                if (achievementLabel != null) {
                    Achievement.getByAchievementLabel(achievementLabel)?.apply {
                        this@TaskFinishedWithRecommendListActivity.achievementId = this.achievementId
                    }
                }
            }
        }
    }

}
