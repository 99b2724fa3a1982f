package com.norsalix.art.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdWrapper
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.JourneyStageInfo
import com.ixvonix.lib.LoadResource
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.ResultObserver
import com.ixvonix.lib.RxObservable
import com.ixvonix.lib.PurchaseStatus
import com.ixvonix.lib.Subscription2
import com.ixvonix.lib.TaskSource
import com.ixvonix.lib.TokenReporter
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModel
import com.norsalix.art.viewmodel.PaintingTaskViewModel
import com.norsalix.art.viewmodel.PaintingTaskViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Shown after a painting task is finished; it wires ads, billing, diamond count, task data and
 * tracking events for the task given by "extra_id".
 */
class TaskFinishedWithRecommendListActivity : BaseActivity() {

    companion object {

        /**
         * Shared by all instances; true while a finish ad opened with this listener is on screen
         * and cleared when it closes.
         */
        private var showingExitAd = false

        /**
         * Resolved once, when the companion object is initialised, and reused for every preload.
         */
        @JvmField
        val continueAdWrappers: List<AdWrapper> = AdLocationMapper.getAdsForLocation("ad_location_continue")

    }

    private var trackedOnCreate = false
    private var moduleEventKey: String? = null

    private var modelView: PaintingTaskViewModel? = null
    var model: PaintingTaskBriefViewModel? = null
    lateinit var diamondViewModel: DiamondViewModel

    private var currentTask: PaintingTask? = null

    private var needToShowFinishAdWhenContinue = false

    private var isTaskRemovedWatermark = false
    private var isCertainFestival = false

    private lateinit var billingViewModel: BillingViewModel

    private lateinit var rewardNotifyView: RewardNotifyView

    private val notifyRewardCompleteRunnable = Runnable { hideRewardNotifyView() }

    private var ivDownload: AppCompatImageView? = null
    private var ivShare: AppCompatImageView? = null
    private var tvDownload: AppCompatTextView? = null
    private var tvShare: AppCompatTextView? = null
    private var tvShareVideo: AppCompatTextView? = null
    private var ivShareVideo: AppCompatImageView? = null

    private var tvDiamondCount: AppCompatTextView? = null
    private var ivTagLabel: AppCompatImageView? = null

