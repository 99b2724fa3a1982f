/*
 * Reads the picture id and its context from the intent, observes a view model for the picture data
 * and load progress, and once data arrives builds a DrawingFacility that FacilityLoader prepares
 * before the canvas, palette and progress are set up. Each painted section comes back through the
 * facility's section callback, and setupProgress starts completion, which runs onTaskComplete,
 * then saveWhenDone, then openFinishScreen. The flags isLoading, isSavingToComplete, restarting
 * and finishSaveStarted block taps, dialogs and saves at the wrong moment. The facility is
 * released by the view model's save when the screen finishes through a save, and by onDestroy
 * otherwise.
 */
package com.norsalix.art.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PointF
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdWrapper
import com.ixvonix.lib.DrawingFacility
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ExecutingTaskSet
import com.ixvonix.lib.FacilityLoader
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.LoadingController
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.PaintingTaskTouchListener
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceStatus2
import com.ixvonix.lib.SectionGroupInfo
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.activity.fragment.ExitDetailConfirmDialogFragment
import com.norsalix.art.activity.fragment.NetworkErrorDialogFragment
import com.norsalix.art.activity.fragment.RestartConfirmDialogFragment
import com.norsalix.art.activity.fragment.SettingsDialogFragment
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.Section
import com.norsalix.art.view.PaintingRevealImageView
import com.norsalix.art.view.PaintingTaskView
import com.norsalix.art.view.SectionGroupIdAdapter
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskViewModel
import com.norsalix.art.viewmodel.PaintingTaskViewModelFactory
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

/**
 * The colouring screen of one picture. It loads the picture (downloading its content first when
 * needed), shows it with the palette of its colour groups, paints the tapped sections of the
 * selected colour, and keeps the progress: on pausing, whenever a colour is finished and at the
 * end, when the finish screen takes over. Hints zoom to an unpainted section of the selected
 * colour; without hints left a rewarded ad gives one.
 */
class PaintingTaskActivity : BaseActivity(), LoadingController, SectionGroupIdAdapter.SectionGroupClickListener {

    /**
     * Set in onCreate only after the id extra is checked; onDestroy tests isInitialized because an
     * empty id finishes the screen before this is assigned.
     */
    private lateinit var taskId: String
    /**
     * Forwarded to the finish screen; the value FROM_JOURNEY also makes openFinishScreen pass the
     * journey stage on.
     */
    var from: String = ""
    /**
     * The theme and module values are only forwarded to the finish screen, where openFinishScreen
     * turns nulls into empty strings.
     */
    private var themeKey: String? = null
    private var themeName: String? = null
    private var themeBrief: String? = null
    private var themePreview: String? = null
    private var moduleKey: String? = null
    /**
     * Stays 0 when the intent carries no stage.
     */
    private var journeyStage = 0

    private lateinit var viewModel: PaintingTaskViewModel
    private lateinit var hintRewardViewModel: HintRewardViewModel

    /**
     * Null until the first successful load; onTaskData ignores every later update while this is
     * set, and onTryAgain clears it so a reload is shown again.
     */
    var paintingTask: PaintingTask? = null
    /**
     * Created in setupTask; onDestroy releases it unless facilityHandedToSave says a save owns it.
     */
    var taskDrawingFacility: DrawingFacility? = null

    lateinit var taskView: PaintingTaskView
    lateinit var ivTouchAnimation: ImageView
    lateinit var ivSectionReveal: PaintingRevealImageView
    private lateinit var ivFinished: ImageView
    private lateinit var rvGroupIds: RecyclerView
    private lateinit var groupIdAdapter: SectionGroupIdAdapter
    private lateinit var tvProgress: TextView
    private lateinit var tvHintCount: TextView
    private lateinit var llLoading: View
    private lateinit var pbLoading: ProgressBar
    private lateinit var tvLoadingProgress: TextView
    private lateinit var pbAdLoading: View
    var vPaintGuide: View? = null
    var vHintGuide: View? = null
    /**
     * Kept so onDestroy can cancel a running pulse.
     */
    var hintGuideAnimator: Animator? = null

    /**
     * True from the last section on: taps are ignored while the finished picture is saved.
     */
    var isSavingToComplete = false

