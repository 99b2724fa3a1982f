package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.database.PaintingDataBase
import com.norsalix.art.database.entity.AchievementInfo
import com.norsalix.art.model.Achievement
import com.norsalix.art.model.ExecuteStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The achievements of AchievementRegistry with their progress. A load joins what achievement_info
 * stored (records and collected level) with what the user has done since: the finished pictures of
 * execute_state, sorted by the list key, daily tag and UGC flag that task_info recorded for them,
 * and today's date for the return-day achievement. Records that grew are written back, and those
 * achievements whose level rose are flagged isNewToChanged. The list loads each time it gains an
 * observer, so a screen always shows the progress of the moment.
 */
class AchievementResource {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val loading = AtomicBoolean(false)

    @JvmField
    val achievementList: MutableLiveData<Resource<List<Achievement>>> =
        object : MutableLiveData<Resource<List<Achievement>>>() {
            override fun onActive() {
                refresh(true)
            }
        }

    /**
     * Loads the list in the background. Without force, a list that has loaded is kept; a load
     * under way is never started twice.
     */
    fun refresh(force: Boolean) {
        if (!force && achievementList.value?.status == ResourceStatus2.SUCCESS) {
            return
        }
        if (!loading.compareAndSet(false, true)) {
            return
        }
        // The last list stays set while it reloads.
        achievementList.postValue(Resource(ResourceStatus2.LOADING, achievementList.value?.data))
        scope.launch {
            try {
                achievementList.postValue(Resource(ResourceStatus2.SUCCESS, load()))
            } catch (e: Exception) {
                achievementList.postValue(Resource(ResourceStatus2.ERROR, achievementList.value?.data, e.message))
            } finally {
                loading.set(false)
            }
        }
    }

    private suspend fun load(): List<Achievement> {
        val db = PaintingDataBase.getInstance()
        val stored = db.achievementInfoDao().getAll().associateBy { it.id }
        val finishedIds = db.executeStateDao().getByStatus(ExecuteStatus.Done.name).map { it.id }
        val taskInfos = db.taskInfoDao().getAll().associateBy { it.id }
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val levelKeys = AchievementRegistry.levelAchievements.entries.associate { it.value to it.key }

        val changed = ArrayList<AchievementInfo>()
        withContext(Dispatchers.Main) {
        for (achievement in AchievementRegistry.achievements) {
            val info = stored[achievement.achievementId]
            val storedRecords = info?.records.orEmpty().split(",").filter { it.isNotEmpty() }
            val listKey = levelKeys[achievement]
            val earned: List<String> = when {
                achievement.achievementId == AchievementRegistry.ID_RETURN_DAY -> listOf(today)
                achievement.achievementId == AchievementRegistry.ID_FINISHED -> finishedIds
                achievement.achievementId == AchievementRegistry.ID_UGC ->
                    finishedIds.filter { taskInfos[it]?.isUgc == true }
                listKey != null -> finishedIds.filter { taskInfos[it]?.taskId == listKey }
                achievement.dailyTag != 0 -> finishedIds.filter { taskInfos[it]?.unlockType == achievement.dailyTag }
                else -> emptyList()
            }

            achievement.records = LinkedHashSet(storedRecords)
            val storedLevel = achievement.achieveLevel
            val records = LinkedHashSet(storedRecords).apply { addAll(earned) }
            achievement.records = records
            achievement.collectedLevel = info?.count ?: 0
            achievement.isNewToChanged = achievement.achieveLevel > storedLevel
            if (records.size > storedRecords.size) {
                changed.add(AchievementInfo(achievement.achievementId, records.joinToString(","), achievement.collectedLevel))
            }
        }
        }
        if (changed.isNotEmpty()) {
            db.achievementInfoDao().insertAll(changed)
        }
        return AchievementRegistry.achievements
    }
}