    private fun lateInit() {
        // A missing id falls back to the literal "Null", which is then used for every lookup
        // below.
        val extraId = intent.getStringExtra("extra_id") ?: "Null"
        val extraFrom = intent.getStringExtra("from")

        setupViews()
        setupPaintingTask()
        loadAd()

        // Blocks until the IO lookup returns, so isTaskRemovedWatermark is set before any observer
        // below is registered.
        runBlocking {
            isTaskRemovedWatermark = withContext(Dispatchers.IO) {
                ExecuteStateRepository.isWatermarkRemoved(
                    extraId
                )
            }
        }

        val listener: AdManager.AdListener = object : AdManager.AdListener() {
            // The daily quest check runs only after the finish ad is dismissed, not while it is
            // still showing.
            override fun onAdClosed() {
                showingExitAd = false
                checkDailyQuest()
            }
        }
        // The flag is set first and cleared only once a finish ad was ready here, so it stays true
        // when no finish ad had loaded yet.
        if (AdShowPolicy.shouldShowAd("ad_finish_detail", true, this)) {
            needToShowFinishAdWhenContinue = true
            if (isFinishAdLoaded()) {
                // Max mediation keeps its own loaded state in AdConfigManager; otherwise a ready
                // wrapper from the list is required.
                if (UnlockStateManager.isMaxMediation("finish")) {
                    if (AdConfigManager.isAdReady("finish")) {
                        showingExitAd = true
                        AdConfigManager.showAd("finish", false, listener)
                    }
                } else {
                    if (UnlockStateManager.hasReadyWrapper(this, PaintingTaskActivity.finishDetailAdWrappers)) {
                        showingExitAd = true
                        UnlockStateManager.showAdByType(
                            this,
                            "finish",
                            PaintingTaskActivity.finishDetailAdWrappers,
                            listener
                        )
                    }
                }
                // Records the showing whenever a finish ad counted as loaded, whichever mediation
                // branch ran.
                AdShowPolicy.recordAdShown("ad_finish_detail")
                needToShowFinishAdWhenContinue = false
            }
        }

        billingViewModel = ViewModelProvider(this).get(
            BillingViewModel::class.java
        )
        billingViewModel.subStatusLiveData.observe(this,
            androidx.lifecycle.Observer { status: PurchaseStatus? ->
                // The subscription state is not acted on here
                if (status?.state == null) {
                }
            })
        billingViewModel.iabRemoveAdLiveData.observe(
            this,
            { show: Boolean? -> onRemoveAdStatus(this, show)})


        diamondViewModel = ViewModelProvider(
            this,
            DiamondViewModelFactory(application)
        ).get(DiamondViewModel::class.java)
        diamondViewModel.getDiamondCount().observe(this,
            androidx.lifecycle.Observer { count: Int? ->
               tvDiamondCount?.setText(count.toString())
            })
        modelView = ViewModelProviders.of(
            this,
            PaintingTaskViewModelFactory(application, extraId)
        )
            .get(PaintingTaskViewModel::class.java)



        modelView!!.getPaintingTaskData().observe(this,
            androidx.lifecycle.Observer { loadResource: LoadResource<PaintingTask>? ->
                if (loadResource != null && loadResource.isLoading()) {
                    showProgress(false)
                } else {
                    hideProgress()
                }
                val task = loadResource?.data
                // Loading states without data still update the progress indicator above before
                // returning.
                if (task == null) {
                    return@Observer
                }


                // Only the first successful load is applied; later emissions are ignored because
                // currentTask is then non-null.
                if (loadResource!!.isSuccess() && currentTask == null) {
                    currentTask = task
                    ivDownload?.isEnabled = true
                    tvDownload?.isEnabled = currentTask != null
                    ivShare?.isEnabled = currentTask != null
                    tvShare?.isEnabled = currentTask != null
                    ivShareVideo?.isEnabled = currentTask != null
                    tvShareVideo?.isEnabled = currentTask != null


                    if (PaintingApplication.isVideoEnabled) {
                        showPaintingVideo(task)
                    } else {
                        initAnimationGenerator(task)
                    }

                    // Resource id 0 leaves the tag image empty.
                    ivTagLabel?.setImageResource(0)


                    // Keeps the onCreate event to one per activity instance even if the task data
                    // emits again.
                    if (!trackedOnCreate) {
                        trackedOnCreate = true
                        // Emits whether this is the only (or no) finished task so far
                        val source = TaskSource<Boolean> { emitter ->
                            val doneStates = ExecuteStateRepository.getByStatus(ExecuteStatus.Done)
                            // True when nothing is done yet or the only done task is this one; for
                            // example, done tasks [this] gives true and [this, other] gives false.
                            emitter.onSuccess(
                                doneStates.isEmpty()
                                        || doneStates.size == 1
                                        && doneStates[0].taskId == extraId)
                        }
                        // The query runs on the IO scheduler and the event is logged on the main
                        // thread; on error nothing is logged.
                        RxObservable(source)
                            .subscribeOn(IoScheduler.io)
                            .observeOn(MainThreadScheduler.get())
                            .subscribe(object : ResultObserver<Boolean> {
                                override fun onSubscribe(disposable: Subscription2) {}
                                override fun onSuccess(result: Boolean) {
                                    val firstpic = result
                                    val traceName = getTrackLayout() + "_onCreate"
                                    val params = Bundle()
                                    params.putString("category", extraId)
                                    params.putString("cardName", extraId + "_" + EventTracker.state)
                                    params.putString("from", extraFrom)
                                    params.putBoolean("firstpic", firstpic)
                                    params.putString("segmented", "off")
                                    if (isCertainFestival) {
                                        params.putString("type", "thanksgiving")
                                    }
                                    EventTracker.logEvent(traceName, params)
                                }
                                override fun onError(e: Throwable) {}
                            })
                    }
                }
            })
        deleteExistVideo()


        for (stage in JourneyStageInfo.values()) {
            if (stage.taskIds.contains(extraId)) {
                val completed = HighlightPatternPrefs.getStringSet(this, stage.getPrefKey()) as HashSet<String>
                // Each task id is added to a stage's set at most once; if the set held 3 ids, this
                // makes 4 and finishedCount becomes 4.
                if (!completed.contains(extraId)) {
                    completed.add(extraId)
                    HighlightPatternPrefs.putStringSet(this, stage.getPrefKey(), completed)
                    stage.finishedCount = completed.size // update memory cache
                }
            }
        }

      // 0 is the default and means no journey stage was passed, so no stage event is logged.
      val extraStage = intent.getIntExtra("extra_journey_stage", 0)
        if (extraStage != 0) {
            val stage = JourneyStageInfo.getByStage(extraStage)
            val params = Bundle()
            params.putString("extra_theme_name", stage.themeName)
            params.putString("cardName", extraId)
            EventTracker.logEvent("HalloweenJourney_TaskFinish_onCreate", params)
        }

        // Find moduleEventKey for this task
        RxObservable(TaskSource<Array<String>> { emitter ->
            // Event items take precedence over theme items
            var eventKey: String? = null
            // The first event item listing this task wins, and theme items are searched only when
            // no event item matches.
            for (item in com.norsalix.art.database.PaintingDataBase.getInstance().moduleEventInfoDao().getAll()) {
                if (item.getTaskIdList().contains(extraId)) {
                    eventKey = item.key
                    break
                }
            }
            moduleEventKey = eventKey
            if (eventKey == null) {
                var themeKey: String? = null
                for (item in com.norsalix.art.database.PaintingDataBase.getInstance().moduleThemeInfoDao().getAll()) {
                    if (item.getTaskIdList().contains(extraId)) {
                        themeKey = item.key
                        break
                    }
                }
                // moduleEventKey ends up as the theme key, or null when no theme matches either.
                moduleEventKey = themeKey
                if (themeKey != null) {
                    emitter.onSuccess(arrayOf("1", themeKey)) // It is a theme item
                }
                // When neither an event nor a theme lists this task, nothing is emitted, so
                // onSuccess below never runs and no module item is fetched.
                return@TaskSource
            }
            emitter.onSuccess(arrayOf("0", eventKey)) // It is an event item
        }).subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.get())
            .subscribe(object : ResultObserver<Array<String>> {
                override fun onSubscribe(disposable: Subscription2) {}
                override fun onSuccess(result: Array<String>) {
                    // result[0] tags the kind ("0" for event, "1" for theme) and result[1] holds
                    // the matching key.
                    if ("0" == result[0]) {
                        getModuleEventItem(result[1], extraId)
                    } else if ("1" == result[0]) {
                        getModuleThemeItem(result[1], extraId)
                    }
                }
                override fun onError(e: Throwable) {}
            })