    /**
     * True until the picture is ready to paint.
     */
    var isLoading = true
    /**
     * Both display flags are read from preferences in readSettings, at creation and again after
     * the settings dialog reports a change.
     */
    var paintAnimEffect = true
    var showStarsAnim = false
    var startColorReported = false
    var isInvalidate = false

    /**
     * Debug auto-painting (DeveloperActivity.enableAutoAccomplish): each painted section paints
     * another.
     */
    var isAutoDrawing = false

    /**
     * Follows onResume and onPause; isResume returns it to the hint ad flow.
     */
    private var resumed = false
    /**
     * Makes saveWhenDone start the final save once, even if it is called again.
     */
    private var finishSaveStarted = false
    /**
     * Set while a restart runs; operateSaveTask returns early on it, so a pause during the restart
     * does not save the progress being thrown away.
     */
    private var restarting = false

    // The facility is released by the save that ends the screen.
    private var facilityHandedToSave = false

    /**
     * onDestroy removes all of its callbacks and messages at once.
     */
    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * onTaskComplete removes this runnable so the hint guide cannot appear over a finished
     * picture.
     */
    val showHintGuideRunnable = Runnable { showHintGuide() }

    /**
     * A painted section is recorded, then the palette, progress and saving follow.
     */
    val callback: DrawingFacility.SectionCallback = object : DrawingFacility.SectionCallback {
        override fun onResult(success: Boolean, section: Section?) {
            // A section whose load failed changes nothing: no update actions and no reveal.
            if (!success) {
                return
            }
            PaintingTaskUpdateAction(0, section, this@PaintingTaskActivity).invoke()
            PaintingTaskUpdateAction(1, this@PaintingTaskActivity, this).invoke()
            ivSectionReveal.reveal()
        }
    }

    /**
     * Passed to startHintCountdown when no hints are left; each reward adds exactly one hint,
     * which the observer then shows.
     */
    private val hintAdListener = object : AdManager.AdListener() {
        override fun onRewarded(amount: Int, type: String?) {
            hintRewardViewModel.addHintRewardCount(1)
        }
    }

    /**
     * Prefers the brief held with this task's loaded resources and falls back to a lookup by id;
     * it can still be null, so callers default it (not blind, taskType 0, showGray 0).
     */
    private val brief: PaintingTaskBrief?
        get() = PaintingTaskManager.paintingTaskResources[taskId]?.brief ?: PaintingTaskManager.findPaintingTaskBrief(taskId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(EXTRA_ID)
        // A missing or empty id closes the screen before any view or view model exists, which is
        // why onResume, onPause and onDestroy check isInitialized.
        if (id.isNullOrEmpty()) {
            finish()
            return
        }
        taskId = id
        from = intent.getStringExtra(EXTRA_FROM) ?: ""
        themeKey = intent.getStringExtra(EXTRA_THEME_KEY)
        themeName = intent.getStringExtra(EXTRA_THEME_NAME)
        themeBrief = intent.getStringExtra(EXTRA_THEME_BRIEF)
        themePreview = intent.getStringExtra(EXTRA_THEME_PREVIEW)
        moduleKey = intent.getStringExtra(EXTRA_MODULE_KEY)
        journeyStage = intent.getIntExtra(EXTRA_JOURNEY_STAGE, 0)
        // Marks the task as being worked on; onDestroy removes it again.
        ExecutingTaskSet.get().add(taskId)

        // The tile size has to be known before the canvas gets its facility.
        PaintingTaskView.computeTileSize(this)
        setContentView(R.layout.activity_painting_task)
        taskView = findViewById(R.id.task_view)
        ivFinished = findViewById(R.id.iv_finished)
        ivSectionReveal = findViewById(R.id.iv_section_reveal)
        ivTouchAnimation = findViewById(R.id.iv_touch_animation)
        rvGroupIds = findViewById(R.id.rv_group_ids)
        tvProgress = findViewById(R.id.tv_progress)
        tvHintCount = findViewById(R.id.tv_hint_count)
        llLoading = findViewById(R.id.ll_loading)
        pbLoading = findViewById(R.id.pb_loading)
        tvLoadingProgress = findViewById(R.id.tv_loading_progress)
        pbAdLoading = findViewById(R.id.pb_ad_loading)
        vPaintGuide = findViewById(R.id.v_paint_guide)
        vHintGuide = findViewById(R.id.v_hint_guide)

        // Tiles are drawn from the facility's shared line art, one at a time.
        taskView.setExecutor(AsyncTask.SERIAL_EXECUTOR)
        taskView.setTaskViewTouchListener(PaintingTaskTouchListener(this))
        groupIdAdapter = SectionGroupIdAdapter(this)
        groupIdAdapter.setSectionGroupClickListener(this)
        rvGroupIds.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvGroupIds.adapter = groupIdAdapter

        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.iv_settings).setOnClickListener { showSettings() }
        findViewById<View>(R.id.iv_restart).setOnClickListener { showRestartConfirm() }
        findViewById<View>(R.id.fl_hint).setOnClickListener { onHintClick() }
        // Loaded before any picture data, so the first draw already uses the stored settings.
        readSettings()

