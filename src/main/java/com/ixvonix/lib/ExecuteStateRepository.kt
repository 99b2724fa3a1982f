package com.ixvonix.lib

import android.database.sqlite.SQLiteException
import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.norsalix.art.database.PaintingDataBase
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.database.entity.Gift
import com.norsalix.art.database.entity.ResourceState
import com.norsalix.art.database.entity.TaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.ResourceStatus
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The local store of the user's tasks, over PaintingDataBase: painting progress (execute_state),
 * stored briefs with the state of their files and the collect and watermark flags
 * (resource_status), and what the other tables say about a task. The plain calls block, so they
 * run off the main thread; the callback calls query in the background and answer on the main
 * thread.
 */
object ExecuteStateRepository {

    // Play Billing's Purchase.PurchaseState.PURCHASED.
    private const val PURCHASE_STATE_PURCHASED = 1

    private val db: PaintingDataBase
        get() = PaintingDataBase.getInstance()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    interface Callback<in T> {
        fun onSuccess(result: T)
        fun onError(error: Throwable)
    }

    /** A Callback that gets the failure as onFailure. */
    interface TaskStorageCallback<in T> : Callback<T> {
        fun onFailure(throwable: Throwable)

        override fun onError(error: Throwable) = onFailure(error)
    }

    /** This object, as Java code reads it. */
    @JvmField
    val instance: ExecuteStateRepository = this

    //<editor-fold desc="Briefs and their files (resource_status)">
    /**
     * The stored brief of the task with its painting state, or null when none is stored.
     */
    @WorkerThread
    fun getTaskBrief(id: String): PaintingTaskBrief? {
        val brief = db.resourceStatusDao().getById(id)?.toBrief() ?: return null
        getExecuteState(id)?.let {
            brief.executeStatus = ExecuteStatus.valueOf(it.status)
            brief.lastUpdateTime = it.lastUpdateTime
        }
        return brief
    }

    /**
     * Every stored brief, newest first.
     */
    @WorkerThread
    fun getLocalList(): List<PaintingTaskBrief> =
        db.resourceStatusDao().getAllByCreatedAt().map { it.toBrief() }

    @WorkerThread
    fun titles(): List<PaintingTaskBrief> = getLocalList()

    /**
     * The state of the task's files; None when nothing is stored.
     */
    @WorkerThread
    fun getResourceStatus(id: String): ResourceStatus {
        val status = db.resourceStatusDao().getById(id)?.status
        return ResourceStatus.values().firstOrNull { it.name == status } ?: ResourceStatus.None
    }

    @WorkerThread
    fun setResourceStatus(id: String, status: ResourceStatus) {
        db.resourceStatusDao().updateStatus(id, status.name)
    }

    /**
     * Stores the brief with the state of its files. Returns the row id, or -1 when the write
     * failed.
     */
    @WorkerThread
    fun saveTask(brief: PaintingTaskBrief, status: ResourceStatus): Long = save(brief, status)

    @WorkerThread
    fun TaskStorage_updateResourceStatus(brief: PaintingTaskBrief, status: ResourceStatus): Long = saveTask(brief, status)

    /**
     * Stores the brief marked as reported (or not), keeping the stored file state. A reported
     * brief no longer shows in the UGC lists.
     */
    @WorkerThread
    fun saveTask(brief: PaintingTaskBrief, ugcReported: Boolean): Long {
        brief.ugcReported = ugcReported
        return save(brief, null)
    }

    /**
     * The stored collect state, the watermark flag and (with status null) the file state of an
     * existing row are kept.
     */
    private fun save(brief: PaintingTaskBrief, status: ResourceStatus?): Long {
        return try {
            val dao = db.resourceStatusDao()
            val existing = dao.getById(brief.id)
            val row = brief.toResourceState(status?.name ?: existing?.status ?: ResourceStatus.None.name)
            row.removeWatermark = existing?.removeWatermark ?: false
            dao.insertKeepingCollect(row)
        } catch (e: SQLiteException) {
            -1L
        }
    }

    /**
     * Sets the collect flag (0 or 1) of the task, storing its brief when it is not stored yet.
     */
    @WorkerThread
    fun updateCollectStatus(brief: PaintingTaskBrief, collect: Int) {
        val row = brief.toResourceState(ResourceStatus.None.name).apply {
            isCollect = collect.toLong()
            collectTime = System.currentTimeMillis()
        }
        db.resourceStatusDao().insertOrUpdateCollect(row, collect)
    }

    @WorkerThread
    fun updateCollect(brief: PaintingTaskBrief, collect: Int) = updateCollectStatus(brief, collect)

