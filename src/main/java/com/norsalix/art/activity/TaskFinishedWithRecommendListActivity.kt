package com.norsalix.art.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.PaintingConstants
import com.ixvonix.lib.AnimationGenerator
import com.ixvonix.lib.Subscription2
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.JourneyStageInfo
import com.ixvonix.lib.AdLocationMapper
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.CollectDialogViewModel
import com.norsalix.art.model.Group
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.FinishWithRecommendListAdapter
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModel
import com.norsalix.art.viewmodel.PaintingTaskListViewModel
import com.norsalix.art.viewmodel.PaintingTaskViewModel
import com.norsalix.art.viewmodel.UnlockTaskViewModel
import com.norsalix.art.viewmodel.XmasTokenViewModel

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.Timer

/**
 * The activity displayed after users finish a painting task. When leaving, it continues with the
 * next task of a module event group or a journey, or remembers the theme the task came from.
 */
class TaskFinishedWithRecommendListActivity : BaseActivity() {

    private var achievementId = 0

    private var addWaterMark = false

    private var taskType = 0

    private lateinit var tvDiamondCount: AppCompatTextView
    private lateinit var animDiamondCount: AppCompatTextView
    private lateinit var clDiamondAddContainer: ConstraintLayout

    private lateinit var tvFestivalInfoProgress: AppCompatTextView
    private lateinit var pbFestivalInfoProgress: ProgressBar
    lateinit var shimmerContainer: ShimmerFrameLayout
    private lateinit var clFestivalInfoContainer: ConstraintLayout
    private lateinit var tvFestivalInfoTitle: AppCompatTextView
    private lateinit var tvFestivalInfoDescription: AppCompatTextView
    private lateinit var festivalInfoShowAnimator: ValueAnimator
    private lateinit var festivalInfoHideAnimator: ValueAnimator

    private lateinit var clContainer: ConstraintLayout
    private lateinit var ivHeader: AppCompatImageView
    private lateinit var ivPreviewMask: AppCompatImageView
    private lateinit var ivTagLabel: AppCompatImageView
    private lateinit var ivWaterMark: AppCompatImageView
    private lateinit var ivShareVideo: AppCompatImageView
    private lateinit var ivShare: AppCompatImageView
    private lateinit var ivPreviewBg: AppCompatImageView
    private lateinit var ivDownload: AppCompatImageView
    private lateinit var ivVideoController: AppCompatImageView
    private lateinit var clDailyQuest: ConstraintLayout
    private lateinit var clThanksGivingCard: ConstraintLayout
    private lateinit var tvShare: AppCompatTextView
    private lateinit var tvShareVideo: AppCompatTextView
    private lateinit var tvDownload: AppCompatTextView
    private lateinit var tvSetAsWallpaper: AppCompatTextView
    private lateinit var tvContinue: AppCompatTextView
    private lateinit var tvHintCount: AppCompatTextView
    private lateinit var hintAnimation: RelativeLayout
    private lateinit var hintImage: ImageView
    private lateinit var tvLeaveMessage: AppCompatEditText
    private var vsGift: ViewStub? = null

    private lateinit var loadingAdView: LoadingView

    private lateinit var laBg: LottieAnimationView
    private lateinit var laFore: LottieAnimationView

    private lateinit var rvFinishWithRecommendTaskList: RecyclerView
    var adapter: FinishWithRecommendListAdapter? = null
    var ivPreviewAnimation: AppCompatImageView? = null

    private var lottiePreviewAnimation: LottieAnimationView? = null


    private var isVideoReady = false
    private var timer: Timer? = null
    private var downloadProgressBar: ProgressBar? = null

    private var downloadDisposable: Subscription2? = null
    private var shareDisposable: Subscription2? = null
    var setWallpaperDisposable: Subscription2? = null

    var adTimer: CountDownTimer? = null

    private var encodeVideo = false

    private var mVideoWidth = 0
    private var currentTask: PaintingTask? = null
    private var paintingTask: PaintingTaskBrief? = null

    private var needShowPaintingVideo = true
    private var reportedSign = false
    private var hasLottieAnimation = false
    var tvFloatingContinue: AppCompatTextView? = null

    var diamondViewModel: DiamondViewModel? = null
    var mBillingViewModel: BillingViewModel? = null
    private var billingViewModel: BillingViewModel? = null
    var isSubscribe = false

    var runPaintingAnimation = false

