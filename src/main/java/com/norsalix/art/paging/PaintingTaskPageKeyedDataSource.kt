/*
 * Loads a server-paged list of painting tasks for one list key and hands each page to the Android
 * Paging library. Each page is fetched with a blocking Retrofit call, merged with locally stored
 * execute states, optionally filtered by completion or by gift order, and, in library lists,
 * interleaved with banner-ad placeholder items. loadAfter records the last page it loaded in the
 * shared PageTracker, and loadInitial reloads every page up to that one, so a rebuilt source
 * restores the list the user had already scrolled through. Load progress is published through
 * netDataStatusLiveData.
 */
package com.norsalix.art.paging

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.ActivityContextProvider
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AppContextHolder
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.GiftComparator
import com.ixvonix.lib.GiftKeys
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.ListBannerConfig
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.ResourceStatus
import com.norsalix.art.PaintingApplication
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.database.entity.Gift
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.request.CommonApi
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import retrofit2.Call
import java.io.File
import kotlin.random.Random

class PaintingTaskPageKeyedDataSource(private val listKey: String,
                                      private val filterCompleteTasks: Boolean,
                                      private val filterGiftItem: Boolean,
                                      private val tracker: PaintingTaskDataSourceFactory.PageTracker
) : PageKeyedDataSource<Int, PaintingTaskBrief>() {
    /**
     * Uses postValue because the load methods block on call.execute(), and postValue may be called
     * from any thread.
     */
    val netDataStatusLiveData = MutableLiveData<ResourceStatus>()
    private val listBannerConfig: ListBannerConfig?
    private val firstInterval: Int
    private val othersInterval: Int

    /**
     * Picks the first available context: the held app context, then the current activity, then the
     * application instance. Missing banner config leaves both intervals at 0, and a zero interval
     * switches off that kind of ad insertion below.
     */
    init {
        val context: Context = AppContextHolder.contextRef?.get() ?: ActivityContextProvider.currentContext() ?: PaintingApplication.instance!!
        val remoteConfigHelper = FirebaseRemoteConfigManager.initWithContext(context)
        listBannerConfig = remoteConfigHelper.categoryListAdBanner
        firstInterval = listBannerConfig?.bannerCount ?: 0
        othersInterval = listBannerConfig?.refreshInterval ?: 0
    }

    // A task folder is complete once it holds both the thumbnail and the finish marker
    private fun checkTask(dir: File): Boolean {
        var result = false
        if (!dir.isDirectory) {
            return false
        }

        val finishedFlag = File(dir.path + "/finished")
        val jpgFile = File(dir.path + "/thumbs.jpg")
        if (jpgFile.exists() && finishedFlag.exists()) {
            result = true
        }

        return result
    }

    /**
     * For one fixed list key the request goes through the dev API, which is read while holding the
     * RequestManager instance lock; every other key uses the normal common API.
     */
    private fun getListCall(key: Int, size: Int): Call<ResultData<PaintingTaskBriefList>> {
        if (listKey == "AldNqOY7JM") {
            val api: CommonApi
            synchronized(RequestManager.instance) {
                api = RequestManager.devCommonApi.value as CommonApi
            }
            return api.getPaintingTasks(listKey, key, size)
        }

        return RequestManager.instance.getCommonApi().getPaintingTasks(listKey, key, size)
    }

    /**
     * Ads are inserted only when the global flag is on and the remote banner config exists and
     * reports hasAds.
     */
    private fun needToInsertAd(): Boolean {
        if (!AdEnabledFlags.enabled) {
            return false
        }
        return if (listBannerConfig != null) listBannerConfig.hasAds() else false
    }

    /**
     * Sets each task's executeStatus from the first stored state with the same task id, or None if
     * there is none, then applies the optional filters.
     */
    private fun organizeList(list: List<PaintingTaskBrief>): List<PaintingTaskBrief> {
        var list2 = list
        val executeStates: List<ExecuteState> = ExecuteStateRepository.executeStates()
        for (briefInfo in list) {
            var executeStatus: ExecuteStatus = ExecuteStatus.None
            for (state in executeStates) {
                if (state.taskId == briefInfo.id) {
                    executeStatus = ExecuteStatus.valueOf(state.statusName)
                    break
                }
            }
            briefInfo.executeStatus = executeStatus
        }

        if (filterCompleteTasks) {
            // Done tasks are hidden only if the preference has been stored and is false; when the
            // key is absent, completed tasks stay.
            val key = "prefShowCompleteInLibrary"
            if (HighlightPatternPrefs.prefs.contains(key) && !HighlightPatternPrefs.getBoolean(key,
                    false)) {
                list2 = list.filter {
                    it.executeStatus != ExecuteStatus.Done
                }
            }
        }

        // Builds an ordering from the stored gifts plus one entry per GiftKeys key, with id set to
        // its index, and sorts them with GiftComparator. associateBy keeps the last entry for a
        // repeated key, so the latest entry in sorted order decides a task's rank. Tasks whose id
        // is not a known key are dropped, and the rest are ordered by rank.
        if (filterGiftItem) {
            val giftList = ArrayList<Gift>()
            giftList.addAll(com.norsalix.art.database.PaintingDataBase.getInstance().giftDao().getAll())

            val sortList = GiftKeys.keys
            for (i in sortList.size - 1 downTo 0) {
                val sortItem = Gift("",0).apply {
                    this.key = sortList[i]
                    id = i.toLong()
                }
                giftList.add(sortItem)
            }
            giftList.sortWith(GiftComparator())


            val keyOrderMap = giftList.associateBy({ it.key }, { it.id })
            list2 = list2.filter {
                keyOrderMap.keys.contains(it.id)
            }.sortedWith(IdOrderComparator(keyOrderMap))
        }
        return list2
    }

    /**
     * Logs a NoData event with the list key and a reason: "null" for no error, the exception class
     * name for an error without a message, or at most the first 100 characters of the message.
     */
    private fun trackNoData(errorAtOnCreate: Throwable?) {
        val bundle = Bundle()
        bundle.putString("category", listKey)
        if (errorAtOnCreate == null) {
            bundle.putString("reason", "null")
        } else if (TextUtils.isEmpty(errorAtOnCreate.message)) {
            bundle.putString("reason", errorAtOnCreate.javaClass.canonicalName)
            // Errors without a message are also sent to Crashlytics for a sample of cases. With a
            // ratio of 30, only random draws 0..29 out of 0..99 pass, so about 30% are recorded; a
            // ratio of 0 or less counts as 100.
            val remoteConfig = FirebaseRemoteConfigManager.getInstance()
            val defaultValue = remoteConfig.defaults["non_fatal_report_ratio"] as Long
            var ratio = remoteConfig.getLongValue("non_fatal_report_ratio", defaultValue)
            if (ratio <= 0) {
                ratio = 100
            }
            val random = Random.nextInt(0, 100)
            if (ratio.toInt() > random) {
                FirebaseCrashlytics.getInstance().recordException(errorAtOnCreate)
            }
        } else {
            if (errorAtOnCreate.message!!.length > 100) {
                bundle.putString("reason", errorAtOnCreate.message?.substring(0..99))
            } else {
                bundle.putString("reason", errorAtOnCreate.message)
            }
        }
        EventTracker.logEvent("ErrorMessage_NoData_onCreate", bundle)
    }

    /**
     * Delivers an empty first page at position 0 with next key key + 1, logs the failure, and
     * marks the status ERROR.
     */
    private fun useCachedListIfExist(key: Int,
                                     callback: LoadInitialCallback<Int, PaintingTaskBrief>, errorAtOnCreate: Throwable?) {
        val list = emptyList<PaintingTaskBrief>()
        callback.onResult(list, 0, key + 1)

        trackNoData(errorAtOnCreate)
        netDataStatusLiveData.postValue(ResourceStatus.ERROR)
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, PaintingTaskBrief>) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, PaintingTaskBrief>) {
        // Storing the key lets a later loadInitial rebuild the list up to this page.
        val key = params.key
        tracker.currentPage = key
        val pageSize = params.requestedLoadSize
        netDataStatusLiveData.postValue(ResourceStatus.LOADING)
        try {
            val call = getListCall(key, pageSize)
            val response = call.execute()
            if (!response.isSuccessful) {
                // Every failure path still passes key + 1 as the next key, so paging can go on to
                // the following page.
                callback.onResult(emptyList(), key + 1)
                netDataStatusLiveData.postValue(ResourceStatus.ERROR)
                return
            }
            val resultData = response.body() ?: run {
                callback.onResult(emptyList(), key + 1)
                netDataStatusLiveData.postValue(ResourceStatus.ERROR)
                return
            }
            val data = resultData.data
            // A body with no data counts as an empty but successful page.
            if (data == null) {
                callback.onResult(emptyList(), key + 1)
                netDataStatusLiveData.postValue(ResourceStatus.SUCCESS)
                return
            }
            val taskType = data.taskType
            val categoryKey = listKey
            val categoryTaskType = data.taskType
            // Records the task type reported for this list key in the shared progress map.
            PaintingTaskManager.taskProgressMap[categoryKey] = categoryTaskType
            val completeList = data.fullList
            var list = organizeList(completeList)
            // Placeholders are inserted from the last slot back toward the start, so earlier
            // indexes stay valid. Example: 25 items and othersInterval 10 give index 20;
            // placeholders go in at 20 and then 10, and the loop stops at 0 or at any index not
            // above firstInterval.
            if (!list.isEmpty() && tracker.isLibrary && taskType != 1 && needToInsertAd()) {
                if (othersInterval > 0) {
                    val adList = list.toMutableList()
                    val prefix = if (listKey == "" || listKey == "") 1 else 0
                    var index =
                        list.size / othersInterval * othersInterval + prefix
                    // If the prefix pushes the index past the end of the list, it steps back one
                    // interval so the add stays in range.
                    if (index > list.size) index -= othersInterval
                    while (index > firstInterval) {
                        // Placeholder item that is shown as a list banner ad
                        val holder = PaintingTaskBrief(taskType = 3)
                        adList.add(index, holder)
                        index -= othersInterval
                    }
                    list = adList
                }
            }
            callback.onResult(list, key + 1)
            netDataStatusLiveData.postValue(ResourceStatus.SUCCESS)
        } catch (e: Exception) {
            callback.onResult(emptyList(), key + 1)
            netDataStatusLiveData.postValue(ResourceStatus.ERROR)
            return
        }
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, PaintingTaskBrief>) {
        val size = params.requestedLoadSize
        netDataStatusLiveData.postValue(ResourceStatus.LOADING)
        try {
            var taskType = 0
            val listOrg = ArrayList<PaintingTaskBrief>()
            // Re-requests pages 1 through the tracker's current page with the requested size and
            // concatenates them. A failed response on any page throws, which sends the whole load
            // to the error path. If currentPage is 0, nothing is requested, and the empty list is
            // reported as an error.
            for (it in 1..tracker.currentPage) {
                val call = getListCall(it, size)
                val response = call.execute()
                if (response.isSuccessful) {
                    val resultData = response.body() ?: continue
                    val data = resultData.data
                    if (data == null) {
                        continue
                    }
                    taskType = data.taskType
                    val categoryKey = listKey
                    val categoryTaskType = data.taskType
                    PaintingTaskManager.taskProgressMap[categoryKey] = categoryTaskType
                    // taskType keeps the value from the last page that had data, and that value
                    // decides whether ads are inserted.
                    listOrg.addAll(data.fullList)
                } else {
                    response.code()
                    response.errorBody()?.string()
                    response.message()
                    throw Exception("page $it request failed: ${response.code()} ${response.message()}")
                }
            }
            if (listOrg.isEmpty()) {
                useCachedListIfExist(1,
                    callback,
                    Throwable("list is empty"))
                return
            }
            var completeList = organizeList(listOrg)
            if (!completeList.isEmpty() && tracker.isLibrary && taskType != 1 && needToInsertAd()) {
                if (othersInterval > 0 || firstInterval > 0) {
                    val list = completeList.toMutableList()
                    val prefix = if (listKey == "" || listKey == "") 1 else 0
                    // Periodic placeholders start after the first block. Example: 30 items,
                    // firstInterval 4, othersInterval 10 give index (26 / 10) * 10 + 4 = 24;
                    // placeholders go in at 24 and then 14, and the loop stops at 4.
                    if (othersInterval > 0 && completeList.size > firstInterval + othersInterval) {
                        var index =
                            (completeList.size - firstInterval) / othersInterval * othersInterval + firstInterval + prefix
                        if (index > completeList.size) index -= othersInterval
                        while (index > firstInterval) {
                            val holder = PaintingTaskBrief(taskType = 3)
                            list.add(index, holder)
                            index -= othersInterval
                        }
                    }
                    // The leading placeholder is inserted after the later ones and at a smaller
                    // index, so it does not move their positions. Its index is clamped to the list
                    // size so the add stays in range.
                    if (firstInterval > 0) {
                        var index = firstInterval + prefix
                        if (index > completeList.size) index = completeList.size
                        val holder = PaintingTaskBrief(taskType = 3)
                        list.add(index, holder)
                    }
                    completeList = list
                }
            }
            // The list starts at position 0, and the next key continues right after the last
            // reloaded page.
            callback.onResult(completeList,
                0,
                tracker.currentPage + 1)
            netDataStatusLiveData.postValue(ResourceStatus.SUCCESS)
        } catch (e: Exception) {
            useCachedListIfExist(1, callback, e)
            return
        }
    }

    // Orders tasks by their gift order, highest first
    class IdOrderComparator<T>(private val orderMap: Map<String, Long?>) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            o1 as PaintingTaskBrief
            val orderId1 = orderMap[o1.id]
            o2 as PaintingTaskBrief
            val orderId2 = orderMap[o2.id]
            return compareValues(orderId2, orderId1)
        }
    }

    companion object {
        private const val LOG_TAG = "PaintingTaskPageKeyedDataSource"
    }
}
