/*
 * Keeps a process-wide registry of task resources and list resources in the companion object and
 * coordinates them. Per-task PaintingTaskResource objects are cached by task id in
 * paintingTaskResources, while list resources are held in keyed maps or created lazily on first
 * read. Task lookups walk the data those lists have already loaded, so opening a task can start
 * from a brief without a new request. Deletion and download completion run their storage or
 * loading work on the IO scheduler and deliver results on the main thread, where cached LiveData
 * values are set and the existing lists are refreshed. deletingTaskTracker marks tasks with a
 * delete in flight, so a second delete of the same id is turned away until a callback clears it.
 */
package com.ixvonix.lib

import android.app.Application
import android.text.TextUtils
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.model.ModuleEvent
import com.norsalix.art.model.ModuleList
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.model.RankingTaskList
import com.norsalix.art.model.RecTaskBriefList
import com.norsalix.art.model.ResourceStatus
import com.norsalix.art.model.SearchResult
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import kotlin.random.Random

/**
 * Has no instance state: all shared members live in the companion object, and the nested classes
 * are the sources and callbacks used by deleteTask and collectTask.
 */
class PaintingTaskManager {
    interface DeleteCallback {
        fun onResult(success: Boolean)
    }

    /**
     * Deletion path for a task with no cached resource, run on the IO scheduler. It removes the
     * task from TaskStorage, then either drops its resource-status row from the database
     * (removeRecord) or keeps the row and resets the status to None, and emits true.
     */
    private class DeleteTaskSource(
        private val taskId: String,
        private val removeRecord: Boolean
    ) :
        TaskSource<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            TaskStorage.removeTask(taskId)
            if (removeRecord) {
                com.norsalix.art.database.PaintingDataBase.getInstance().resourceStatusDao().deleteById(taskId)
            } else {
                TaskStorage.setResourceStatus(taskId, ResourceStatus.None)
            }
            (emitter as RxObservable.Emitter<Boolean>).onSuccess(java.lang.Boolean.TRUE)
        }
    }

    /**
     * Main-thread end of the uncached delete. In both outcomes it clears the tracker entry first,
     * so the id can be deleted again. It then reports true from the source, or false on error.
     */
    private class DeleteTaskObserver(
        private val taskId: String,
        private val deleteCallback: DeleteCallback?
    ) :
        ResultObserver<Any> {
        override fun onSuccess(result: Any) {
            val success = result as Boolean
            deletingTaskTracker.remove(taskId)
            deleteCallback?.onResult(success)
        }

        override fun onError(e: Throwable) {
            "deleteTask " + e.message
            deletingTaskTracker.remove(taskId)
            deleteCallback?.onResult(false)
        }

        /**
         * The subscription is not kept, so this delete cannot be cancelled from here.
         */
        override fun onSubscribe(d: Subscription2) {}
    }

    /**
     * Completion for the cached delete path. deleteTask also calls it directly with FALSE when the
     * cached resource has an empty taskId, so onSuccess means the callback ran, and the Boolean is
     * passed through to the caller unchanged.
     */
    private class DeleteTaskCallback internal constructor(
        private val deleteCallback: DeleteCallback?,
        private val taskId: String,
        private val removeCache: Boolean,
        private val paintingTaskResource: PaintingTaskResource
    ) :
        TaskLoadCallback {
        override fun onSuccess(result: Any) {
            val success = result as Boolean
            deleteCallback?.onResult(success)
            // Every list that may show the deleted task is reloaded. The keyed maps only hold
            // resources that were already created, so iterating them creates nothing new.
            for ((_, value) in pagedTaskLists.entries) {
                value.refresh(false)
            }
            for ((_, value) in recTaskListResources.entries) {
                value.refresh(false)
            }
            for ((_, value) in taskBriefListResources.entries) {
                value.refresh(false)
            }
            for ((_, value) in moduleContentResources.entries) {
                value.loadModule(false)
            }
            for ((_, value) in moduleEventResources.entries) {
                value.refresh(true)
            }

            // Only resources that were already created get refreshed
            if (localTaskListLazy.isInitialized()) {
                localTaskListResource.refresh()
            }
            if (localDoneLazy.isInitialized()) {
                localDoneTaskListResource.refresh()
            }
            if (localCollectLazy.isInitialized()) {
                localCollectTaskListResource.refresh()
            }
            if (localUgcUploadLazy.isInitialized()) {
                localUgcUploadTaskListResource.refresh()
            }
            if (dailyLazy.isInitialized()) {
                dailyListResource.refresh()
            }
            if (ugcLazy.isInitialized()) {
                ugcListResource.refresh()
            }
            if (ugcPopularLazy.isInitialized()) {
                ugcPopularListResource.refresh()
            }

            for ((_, value) in moduleContentResources.entries) {
                value.loadModule(true)
            }

            if (moduleLazy.isInitialized()) {
                moduleListResource.loadModules()
            }
            // The ranking is reloaded only when it holds the task, and only for the currently
            // selected key.
            if (rankingResource.hasTask(taskId)) {
                rankingResource.loadRankingResources(rankingResource.selectedRankingKey, true)
            }
            // searchResource is read directly, so this creates the SearchResource if nothing had
            // used it yet.
            searchResource.refresh()
            // With removeCache, the downloader is released and the cached resource is dropped, so
            // a later getPaintingTask builds a fresh PaintingTaskResource.
            if (removeCache) {
                paintingTaskResource.downloader.release()
                paintingTaskResources.remove(taskId)
            }
            // Cleared last, after all refreshes have been started.
            deletingTaskTracker.remove(taskId)
        }

        /**
         * On error nothing is refreshed: the caller gets false and the id becomes deletable again.
         */
        override fun onError(e: Throwable) {
            deleteCallback?.onResult(false)
            deletingTaskTracker.remove(taskId)
            if (removeCache) {
                paintingTaskResource.downloader.release()
                paintingTaskResources.remove(taskId)
            }
        }
    }

    /**
     * Sink for fire-and-forget work such as collectTask. Completion and subscription are ignored,
     * and an error only has its message read.
     */
    private class LogErrorObserver : CompletableObserver {
        override fun onError(e: Throwable) {
            e.message
        }

        override fun onComplete() {}
        override fun onSubscribe(d: Subscription2) {}
    }

    companion object {
        /**
         * Returns false when a delete of this id is already in flight, and also on the uncached
         * path; it returns true only when the cached path was started. The callback, not the
         * return value, reports the outcome. The id is added to deletingTaskTracker before any
         * async work, so later calls for the same id are rejected.
         */
        @MainThread
        fun deleteTask(taskId: String, removeCache: Boolean, removeRecord: Boolean, deleteCallback: DeleteCallback?): Boolean {
            "deleteTask: $taskId"
            if (deletingTaskTracker.hasTask(taskId)) {
                return false
            }
            val paintingTaskResource =
                paintingTaskResources[taskId]
            deletingTaskTracker.add(taskId)
            // No cached resource: storage is cleaned directly, without touching any LiveData or
            // list.
            if (paintingTaskResource == null) {
                RxObservable(DeleteTaskSource(taskId, removeRecord)).subscribeOn(
                    IoScheduler.io
                ).observeOn(MainThreadScheduler.mainThread()).subscribe(DeleteTaskObserver(taskId, deleteCallback))
                return false
            }
            val deleteTaskCallback = DeleteTaskCallback(deleteCallback, taskId, removeCache, paintingTaskResource)
            // An empty taskId skips loading and calls the callback synchronously with false, yet
            // the lists are still refreshed.
            if (TextUtils.isEmpty(paintingTaskResource.taskId)) {
                deleteTaskCallback.onSuccess(java.lang.Boolean.FALSE)
            } else {
                // A load still running for this resource is disposed, so its result cannot
                // overwrite the LOADING state set next.
                val loadDisposable =
                    paintingTaskResource.loadDisposable
                if (loadDisposable != null) {
                    if (!loadDisposable.isDisposed()) {
                        loadDisposable.dispose()
                    }
                }
                // The previous value is kept and handed to TaskLoadObserver together with the
                // callback.
                val oldResource = paintingTaskResource.liveData.value
                paintingTaskResource.liveData.value =
                    Resource(ResourceStatus2.LOADING, null, null)
                RxObservable(TaskDataLoader(paintingTaskResource, removeRecord)).subscribeOn(
                    IoScheduler.io
                ).observeOn(MainThreadScheduler.mainThread()).subscribe(TaskLoadObserver(paintingTaskResource, oldResource, deleteTaskCallback))
            }
            return true
        }

        /**
         * Like getPaintingTask, but returns nothing and leaves an existing resource untouched
         * instead of refreshing it. The brief may be null when no loaded list holds the task.
         */
        fun preloadPaintingTask(appContext: Application, id: String) {
            val paintingTaskResource = paintingTaskResources[id]
            if (paintingTaskResource != null) {
                return
            }
            val paintingTaskBrief = findPaintingTaskBrief(id)
            paintingTaskResources[id] = PaintingTaskResource(
                appContext, id, paintingTaskBrief
            )
        }

        /**
         * Last stage of findPaintingTaskBrief. It searches only UGC lists that were already
         * created and whose current value is SUCCESS, checking the latest list before the popular
         * one.
         */
        fun findBriefInPagedLists(id: String): PaintingTaskBrief? {
            if (ugcLazy.isInitialized()) {
                val resource = ugcListResource.liveData.value
                if (resource != null && resource.status == ResourceStatus2.SUCCESS) {
                    val pagedList = resource.data as PagedList<PaintingTaskBrief>?
                    if (pagedList != null) {
                        for (paintingTaskBrief in pagedList) {
                            if (paintingTaskBrief.id == id) {
                                return paintingTaskBrief
                            }
                        }
                    }
                }
            }
            if (ugcPopularLazy.isInitialized()) {
                val resource2 = ugcPopularListResource.liveData.value
                if (resource2 != null && resource2.status == ResourceStatus2.SUCCESS) {
                    val pagedList2 = resource2.data as PagedList<PaintingTaskBrief>?
                    if (pagedList2 != null) {
                        for (paintingTaskBrief2 in pagedList2) {
                            if (paintingTaskBrief2.id == id) {
                                return paintingTaskBrief2
                            }
                        }
                    }
                }
            }
            return null
        }

        @WorkerThread
        fun countDoneTasksInModule(taskListKey: String): Int {
            var groupNum = 0
            val groupList = com.norsalix.art.database.PaintingDataBase.getInstance().moduleThemeInfoDao()
                .getModule(taskListKey)
                ?.taskIds ?: return 0
            if (groupList.isNotEmpty()) {
                val doneTaskList = TaskStorage.getTasksByStatus(ExecuteStatus.Done)
                val doneTasks = doneTaskList.map { it.taskId }
                for (taskId in groupList) {
                    for (task in doneTasks) {
                        if (task == taskId) {
                            groupNum++
                        }
                    }
                }
            }
            return groupNum
        }

        /**
         * Refreshes only the UGC upload list, and only if it was created.
         */
        fun refreshDoneTaskList() {
            if (localUgcUploadLazy.isInitialized()) {
                localUgcUploadTaskListResource.refresh()
            }
        }

        /**
         * Both UGC lists are read directly here, so they are created if needed before refreshing.
         */
        fun refreshUgcLists(forceRefresh: Boolean) {
            ugcListResource.refresh(forceRefresh = forceRefresh)
            ugcPopularListResource.refresh(forceRefresh = forceRefresh)
        }

        /**
         * Keeps one pager per key. The flags take effect only on the first call for a key; later
         * calls get the existing pager's LiveData whatever flags they pass.
         */
        fun getPagedTaskListLiveData(
            taskListKey: String, z: Boolean, z2: Boolean,
            z3: Boolean
        ): MutableLiveData<Resource<PagedList<PaintingTaskBrief>>> {
            val pagedTaskListResource = pagedTaskLists[taskListKey]
            return if (pagedTaskListResource != null) {
                pagedTaskListResource.stateLiveData
            } else {
                val pagedTaskListResource2 =
                    PaintingTaskPager(taskListKey, z, z2, z3)
                pagedTaskLists[taskListKey] = pagedTaskListResource2
                pagedTaskListResource2.stateLiveData
            }
        }

        /**
         * Looks only at data already held in memory, in this fixed order: search results (search
         * list, then recommendations), the in-progress local list, paged lists, brief lists, the
         * module list, module contents, module events, recommendation lists, the selected ranking,
         * then UGC lists. The first brief with a matching id wins, so a task shown in several
         * places resolves to the earliest source. Null means no source holds it.
         */
        fun findPaintingTaskBrief(id: String): PaintingTaskBrief? {
            // Reading searchResource creates it if needed. A missing value or null data skips the
            // search step.
            val searchResult = searchResource.liveData.value?.data as SearchResult?
            if (searchResult != null) {
                for (paintingTaskBrief in searchResult.searchList) {
                    if (paintingTaskBrief.id == id) {
                        return paintingTaskBrief
                    }
                }
                for (paintingTaskBrief2 in searchResult.recList) {
                    if (paintingTaskBrief2.id == id) {
                        return paintingTaskBrief2
                    }
                }
            }
            if (localTaskListLazy.isInitialized()) {
                val taskBriefList = localTaskListResource.liveData.value?.data as PaintingTaskBriefList?
                val fullList = taskBriefList?.fullList
                if (fullList != null) {
                    for (paintingTaskBrief3 in fullList) {
                        if (paintingTaskBrief3.id == id) {
                            return paintingTaskBrief3
                        }
                    }
                }
            }

            // Entries with no value yet, or no data, are skipped with continue rather than ending
            // the search.
            for (entry in pagedTaskLists) {
                val dataValue = entry.value.stateLiveData.value?:continue
                val pagedList = (dataValue.data as PagedList<PaintingTaskBrief>?)?:continue
                for (paintingTaskBrief4 in pagedList) {
                    if (paintingTaskBrief4.id == id) {
                        return paintingTaskBrief4
                    }
                }
            }

            for (entry in taskBriefListResources) {
                val dataValue = entry.value.liveData.value?:continue
                val list = (dataValue.data as PaintingTaskBriefList?)?:continue
                for (paintingTaskBrief5 in list.fullList?:continue) {
                    if (paintingTaskBrief5.id == id) {
                        return paintingTaskBrief5
                    }
                }
            }

            if (moduleLazy.isInitialized()) {
                val moduleList2 = moduleListResource.modulesLiveData.value
                if (moduleList2 != null) {
                    val moduleList3 = moduleList2.data as ModuleList?
                    if (moduleList3 != null) {
                        // A null modulesList is treated as empty.
                        for (module in moduleList3.modulesList?:emptyList()) {
                            for (paintingTaskBrief6 in module.items) {
                                if (paintingTaskBrief6.id == id) {
                                    return paintingTaskBrief6
                                }
                            }
                        }
                    }
                }
            }

            for (entry in moduleContentResources) {
                val dataValue = entry.value.resource.value?:continue
                val data2 = (dataValue.data as ModuleContentItems?)?:continue
                for (paintingTaskBrief7 in data2.items?:continue) {
                    if (paintingTaskBrief7.id == id) {
                        return paintingTaskBrief7
                    }
                }
            }

            for (entry in moduleEventResources) {
                val dataValue = entry.value.liveData.value?:continue
                val moduleEvent = (dataValue.data as ModuleEvent?)?:continue
                // A null groupList moves on to the next event resource; a null coloringList moves
                // on to the next group.
                for (group in moduleEvent.groupList?:continue) {
                    for (paintingTaskBrief8 in group.coloringList?:continue) {
                        if (paintingTaskBrief8.id == id) {
                            return paintingTaskBrief8
                        }
                    }
                }
            }

            for (entry in recTaskListResources) {
                val dataValue = entry.value.liveData.value?:continue
                val data = (dataValue.data as RecTaskBriefList?)?:continue
                for (paintingTaskBrief9 in data.fullList?:continue) {
                    if (paintingTaskBrief9.id == id) {
                        return paintingTaskBrief9
                    }
                }
            }

            // Only the cached list of the selected ranking key is searched, not lists stored under
            // other keys.
            val rankingTaskList: RankingTaskList? = rankingResource.rankingCache[rankingResource.selectedRankingKey]
            val resources = rankingTaskList?.resources
            if (resources != null) {
                for (paintingTaskBrief10 in resources) {
                    if (paintingTaskBrief10.id == id) {
                        return paintingTaskBrief10
                    }
                }
            }
            return findBriefInPagedLists(id)
        }

        /**
         * Key of the first loaded paged list that holds the task, or null.
         */
        fun findParentListKey(taskId: String): String? = pagedTaskLists.entries.firstOrNull { entry ->
            (entry.value.stateLiveData.value?.data as PagedList<PaintingTaskBrief>?)?.any { it.id == taskId } == true
        }?.key

        /**
         * Follows the same get-or-create rule as getPagedTaskListLiveData; new resources are
         * always created with false.
         */
        fun getTaskBriefListLiveData(taskListKey: String): MutableLiveData<Resource<PaintingTaskBriefList>> {
            val taskBriefListResource = taskBriefListResources[taskListKey]
            return if (taskBriefListResource != null) {
                taskBriefListResource.liveData
            } else {
                val taskBriefListResource2 =
                    TaskBriefListResource(taskListKey, false)
                taskBriefListResources[taskListKey] = taskBriefListResource2
                taskBriefListResource2.liveData
            }
        }

        /**
         * Fire-and-forget: the request runs on IO and only LogErrorObserver sees the outcome, so
         * the caller gets no result.
         */
        fun collectTask(taskId: String, taskListKey: String, position: Int, isCollected: Boolean, isUgc: Boolean) {
            BannerObservable(TaskCollectRequest(taskId, taskListKey, position, isCollected, isUgc)).subscribeOn(IoScheduler.io).observeOn(MainThreadScheduler.mainThread()).subscribe(
                LogErrorObserver()
            )
        }

        /**
         * The content of the task started downloading: its cached resource shows it as
         * downloading.
         */
        fun onDownloadStart(taskId: String) {
            "onDownloadStart, taskId: $taskId"
            // Does nothing when the task has no cached resource or its task is null.
            paintingTaskResources[taskId]?.task?.resourceStatus = ResourceStatus.Downloading
        }

        /**
         * Main-thread follow-up once a task's files are downloaded; ignored when the task has no
         * cached resource.
         */
        fun downloadComplete(taskId: String) {
            "downloadComplete, taskId: $taskId"
            val paintingTaskResource = paintingTaskResources[taskId] ?: return
            "handleTaskResourceDownloadResult, id: ${paintingTaskResource.taskId}"
            paintingTaskResource.setProgress(90)
            // An empty taskId ends in ERROR with "Invalid data" and a sampled non-fatal report,
            // instead of a load.
            if (TextUtils.isEmpty(paintingTaskResource.taskId)) {
                paintingTaskResource.liveData.value = Resource(ResourceStatus2.ERROR, null, "Invalid data")
                val exception =
                    RuntimeException("Invalid data ${paintingTaskResource.taskId}")
                val remoteConfigManager = FirebaseRemoteConfigManager.getInstance()
                val reportRatio = remoteConfigManager.getLongValue(
                    "non_fatal_report_ratio",
                    remoteConfigManager.defaultValues["non_fatal_report_ratio"] as Long
                )
                // A non-positive ratio means every error is reported
                if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() > Random.nextInt(0, 100)) {
                    FirebaseCrashlytics.getInstance().recordException(exception)
                }
            } else {
                // Any download still running for this resource is disposed before the new one
                // starts, so the earlier one cannot set the LiveData after LOADING.
                val downloadDisposable =
                    paintingTaskResource.downloadDisposable
                if (downloadDisposable != null) {
                    if (!downloadDisposable.isDisposed()) {
                        downloadDisposable.dispose()
                    }
                }
                paintingTaskResource.liveData.value =
                    Resource(ResourceStatus2.LOADING, null, null)
                RxObservable(PaintingTaskDownloader(paintingTaskResource)).subscribeOn(
                    IoScheduler.io
                ).observeOn(MainThreadScheduler.mainThread()).subscribe(TaskDownloadObserver(paintingTaskResource))
            }
        }

        /**
         * A cached resource is refreshed and its existing LiveData returned, so observers of an
         * open task keep the same object. Otherwise a new resource is built from whatever brief is
         * already loaded and cached under the task id. groupId does not affect the result.
         */
        fun getPaintingTask(
            appContext: Application, taskId: String,
            groupId: String? = null
        ): MutableLiveData<Resource<PaintingTask>> {
            val paintingTaskResource = paintingTaskResources[taskId]
            "getPaintingTask, cacheTaskResource: " + paintingTaskResource + "  | " + groupId

            return if (paintingTaskResource != null) {
                paintingTaskResource.refresh()
                paintingTaskResource.liveData
            } else {
                val paintingTaskBrief = findPaintingTaskBrief(taskId)
                val newResource = PaintingTaskResource(
                    appContext, taskId, paintingTaskBrief
                )
                paintingTaskResources[taskId] = newResource
                newResource.liveData
            }
        }

        /**
         * Refreshes the local lists that exist and leaves the others uncreated.
         */
        fun refreshResources() {
            if (localCollectLazy.isInitialized()) {
                localCollectTaskListResource.refresh()
            }
            if (localTaskListLazy.isInitialized()) {
                localTaskListResource.refresh()
            }
            if (localDoneLazy.isInitialized()) {
                localDoneTaskListResource.refresh()
            }
            if (localUgcUploadLazy.isInitialized()) {
                localUgcUploadTaskListResource.refresh()
            }
        }

        /**
         * Keeps a module's title under its id, for the screens that show where a task comes from.
         */
        fun putModuleTitle(moduleId: String, title: String) {
            titles[moduleId] = title
        }

        /**
         * The module's items carry their diamond prices (diamondPrice), so the stand-in server has
         * nothing more to send for them.
         */
        fun requestTaskPrices(moduleId: String, ids: List<String>) {}

        /**
         * Idle-time work of the main screen: reading the lazy My Works lists (in progress, finished,
         * collected) creates them, which starts their loads before the tab is opened.
         */
        fun loadOnIdle() { localTaskListResource }
        fun prepareOnIdle() { localDoneTaskListResource }
        fun warmUpOnIdle() { localCollectTaskListResource }

        /**
         * Returns 0 for a key with no recorded progress.
         */
        fun getTaskProgress(taskListKey: String): Int = taskProgressMap[taskListKey] ?: 0

        /**
         * No-op for a key that has no pager; it does not create one.
         */
        fun refreshPagedTaskList(taskListKey: String) {
            pagedTaskLists[taskListKey]?.refresh(true)
        }

        internal val TAG = "PaintingTaskManager"
        /**
         * Module titles by module id, written by putModuleTitle.
         */
        val titles = mutableMapOf<String, String>()
        /**
         * Paged lists by key, filled by getPagedTaskListLiveData and searched by
         * findPaintingTaskBrief and findParentListKey. mutableMapOf keeps insertion order, so
         * "first" in findParentListKey means the earliest created pager.
         */
        val pagedTaskLists: MutableMap<String, PaintingTaskPager> = mutableMapOf()
        /**
         * Progress per task list key, read through getTaskProgress.
         */
        val taskProgressMap = mutableMapOf<String, Int>()
        val moduleContentResources = mutableMapOf<String, ModuleContentLoader>()
        val moduleEventResources = mutableMapOf<String, ModuleEventResource>()
        val recTaskListResources = mutableMapOf<String, RecTaskListResource>()

        /**
         * Each list resource that refresh code checks is split into a private Lazy and a delegated
         * property. isInitialized can then be asked without creating the resource, whereas reading
         * the property creates it.
         */
        private val localTaskListLazy = lazy { LocalTaskListResource(0) }
        val localTaskListResource: LocalTaskListResource by localTaskListLazy

        val searchResource: SearchResource by lazy { SearchResource() }

        @JvmField
        val rankingResource = RankingTaskResource()
        /**
         * Per-task cache keyed by task id. getPaintingTask and preloadPaintingTask add entries;
         * the cached delete path removes them when removeCache is set.
         */
        internal var paintingTaskResources: MutableMap<String, PaintingTaskResource> = mutableMapOf()
        /**
         * Holds the ids of tasks with a delete in flight. deleteTask adds them, and
         * DeleteTaskObserver and DeleteTaskCallback remove them.
         */
        @JvmField
        val deletingTaskTracker = DeletingTaskTracker()

        private val dailyLazy = lazy { DailyListResource() }
        val dailyListResource: DailyListResource by dailyLazy

        private val ugcLazy = lazy { UgcListResource(0) }
        internal val ugcListResource: UgcListResource by ugcLazy

        private val ugcPopularLazy = lazy { UgcListResource(1) }
        internal val ugcPopularListResource: UgcListResource by ugcPopularLazy

        private val moduleLazy = lazy { ModuleListViewModel2("") }
        val moduleListResource: ModuleListViewModel2 by moduleLazy

        private val eventLazy = lazy { EventListResource() }
        val eventListResource: EventListResource by eventLazy

        @JvmField
        val taskBriefListResources = mutableMapOf<String, TaskBriefListResource>()

        private val localDoneLazy = lazy { LocalTaskListResource(1) }
        val localDoneTaskListResource: LocalTaskListResource by localDoneLazy

        private val localCollectLazy = lazy { LocalTaskListResource(2) }
        val localCollectTaskListResource: LocalTaskListResource by localCollectLazy

        private val localUgcUploadLazy = lazy { LocalTaskListResource(3) }
        internal val localUgcUploadTaskListResource: LocalTaskListResource by localUgcUploadLazy
    }
}