        // Scoped to this activity, so the same view model survives a recreation such as an
        // orientation change chosen in the settings dialog.
        viewModel = ViewModelProvider(this, PaintingTaskViewModelFactory(application, taskId, null))
            .get(PaintingTaskViewModel::class.java)
        viewModel.paintingTaskData.observe(this, Observer { onTaskData(it) })
        // A null progress value shows as 0.
        viewModel.paintingTaskProgress.observe(this, Observer { showLoadProgress(it ?: 0) })
        hintRewardViewModel = ViewModelProvider(this, HintRewardViewModelFactory(application))
            .get(HintRewardViewModel::class.java)
        // Both hint values feed the same label, so a change to either refreshes it.
        hintRewardViewModel.hintRewardCount.observe(this, Observer { showHintCount() })
        hintRewardViewModel.grantUnlimitedHints.observe(this, Observer { showHintCount() })

        EventTracker.logEvent("PaintingTaskActivity_onCreate", Bundle().apply {
            putString("cardName", taskId)
            putString("from", from)
        })
    }

    private fun readSettings() {
        paintAnimEffect = HighlightPatternPrefs.getBoolean(this, "prefAnimEffectThumbnail", true)
        showStarsAnim = HighlightPatternPrefs.getBoolean(this, "prefShowStarsAnimation", false)
    }

    //<editor-fold desc="Loading">
    private fun onTaskData(resource: Resource<PaintingTask>?) {
        // Saves and restarts set the data to LOADING and back; only the first load is shown.
        if (paintingTask != null || resource == null) {
            return
        }
        // An ERROR status and a SUCCESS without ready data both lead to the same network error
        // dialog.
        when (resource.status) {
            ResourceStatus2.LOADING -> showLoadingView(true)
            ResourceStatus2.ERROR -> showNetworkError()
            ResourceStatus2.SUCCESS -> {
                val task = resource.data
                if (task == null || !task.isReady()) {
                    showNetworkError()
                } else {
                    setupTask(task)
                }
            }
        }
    }

    private fun showLoadingView(show: Boolean) {
        llLoading.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showLoadProgress(progress: Int) {
        pbLoading.progress = progress
        // Uses the same painting_progress format as the progress label on the canvas.
        tvLoadingProgress.text = getString(R.string.painting_progress, progress)
    }

    private fun setupTask(task: PaintingTask) {
        paintingTask = task
        // The canvas receives this facility only after FacilityLoader finishes, in
        // onFacilityReady; until then isLoading stays true and taps are ignored.
        val facility = DrawingFacility(task)
        // A blind picture hides its line art.
        facility.overlayMode = if (brief?.isBlind == true) 1 else 0
        taskDrawingFacility = facility
        FacilityLoader.load(facility, this, facilityLoadCallback)
    }

    private val facilityLoadCallback = object : DrawingFacility.LoadCallback {
        override fun onStart() {
        }

        override fun onComplete() {
            onFacilityReady()
        }

        // A facility load error shows the same dialog as a failed download.
        override fun onError2(error: Throwable) {
            showNetworkError()
        }
    }

    private fun onFacilityReady() {
        val facility = taskDrawingFacility ?: return
        // The load can finish after the user has left; in that case nothing on the screen is
        // touched.
        if (isFinishing || isDestroyed) {
            return
        }
        taskView.setDrawingFacility(facility)
        // Cleared only after the canvas has its facility, so taps on palette, hint and restart
        // start working with a drawable picture.
        isLoading = false
        showLoadingView(false)
        // Order matters: the palette list must exist before setupActivateGroup looks up the
        // selected colour's position, and setupProgress comes last because it may start completion
        // at once for a picture already fully painted.
        setupGroupList()
        setupActivateGroup()
        setupProgress()
        UnlockStateManager.preloadAds(this, "hint", hintAdWrapperList)
        // The finish screen shows this ad when it opens: MAX loads it by placement, else the wrappers.
        UnlockStateManager.showAdWithFallback(this, "finish", finishDetailAdWrappers)
        // The same call for the exit placement that exitWithAd later checks with canShowAd.
        UnlockStateManager.showAdWithFallback(this, "back", exitDetailAdWrappers)
        // The paint guide keeps appearing until hidePaintGuide stores its flag.
        if (!HighlightPatternPrefs.getBoolean(this, "prefPaintGuideShown", false)) {
            vPaintGuide?.visibility = View.VISIBLE
        }
        if (DeveloperActivity.enableAutoAccomplish) {
            isAutoDrawing = true
            // Picks one random unpainted section; when none is left nothing happens.
            paintingTask?.randomlySelectUnexecutedSection()?.let { facility.loadSectionPack(it, callback) }
        }
    }

    private fun showNetworkError() {
        showLoadingView(false)
        // The tag check keeps a single dialog open when several errors report.
        if (supportFragmentManager.findFragmentByTag(TAG_NETWORK_ERROR) != null) {
            return
        }
        val dialog = NetworkErrorDialogFragment()
        dialog.setOnActionListener(object : NetworkErrorDialogFragment.NetworkErrorListener {
            override fun onCancel() {
                dialog.dismissAllowingStateLoss()
                // Cancelling gives up on the picture and closes the screen.
                finish()
            }

            override fun onTryAgain() {
                dialog.dismissAllowingStateLoss()
                // Clearing the task and releasing the facility lets onTaskData accept the next
                // result as a fresh first load.
                paintingTask = null
                taskDrawingFacility?.release()
                taskDrawingFacility = null
                PaintingTaskManager.getPaintingTask(application, taskId)
            }
        })
        dialog.show(supportFragmentManager, TAG_NETWORK_ERROR)
    }
    //</editor-fold>

    //<editor-fold desc="Palette and progress">
    /**
     * The palette shows the colours not finished yet, and the selected one.
     */
    fun setupGroupList() {
        val task = paintingTask ?: return
        val infoList = ArrayList<SectionGroupInfo>()
        // The index stored is the group's position in sectionGroupSet, not in the filtered list.
        // Example: groups A (done, selected), B (done) and C (open) give A with index 0 and C with
        // index 2.
        task.sectionGroupSet.forEachIndexed { index, group ->
            if (!task.isGroupExecuted(group) || group.id == task.activatedGroup) {
                infoList.add(SectionGroupInfo(group.id, group.delegateColor, index))
            }
        }
        groupIdAdapter.setSectionGroupIdList(infoList)
    }

    fun setupActivateGroup() {
        val task = paintingTask ?: return
        val group = task.getSectionGroupById(task.activatedGroup) ?: return
        groupIdAdapter.setActivatedGroupId(group.id)
        // Passes the group's section count and how many are painted; a colour of 12 sections with
        // 5 painted gives 12 and 5.
        groupIdAdapter.setActivatedGroupInfo(group.sectionList.size, group.sectionList.count { task.isSectionExecuted(it) }, true)
        // The position is looked up in the filtered palette list; a colour not in it gives -1 and
        // no scroll.
        val position = groupIdAdapter.currentList.indexOfFirst { it.groupId == group.id }
        if (position >= 0) {
            rvGroupIds.smoothScrollToPosition(position)
        }
    }

    private fun progressPercent(): Int {
        val task = paintingTask ?: return 0
        val total = task.sectionGroupSet.sumOf { it.sectionList.size }
        // Integer division rounds down, so 37 of 120 sections gives 3700 / 120 = 30; a picture
        // with no sections gives 0 instead of dividing by zero.
        return if (total == 0) 0 else task.getExecutedSectionList().size * 100 / total
    }

    /**
     * Shows the progress; with every section painted the picture is complete.
     */
    fun setupProgress() {
        val task = paintingTask ?: return
        tvProgress.text = getString(R.string.painting_progress, progressPercent())
        val total = task.sectionGroupSet.sumOf { it.sectionList.size }
        // The total above 0 keeps an empty picture from completing, and isSavingToComplete stops a
        // second completion when later updates call this again.
        if (total > 0 && task.getExecutedSectionList().size >= total && !isSavingToComplete) {
            onTaskComplete(task)
        }
    }

    override fun onSectionGroupClick(groupId: Int) {
        val task = paintingTask ?: return
        // Reselecting the current colour does nothing.
        if (isLoading || isSavingToComplete || groupId == task.activatedGroup) {
            return
        }
        task.activatedGroup = groupId
        // Redraws the canvas for the new colour before the palette is rebuilt around it.
        taskView.invalidate()
        setupGroupList()
        setupActivateGroup()
    }

    override fun onSectionGroupLongClick(groupId: Int) {
        // A long press selects the colour exactly like a tap.
        onSectionGroupClick(groupId)
    }
    //</editor-fold>

    //<editor-fold desc="Saving and the end">
    /**
     * Saves the progress; force saves even while other work on the task runs (a finished colour).
     * The save of a screen that is left runs in any case and releases the facility when it ends.
     */
    fun operateSaveTask(force: Boolean) {
        val task = paintingTask ?: return
        val facility = taskDrawingFacility ?: return
        // No save before the facility can draw, during completion, which runs its own final save,
        // or during a restart.
        if (!facility.isReadyToDraw || isSavingToComplete || restarting) {
            return
        }
        // Set only when a save really starts, so an early return above leaves the release to
        // onDestroy. Example: back finishes the screen, onPause calls this with isFinishing true,
        // the save is forced and releases the facility, and onDestroy skips the release.
        facilityHandedToSave = isFinishing
        viewModel.savePaintingTask(task, facility, releaseByComplete = isFinishing, forceSave = force || isFinishing)
    }

    private fun onTaskComplete(task: PaintingTask) {
        // Set first so taps, dialogs, back and other saves stop while the finished picture is
        // saved.
        isSavingToComplete = true
        task.executeStatus = ExecuteStatus.Done
        // Removes a pending hint guide so it does not appear over the finished picture.
        uiHandler.removeCallbacks(showHintGuideRunnable)
        if (HighlightPatternPrefs.getBoolean(this, "prefFinishedVibration", false)) {
            (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(VIBRATE_MILLIS)
        }
        EventTracker.logEvent("PaintingTaskActivity_Finish", Bundle().apply { putString("cardName", task.id) })
        // The finished picture covers the canvas; once it shows, the last save runs.
        ivFinished.visibility = View.VISIBLE
        Glide.with(this).load(File(task.getFinishedImagePath(this)))
            .listener(TaskImageLoadListener(this, task, task.id))
            .into(ivFinished)
    }

    /**
     * Saves the finished picture and then opens the finish screen in place of this one.
     */
    fun saveWhenDone(task: PaintingTask, taskId: String) {
        if (finishSaveStarted) {
            return
        }
        finishSaveStarted = true
        // The final save owns the facility from here, so onDestroy does not release it as well.
        facilityHandedToSave = true
        viewModel.savePaintingTask(task, taskDrawingFacility, releaseByComplete = true, callback = object : PaintingTaskManager.DeleteCallback {
            override fun onResult(success: Boolean) {
                // The finish screen opens whether the save succeeded or not.
                openFinishScreen(taskId)
            }
        }, forceSave = true)
    }

    private fun openFinishScreen(taskId: String) {
        val intent = TaskFinishedWithRecommendListActivity.newIntent(
            this, taskId, from, brief?.taskType ?: 0, themeKey ?: "", themeName ?: "", themeBrief ?: "",
            themePreview ?: "", moduleKey ?: ""
        )
        // The journey stage travels on only for pictures opened from the journey.
        if (from == FROM_JOURNEY) {
            intent.putExtra(EXTRA_JOURNEY_STAGE, journeyStage)
        }
        startActivity(intent)
        // Closing this screen means back on the finish screen does not return to a finished
        // canvas.
        finish()
    }

    override fun onBackPressed() {
        // Back is ignored while the finished picture is being saved.
        if (isSavingToComplete) {
            return
        }
        val percent = progressPercent()
        // Nothing to confirm: with no task or 0 percent the screen closes directly. Because the
        // percent rounds down, 1 painted section of 200 also counts as 0.
        if (paintingTask == null || percent == 0) {
            finish()
            return
        }
        val dialog = ExitDetailConfirmDialogFragment()
        // The dialog receives the text form, such as "30%".
        dialog.arguments = Bundle().apply { putString("percentage", "$percent%") }
        dialog.setExitDetailListener(object : ExitDetailConfirmDialogFragment.ExitListener {
            override fun onExit() {
                exitWithAd()
            }
        })
        dialog.show(supportFragmentManager, TAG_EXIT_CONFIRM)
    }

    /**
     * Leaving a picture part done shows the exit interstitial ("back") where AdShowPolicy allows
     * one and it is ready; the screen closes once it does.
     */
    private fun exitWithAd() {
        // The screen closes without an ad when the frequency policy refuses one or no exit ad can
        // be shown.
        if (!AdShowPolicy.shouldShowAd("ad_exit_detail", true, this) ||
            !UnlockStateManager.canShowAd(this, "back", exitDetailAdWrappers, false)) {
            finish()
            return
        }
        // Recorded only when an ad is about to be shown, so the policy counts real showings.
        AdShowPolicy.recordAdShown("ad_exit_detail")
        val listener = object : AdManager.AdListener() {
            override fun onAdClosed() {
                // The screen closes only when the ad closes.
                finish()
            }
        }
        // MAX mediation shows the placement directly; any other goes through the exit wrappers.
        if (UnlockStateManager.isMaxMediation("back")) {
            AdConfigManager.showAd("back", false, listener)
        } else {
            UnlockStateManager.showAdByType(this, "back", exitDetailAdWrappers, listener)
        }
    }

    private fun showRestartConfirm() {
        // A restart is refused while loading or completing.
        if (isLoading || isSavingToComplete) {
            return
        }
        val dialog = RestartConfirmDialogFragment()
        dialog.setRestartConfirmListener(object : RestartConfirmDialogFragment.RestartConfirmListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                // Set before the asynchronous restart so pause saves are blocked until it ends; a
                // failure clears it so saving resumes.
                restarting = true
                // The task is loaded again blank, and the screen starts over with it.
                viewModel.restartPaintingTask(taskId, true, null, object : PaintingTaskManager.DeleteCallback {
                    override fun onResult(success: Boolean) {
                        if (success) {
                            // recreate builds a new instance whose paintingTask starts null, so
                            // the reset picture is loaded and shown from the start.
                            recreate()
                        } else {
                            restarting = false
                        }
                    }
                })
            }
        })
        dialog.show(supportFragmentManager, TAG_RESTART_CONFIRM)
    }
    //</editor-fold>

    //<editor-fold desc="Settings">
    private fun showSettings() {
        // Settings cannot open while the finished picture is being saved.
        if (isSavingToComplete) {
            return
        }
        val dialog = SettingsDialogFragment()
        dialog.arguments = Bundle().apply {
            putInt("show_gray", brief?.showGray ?: 0)
            // Landscape is sent as 0 and any other orientation as 1; the close listener maps 0
            // back to landscape and anything else to portrait.
            putInt("screen_orientation", if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) 0 else 1)
        }
        dialog.setOnCloseListener(object : SettingsDialogFragment.OnCloseListener {
            override fun onSettingsClosed(settingsChanged: Boolean, screenOrientation: Int) {
                if (settingsChanged) {
                    readSettings()
                    // The highlight pattern is applied on an io thread and the canvas redrawn on
                    // the main thread; an error is ignored and leaves the canvas as it was.
                    taskDrawingFacility?.let { facility ->
                        Completable.fromAction { facility.applyHighlightPattern(applicationContext) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ taskView.invalidate() }, { })
                    }
                }
                val orientation = if (screenOrientation == 0) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // Set only on a real change, since a new requested orientation may recreate the
                // activity.
                if (orientation != requestedOrientation) {
                    requestedOrientation = orientation
                }
            }
        })
        dialog.show(supportFragmentManager, TAG_SETTINGS)
    }
    //</editor-fold>

    //<editor-fold desc="Hints and guides">
    private fun showHintCount() {
        // Unlimited hints take precedence over the count; a null count shows as 0.
        tvHintCount.text = if (hintRewardViewModel.grantUnlimitedHints.value == true) {
            getString(R.string.painting_hint_count_unlimited)
        } else {
            (hintRewardViewModel.hintRewardCount.value ?: 0).toString()
        }
    }

    private fun onHintClick() {
        if (isLoading || isSavingToComplete) {
            return
        }
        EventTracker.logEvent("PaintingTaskActivity_Hint_onClick")
        val unlimited = hintRewardViewModel.grantUnlimitedHints.value == true
        // A hint is consumed only when showHint found a section; with the selected colour fully
        // painted the count stays unchanged.
        if (unlimited || (hintRewardViewModel.hintRewardCount.value ?: 0) > 0) {
            if (showHint()) {
                hintRewardViewModel.consumeReward()
            }
        } else {
            // With no hints left the rewarded ad flow starts, and its reward comes back through
            // hintAdListener.
            UnlockStateManager.startHintCountdown(this, hintAdListener, null)
        }
    }

    /**
     * Zooms to an unpainted section of the selected colour; false when it has none.
     */
    private fun showHint(): Boolean {
        val task = paintingTask ?: return false
        val group = task.getSectionGroupById(task.activatedGroup) ?: return false
        // The first unpainted section of the selected colour, in list order.
        val section = group.sectionList.firstOrNull { !task.isSectionExecuted(it) } ?: return false
        val rect = section.regionRect
        // Task units to the canvas' source pixels.
        val toSource = taskView.coordSize.x.toFloat() / task.getWidth()
        val center = PointF(rect.centerX() * toSource, rect.centerY() * toSource)
        // Example: a 100-unit section with toSource 2 is 200 source pixels; times
        // HINT_SECTION_SHARE gives 400, and a 1080-pixel-wide canvas gives 2.7. The max with 1
        // avoids dividing by zero for a zero-width section.
        val fitScale = taskView.width / max(rect.width() * toSource * HINT_SECTION_SHARE, 1f)
        // Never zooms out below the current scale and never past maxScale: current 1.5 and max 4
        // give 2.7 for the example above.
        val scale = min(taskView.maxScale, max(taskView.scale, fitScale))
        // A null animation still reports the hint as shown, so the hint is consumed.
        taskView.animateScaleAndCenter(scale, center)?.withDuration(HINT_ZOOM_MILLIS)?.start()
        return true
    }

    fun hidePaintGuide() {
        vPaintGuide?.let {
            // The flag is stored only when the guide was actually visible.
            if (it.visibility == View.VISIBLE) {
                it.visibility = View.GONE
                HighlightPatternPrefs.putBoolean(this, "prefPaintGuideShown", true)
            }
        }
    }

    fun needToShowHintGuide(): Boolean =
        !isSavingToComplete && !HighlightPatternPrefs.getBoolean(this, "prefHintGuideShown", false)

    private fun showHintGuide() {
        val guide = vHintGuide ?: return
        if (!needToShowHintGuide()) {
            return
        }
        // Stored before the guide shows, so it appears at most once even if the screen closes
        // during the pulse.
        HighlightPatternPrefs.putBoolean(this, "prefHintGuideShown", true)
        guide.visibility = View.VISIBLE
        // One pulse from 1 to 1.2 and back over HINT_GUIDE_MILLIS.
        hintGuideAnimator = ObjectAnimator.ofPropertyValuesHolder(
            guide,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)
        ).apply {
            duration = HINT_GUIDE_MILLIS
            addListener(HintGuideAnimatorListener(Ref.IntRef(), this@PaintingTaskActivity))
            start()
        }
    }
    //</editor-fold>

    //<editor-fold desc="LoadingController (waiting for a hint ad)">
    override fun showLoading() {
        // A separate indicator for the hint ad wait, not the picture loading view llLoading.
        pbAdLoading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        pbAdLoading.visibility = View.GONE
    }

    override fun isResume(): Boolean = resumed
    //</editor-fold>

    override fun onResume() {
        super.onResume()
        resumed = true
        // The view model is missing when onCreate closed the screen for a missing id.
        if (::viewModel.isInitialized) {
            viewModel.checkDownloadStatus()
        }
    }

    override fun onPause() {
        resumed = false
        if (::viewModel.isInitialized) {
            // An unforced save on every pause, before super.onPause.
            operateSaveTask(false)
        }
        super.onPause()
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message of this handler.
        uiHandler.removeCallbacksAndMessages(null)
        hintGuideAnimator?.cancel()
        if (::taskId.isInitialized) {
            ExecutingTaskSet.get().remove(taskId)
        }
        taskDrawingFacility?.let {
            // Stops a facility load still in progress before the facility is released.
            it.loadDisposable?.dispose()
            if (!facilityHandedToSave) {
                it.release()
            }
        }
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_ID = "extra_id"
        private const val EXTRA_FROM = "from"
        private const val EXTRA_THEME_KEY = "extra_theme_key"
        private const val EXTRA_THEME_NAME = "extra_theme_name"
        private const val EXTRA_THEME_BRIEF = "extra_theme_brief"
        /**
         * The key strings must match what other code puts into the intent.
         */
        private const val EXTRA_THEME_PREVIEW = "extra_theme_preivew"
        private const val EXTRA_MODULE_KEY = "extra_module_key"
        private const val EXTRA_JOURNEY_STAGE = "extra_journey_stage"
        private const val FROM_JOURNEY = "journey"

        private const val TAG_NETWORK_ERROR = "network_error_dialog"
        private const val TAG_EXIT_CONFIRM = "exit_detail_confirm_dialog"
        private const val TAG_RESTART_CONFIRM = "restart_confirm_dialog"
        private const val TAG_SETTINGS = "settings_dialog"

        private const val VIBRATE_MILLIS = 200L
        private const val HINT_ZOOM_MILLIS = 500L
        private const val HINT_GUIDE_MILLIS = 800L

        // A hinted section is zoomed to take at least 1 / HINT_SECTION_SHARE of the canvas width.
        private const val HINT_SECTION_SHARE = 2f

        /**
         * Looked up once when the companion is initialised and shared by all instances.
         */
        @JvmField
        val hintAdWrapperList: List<AdWrapper> = AdLocationMapper.getAdsForLocation("ad_location_hint")

        @JvmField
        val finishDetailAdWrappers: List<AdWrapper> = AdLocationMapper.getAdsForLocation("ad_location_finish_detail")

        @JvmField
        val exitDetailAdWrappers: List<AdWrapper> = AdLocationMapper.getAdsForLocation("ad_location_exit_detail")

        /**
         * Opens the picture taskId, coming from the named place; the theme and module it belongs
         * to go on to the finish screen.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context, taskId: String, from: String, themeKey: String? = null, themeName: String? = null,
            themeBrief: String? = null, themePreview: String? = null, moduleKey: String? = null
        ): Intent = Intent(context, PaintingTaskActivity::class.java).apply {
            // Null theme and module values are stored as null extras and read back as null in
            // onCreate.
            putExtra(EXTRA_ID, taskId)
            putExtra(EXTRA_FROM, from)
            putExtra(EXTRA_THEME_KEY, themeKey)
            putExtra(EXTRA_THEME_NAME, themeName)
            putExtra(EXTRA_THEME_BRIEF, themeBrief)
            putExtra(EXTRA_THEME_PREVIEW, themePreview)
            putExtra(EXTRA_MODULE_KEY, moduleKey)
        }

        /**
         * Opens a picture of the journey, at its stage.
         */
        @JvmStatic
        fun createIntent(context: Context, taskId: String, from: String, journeyStage: Int): Intent =
            createIntent(context, taskId, from).putExtra(EXTRA_JOURNEY_STAGE, journeyStage)

        /**
         * Opens a picture from a theme's list; the same as createIntent.
         */
        @JvmStatic
        @JvmOverloads
        fun createThemeIntent(
            context: Context, taskId: String, from: String, themeKey: String? = null, themeName: String? = null,
            themeBrief: String? = null, themePreview: String? = null, moduleKey: String? = null
        ): Intent = createIntent(context, taskId, from, themeKey, themeName, themeBrief, themePreview, moduleKey)

        /**
         * The same as createIntent with every value required to be non-null.
         */
        @JvmStatic
        fun newIntent(
            context: Context, taskId: String, from: String, themeKey: String, themeName: String,
            themeBrief: String, themePreview: String, moduleKey: String
        ): Intent = createIntent(context, taskId, from, themeKey, themeName, themeBrief, themePreview, moduleKey)
    }
}