    @WorkerThread
    fun isWatermarkRemoved(id: String): Boolean =
        db.resourceStatusDao().getById(id)?.removeWatermark ?: false

    suspend fun removeWatermark(id: String) {
        withContext(Dispatchers.IO) {
            db.resourceStatusDao().updateRemoveWatermark(id, true)
        }
    }

    /** Records that the task's watermark reward was carried out: its watermark is removed. */
    suspend fun markExecuted(id: String) = removeWatermark(id)

    /**
     * Ids of the tasks whose collect flag equals collectState.
     */
    fun loadCollectedTaskIds(collectState: Int, callback: Callback<Set<String>>) {
        answer(callback) { collectedIds(collectState) }
    }

    // The same lookup under the other names the callers give it.
    fun fetchCollected(collectState: Int, callback: Callback<Set<String>>) = loadCollectedTaskIds(collectState, callback)

    fun queryCollectedIds(collectState: Int, callback: Callback<Set<String>>) = loadCollectedTaskIds(collectState, callback)

    fun loadAllInternalTaskId(collectState: Int, callback: TaskStorageCallback<Set<String>>) =
        loadCollectedTaskIds(collectState, callback)

    /**
     * The collected ids and, unless idsOnly, the tag each task was opened with.
     */
    fun loadCollectInfo(collectState: Int, idsOnly: Boolean, callback: Callback<CollectInfo>) {
        answer(callback) {
            val dailyTags = if (idsOnly) null else db.taskInfoDao().getAll().associate { it.id to it.unlockType }
            CollectInfo(collectedIds(collectState), dailyTags)
        }
    }

    fun loadCollectedTaskIds(collectState: Int, idsOnly: Boolean, callback: Callback<CollectInfo>) =
        loadCollectInfo(collectState, idsOnly, callback)

    private fun collectedIds(collectState: Int): Set<String> =
        db.resourceStatusDao().getByCollectState(collectState).map { it.id }.toSet()
    //</editor-fold>

    //<editor-fold desc="Painting progress (execute_state)">
    @WorkerThread
    fun getExecuteState(id: String): ExecuteState? = db.executeStateDao().getById(id)

    @WorkerThread
    fun loadState(id: String): ExecuteState? = getExecuteState(id)

    /**
     * Stores the progress of a task, replacing the one stored before.
     */
    @WorkerThread
    fun saveExecuteState(state: ExecuteState): Long = db.executeStateDao().insert(state)

    /**
     * Every stored progress, most recently saved first.
     */
    @WorkerThread
    fun getAll(): List<ExecuteState> = db.executeStateDao().getAll()

    @WorkerThread
    fun executeStates(): List<ExecuteState> = getAll()

    @WorkerThread
    fun getExecuteStates(): List<ExecuteState> = getAll()

    @WorkerThread
    fun getByStatus(status: ExecuteStatus): List<ExecuteState> = db.executeStateDao().getByStatus(status.name)

    @WorkerThread
    fun queryByStatus(status: ExecuteStatus): List<ExecuteState> = getByStatus(status)

    @WorkerThread
    fun getTasksByStatus(status: ExecuteStatus): List<ExecuteState> = getByStatus(status)

    /** The progress of the tasks being painted (Processing). */
    @WorkerThread
    fun pagedTaskLists(): List<ExecuteState> = getByStatus(ExecuteStatus.Processing)

    /**
     * Forgets the painting progress of the task.
     */
    @WorkerThread
    fun removeTask(id: String) {
        db.executeStateDao().deleteById(id)
    }

    /**
     * Forgets the progress and marks the files as not fetched, so the task is downloaded again.
     */
    @WorkerThread
    fun resetTask(id: String) {
        removeTask(id)
        setResourceStatus(id, ResourceStatus.None)
    }

    @WorkerThread
    fun deleteUnziped(id: String) = resetTask(id)
    //</editor-fold>

    //<editor-fold desc="Other tables">
    /**
     * The list key and tag the task was opened with; null until one is stored.
     */
    fun getTaskInfo(id: String): LiveData<TaskInfo> = db.taskInfoDao().getLiveDataById(id)

    fun taskInfo(id: String): LiveData<TaskInfo> = getTaskInfo(id)

    /**
     * Ids of the unlocked tasks.
     */
    fun queryExecutedIds(callback: Callback<List<String>>) {
        answer(callback) { db.unlockTaskInfoDao().getAll().map { it.taskId } }
    }

    fun loadUnlockedColorIds(callback: Callback<List<String>>) = queryExecutedIds(callback)