    var unlockTaskViewModel: UnlockTaskViewModel? = null
    private var xmasTokenViewModel: XmasTokenViewModel? = null

    var shownAdToUnlock = false

    var pendingUnlockTask: PaintingTaskBrief? = null
    var pendingTask: PaintingTaskBrief? = null
    var pendingTaskKey: String? = null
    var pendingTaskTag: Int = 0

    private var shownAdContinue = false

    private var collectDialogViewModel: CollectDialogViewModel? = null
    private var hintRewardViewModel: HintRewardViewModel? = null;
    private var rewardNotifyView: RewardNotifyView? = null

    private var alreadyCheckDailyQuest: Boolean = false
    private var dailyQuestAnim: ObjectAnimator? = null

    private var trackedOnCreate = false
    var trackedShowRecommendList = false
    private var needToShowFinishAdWhenContinue = false

    private var onStartToPlay = false
    private var isForeground = false

    private var animationStepCount = 0;
    private var isTransitionEnd = false
    private var animationGenerator: AnimationGenerator? = null

    private var isTaskRemovedWatermark = false

    private var collectAnimation: ItemClickCollectView? = null
    private var from = ""

    private var isCertainFestival = false
    /**
     * A constant true, so the picture-click path can never switch the unlock ad off at run time.
     */
    private val showUnlockAdWhenPictureClicked = true
    /**
     * Only weakly held, so get may return null once the bitmap has been collected.
     */
    var finishedBitmap: WeakReference<Bitmap>? = null

    var ivPreviewNext1: AppCompatImageView? = null
    var cardNext1: CardView? = null
    var tvNextTitle: AppCompatTextView? = null
    var ivPreviewNext2: AppCompatImageView? = null
    var cardNext2: CardView? = null

    // Module event variables
    private var moduleEventKey: String? = null
    private var moduleEventGroup: Group? = null
    private var nextTask: PaintingTaskBrief? = null

    private var modelView: PaintingTaskViewModel? = null
    var model: PaintingTaskBriefViewModel? = null
    private var recommendTaskListViewModel: PaintingTaskListViewModel? = null

    var nextPaintingTaskList: List<PaintingTaskBrief> = mutableListOf()
    private var sectionList: List<Int> = ArrayList()
    var taskListKey: String = ""

    /**
     * A LinkedHashSet keeps keys in insertion order and holds each key at most once.
     */
    val processingTaskSet: MutableSet<String> = LinkedHashSet()
    var unlockList: List<UnlockTaskInfo> = ArrayList()

    private val taskClickListener = RecommendItemClickHandler(this)

    private val notifyRewardCompleteRunnable = Runnable {
        rewardNotifyView?.visibility = View.GONE
    }

    companion object {
        private var showingExitAd = false;


        /**
         * Shares the value 1001 with REQUEST_PERMISSION_DOWNLOAD_IMAGE; the two are told apart
         * only by which result callback receives the code.
         */
        const val REQUEST_CODE_COIN_BONUS = 1001
        const val REQUEST_CODE_SHARE = 112

        private const val REQUEST_CODE_DAILY_QUEST = 114

        val LOG_TAG: String = TaskFinishedWithRecommendListActivity::class.java.simpleName

        /**
         * These lists are resolved once, when the companion object is first initialised, and are
         * shared by all instances.
         */
        val unlockAdWrappers = AdLocationMapper.getAdsForLocation("ad_location_unlock")
        val continueAdWrappers = AdLocationMapper.getAdsForLocation("ad_location_continue")

        private const val REQUEST_PERMISSION_DOWNLOAD_IMAGE = 1001
        private const val REQUEST_PERMISSION_SHARE_VIDEO = 1002
        private const val REQUEST_PERMISSION_DOWNLOAD_GIF = 1003


        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_ID = "extra_id"
        private const val EXTRA_TRANSITION = "extra_transition"

        private const val MODULE_EVENT = "0"
        private const val MODULE_THEME = "1"

    }