        showFestivalInformation(1300)

        val token = ""
        if (token.isNotEmpty()) {
            TokenReporter.report(token)
        }
        // A from value outside these four names maps to null and logs no event.
        var fromValue: String? = null
        if (extraFrom != null) {
            fromValue =
                when (extraFrom) {
                    "module_detail" -> "Collection"
                    "gallery" -> "Gallery"
                    "ugc" -> "UGC"
                    "daily" -> "Daily"
                    else -> null
                }
        }
        if (fromValue != null) {
            ParseUtils.logEventWithParam(
                "cardName",
                extraId,
                EventTracker.Companion,
                "${fromValue}_TaskFinishedActivity_onCreate"
            )
        }
    }


    private fun loadAd() {
        if (AdShowPolicy.shouldShowAd("ad_continue", false, this)) {
            if (UnlockStateManager.isMaxMediation("continue")) {
                AdConfigManager.loadAd(this, "continue");
            } else {
                UnlockStateManager.preloadAds(this, "continue", continueAdWrappers);
            }
        }
        // When the remote test flag is on, the continue ad is loaded through AdConfigManager even
        // if the policy check above said no.
        if (FirebaseRemoteConfigManager.getInstance(this).isUnlockAdRewardTestEnabled()) {
            AdConfigManager.loadAd(this, "continue");
        }
    }

    private fun loadRemoveWatermarkAd (){

        if (UnlockStateManager.isMaxMediation("remove_watermark")) {
            AdConfigManager.loadAd(this, "remove_watermark");

        } else {
            UnlockStateManager.preloadAds(this, "remove_watermark", TaskDetailDialogFragment.removeWatermarkAdWrappers);
        }
    }

    /**
     * Resets visibility and alpha on each call so the view starts fully shown; the runnable hides
     * it when the animation ends.
     */
    private fun notifyReward(prize: Int) {
        rewardNotifyView.visibility = View.VISIBLE
        rewardNotifyView.alpha = 1f
        rewardNotifyView.setNotifyCount(prize)
        rewardNotifyView.playNotifyAnimation(notifyRewardCompleteRunnable)
    }
}