    /**
     * Indexes of the module event's groups whose reward was claimed.
     */
    @WorkerThread
    fun getClaimedRewardIndexes(moduleKey: String): Set<Int> {
        val claimed = db.moduleEventInfoDao().getModuleEvent(moduleKey)?.finished ?: return emptySet()
        return claimed.split(",").mapNotNull { it.trim().toIntOrNull() }.toSet()
    }

    /**
     * Records the gifted task of a bonus link; the gift list shows it from then on.
     */
    fun sendBonusRequest(bonus: String): Completable = Completable.fromAction {
        db.giftDao().insert(Gift(bonus, System.currentTimeMillis()))
    }
    //</editor-fold>

    //<editor-fold desc="Purchases (iab_info)">
    private val purchasedSkus: LiveData<List<String>> by lazy {
        db.iabDao().getAllLiveData().map { rows ->
            rows.filter { it.purchaseState == PURCHASE_STATE_PURCHASED }.map { it.skuId }
        }
    }

    val iabRemoveAdLiveData: LiveData<Boolean> by lazy {
        purchasedSkus.map { skus -> skus.any { SkuConfig.isRemoveAdsSku(it) } }.kept()
    }

    val iabUnlockHalloweenLiveData: LiveData<Boolean> by lazy {
        purchasedSkus.map { skus -> skus.any { SkuConfig.isHalloweenPicsSku(it) } }.kept()
    }

    val unlimitedHintLiveData: LiveData<Boolean> by lazy {
        purchasedSkus.map { skus -> skus.any { SkuConfig.isUnlimitedHintSku(it) } }.kept()
    }

    val subscribedLiveData: LiveData<Boolean> by lazy {
        purchasedSkus.map { skus -> skus.any { SkuConfig.isSubscriptionSku(it) } }.kept()
    }

    /**
     * Screens read these flags as plain values (BillingViewModel.isSubscribed, isUnlimitedHint,
     * isIabUnlockHalloween, ...) where nothing observes them, so each is kept observed for the life
     * of the process and follows the table.
     */
    private fun <T> LiveData<T>.kept(): LiveData<T> = also {
        Handler(Looper.getMainLooper()).post { it.observeForever { } }
    }

    /**
     * The subscription owned, a yearly one before the others; null without one.
     */
    val subStatusLiveData: LiveData<PurchaseStatus> by lazy {
        MediatorLiveData<PurchaseStatus>().apply {
            addSource(purchasedSkus) { skus ->
                val subscriptions = skus.filter { SkuConfig.isSubscriptionSku(it) }
                val sku = subscriptions.firstOrNull { SkuConfig.isYearlySku(it) } ?: subscriptions.firstOrNull()
                value = sku?.let { PurchaseStatus(it, PURCHASE_STATE_PURCHASED) }
            }
        }
    }
    //</editor-fold>

    private fun <T> answer(callback: Callback<T>, query: () -> T) {
        scope.launch {
            val result = runCatching(query)
            withContext(Dispatchers.Main) {
                result.fold({ callback.onSuccess(it) }, { callback.onError(it) })
            }
        }
    }

    private fun ResourceState.toBrief(): PaintingTaskBrief = PaintingTaskBrief(
        id = id,
        title = title,
        preview = preview,
        previewClean = previewClean,
        previewSquare = previewSquare,
        previewFinish = previewFinish,
        finish = finish,
        url = url,
        sub_script = subScript,
        subNew = subNew,
        taskType = taskType,
        previewAnimation = previewAnimation,
        showGray = showGray,
        unitPrice = unitPrice,
        music = music,
        createdAt = createdAt,
        likes = likes,
        owner = owner,
        blind = blind,
        animUrl = animUrl,
    ).also {
        it.isCollect = (isCollect ?: 0L).toInt()
        it.collectTime = collectTime ?: 0L
        it.ugcReported = ugcReported
        it.ugcLiked = ugcLiked
        it.ugcOwn = ugcOwn
    }

    private fun PaintingTaskBrief.toResourceState(status: String): ResourceState = ResourceState(
        id = id,
        title = title,
        preview = preview,
        previewClean = previewClean,
        previewSquare = previewSquare,
        previewFinish = previewFinish,
        finish = finish,
        url = url,
        status = status,
        isCollect = isCollect.toLong(),
        collectTime = collectTime,
        subScript = sub_script,
        subNew = subNew,
        taskType = taskType,
        previewAnimation = previewAnimation,
        showGray = showGray,
        unitPrice = unitPrice,
        music = music,
        createdAt = createdAt,
        likes = likes,
        owner = owner,
        ugcReported = ugcReported,
        ugcLiked = ugcLiked,
        ugcOwn = ugcOwn,
        blind = blind,
        animUrl = animUrl,
    )
}

/**
 * The same store under its other name.
 */
typealias TaskStorage = ExecuteStateRepository