    /**
     * Always finishes this activity. From a gallery or my-works entry it only records the theme;
     * otherwise it may first start the next module-event or journey screen.
     */
    fun backToTaskListActivity() {
        // Only these three entry points record a theme to return to; every other value of from
        // takes the module-event and journey path.
        if (from == "gallery" || from == "my_works_restart" || from == "my_works_continue") {

            val themeKey = intent.getStringExtra("extra_theme_key") ?: ""
            val themeName = intent.getStringExtra("extra_theme_name") ?: ""
            val themeBrief = intent.getStringExtra("extra_theme_brief") ?: ""
            val themePreview = intent.getStringExtra("extra_theme_preivew") ?: ""
            val moduleId = intent.getStringExtra("extra_module_key") ?: ""
            // Both calendars are compared by day of year and year, so day 45 of two different
            // years counts as a different day and resets the key set.
            val preTime = Calendar.getInstance()
            preTime.timeInMillis =
                HighlightPatternPrefs.getLong(application, "prefLibraryToModuleThemeKeysDate")
            val currTime = Calendar.getInstance()
            // The remembered theme keys are only kept for the current day
            val keys: MutableSet<String> =
                if (preTime.get(Calendar.DAY_OF_YEAR) == currTime.get(Calendar.DAY_OF_YEAR) &&
                    preTime.get(Calendar.YEAR) == currTime.get(Calendar.YEAR)
                ) {
                    HighlightPatternPrefs.getStringSet(
                        application,
                        "prefLibraryToModuleThemeKeys"
                    )
                } else {
                    LinkedHashSet()
                }
            // The single theme, name, brief, preview and module prefs are overwritten only for a
            // theme key not yet seen today. After themes A, B, then A again on one day, they still
            // hold B.
            if (!keys.contains(themeKey)) {
                HighlightPatternPrefs.putString(
                    application,
                    "prefLibraryToModuleThemeKey",
                    themeKey
                )
                HighlightPatternPrefs.putString(
                    application,
                    "prefLibraryToModuleThemeName",
                    themeName
                )
                HighlightPatternPrefs.putString(
                    application,
                    "prefLibraryToModuleThemeBrief",
                    themeBrief
                )
                HighlightPatternPrefs.putString(
                    application,
                    "prefLibraryToModuleThemePreview",
                    themePreview
                )
                HighlightPatternPrefs.putString(
                    application,
                    "prefLibraryToModuleModuleId",
                    moduleId
                )
                keys.add(themeKey)
            }

            // The set and its date are written on every call, so the date always points at today
            // and an empty set from a new day replaces the old one.
            HighlightPatternPrefs.putStringSet(
                application,
                "prefLibraryToModuleThemeKeys",
                keys
            )
            HighlightPatternPrefs.putLong(
                application,
                "prefLibraryToModuleThemeKeysDate",
                currTime.timeInMillis
            )

        } else {
            // module event
            val moduleEventGroup = moduleEventGroup
            if (moduleEventGroup != null) {
                // The mutable properties are copied to locals so the null checks smart-cast. The
                // next screen starts only when the group, its key and a next task are all present.
                val moduleEventKey = moduleEventKey
                if (moduleEventKey != null) {
                    val nextTask = nextTask
                    if (nextTask != null) {
                        ModuleEventColorNextActivity.newInstance(
                            this,
                            moduleEventKey,
                            nextTask.id,
                            moduleEventGroup.name,
                            moduleEventGroup.finishCount,
                            moduleEventGroup.taskCount,
                            nextTask.diamondPrice
                        )
                    }
                }
            }

            // journey
            val journeyStage = intent.getIntExtra("extra_journey_stage", 0)
            // A stage of 0 means no journey extra was passed. A journey screen is started only
            // while that stage is not completed, and it receives the id of the task just finished.
            if (journeyStage != 0 && !JourneyStageInfo.getByStage(journeyStage).isCompleted(this)) {
                val lastTaskId = intent.getStringExtra(EXTRA_ID)
                JourneyColorNextActivity.newInstance(this, journeyStage, lastTaskId)
            }
        }

        // This runs after any start call above, so the next screen is launched before this
        // activity closes.
        finish()
    }

    private fun checkDailyQuest(task: PaintingTask? = null) {

        // showingExitAd lives in the companion object, so it is shared by every instance of this
        // activity for the life of the process.
        if (showingExitAd) {
            return;
        }

        // Daily quests are disabled, so nothing else is checked
        val dailyQuestState = PaintingConstants.DAILY_QUEST_STATE
    }

    private fun deleteExistVideo() {
        // The video always has the same name in the external cache, so at most one encoded video
        // is kept there. The result of delete is ignored.
        val videoPath = externalCacheDir.toString() + "/paintColor.mp4"
        val videoFile = File(videoPath)
        if (videoFile.exists()) {
            videoFile.delete()
        }
    }
}
