package com.norsalix.art.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.transition.Transition
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.coloring.book.paint.by.number.christmas.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.ActionCompletable
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdWrapper
import com.ixvonix.lib.AnimationGenerator
import com.ixvonix.lib.BannerObservable
import com.ixvonix.lib.CollectionsKt
import com.ixvonix.lib.CompletableObserver
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.FTVideoDecoder
import com.ixvonix.lib.FestivalManager
import com.ixvonix.lib.FileProviderHelper
import com.ixvonix.lib.FinishScreenHelper
import com.ixvonix.lib.GiftState
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.ImageWatermark
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.JourneyStageInfo
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.ObservableEmitter
import com.ixvonix.lib.PaintingConstants
import com.ixvonix.lib.PaintingFinishedRunnable
import com.ixvonix.lib.PaintingFrameRunnable
import com.ixvonix.lib.PaintingStopRunnable
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.PaintingTimer
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.PurchaseStatus
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceState2
import com.ixvonix.lib.ResultObserver
import com.ixvonix.lib.ShareManager
import com.ixvonix.lib.RxObservable
import com.ixvonix.lib.SetWallpaperAction
import com.ixvonix.lib.SetWallpaperObserver
import com.ixvonix.lib.ShareHelper
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.Subscription2
import com.ixvonix.lib.TaskCollectSource
import com.ixvonix.lib.TaskListStore
import com.ixvonix.lib.TaskSource
import com.norsalix.art.database.entity.TaskInfo
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.VideoDecoder
import com.ixvonix.lib.VideoEncoder
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.fragment.HalloweenDialogFragment
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.activity.fragment.RemoveWatermarkConfirmDialogFragment
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.Achievement
import com.norsalix.art.model.CollectDialogViewModel
import com.norsalix.art.model.CollectDialogViewModelFactory
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.Group
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.model.ModuleEvent
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.RecTaskBriefList
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.FinishWithRecommendListAdapter
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.view.RecommendTaskItemSpacingDecoration
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.norsalix.art.viewmodel.LibraryTaskListViewModel
import com.norsalix.art.viewmodel.LibraryTaskListViewModelFactory
import com.norsalix.art.viewmodel.ModuleContentItemsViewModel
import com.norsalix.art.viewmodel.ModuleContentItemsViewModelFactory
import com.norsalix.art.viewmodel.ModuleEventViewModel
import com.norsalix.art.viewmodel.ModuleEventViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModel
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskListViewModel
import com.norsalix.art.viewmodel.PaintingTaskListViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskViewModel
import com.norsalix.art.viewmodel.PaintingTaskViewModelFactory
import com.norsalix.art.viewmodel.UnlockTaskViewModel
import com.norsalix.art.viewmodel.XmasTokenViewModel
import com.norsalix.art.viewmodel.XmasTokenViewModelFactory
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.internal.partials.BoltsFilesBridge
import com.safedk.android.utils.Logger
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The activity displayed after users finish a painting task. When leaving, it continues with the
 * next task of a module event group or a journey, or remembers the theme the task came from.
 *
 * Shown after a painting task is finished; it wires ads, billing, diamond count, task data and
 * tracking events for the task given by "extra_id".
 */
class TaskFinishedWithRecommendListActivity : BaseActivity() {

    /**
     * Set by onTaskInfoUnlocked; 0 means no achievement has been found yet, and each later lookup
     * step there runs only while the value is still 0.
     */
    private var achievementId = 0

    /**
     * Set by showProgress when it swaps in the full watermark icon for a festival task, and read
     * by hideProgress to restore the thumbnail icon and zero margins, then cleared.
     */
    private var addWaterMark = false

    /**
     * Read from "extra_type" in onCreate. Type 1 hides the watermark and sizes the replay at 80%
     * of the screen width, type 2 gets a 4:3 preview without background image, and only types 0
     * and 2 may wait for the shared element transition.
     */
    private var taskType = 0

    /**
     * Shows the diamond balance; the DiamondViewModel observer in lateInit writes every new count
     * here.
     */
    private var tvDiamondCount: AppCompatTextView? = null
    /**
     * The "+N" label that showDiamond pulses when diamonds are added.
     */
    private var animDiamondCount: AppCompatTextView? = null
    private var clDiamondAddContainer: ConstraintLayout? = null

    private var tvFestivalInfoProgress: AppCompatTextView? = null
    private var pbFestivalInfoProgress: ProgressBar? = null
    var shimmerContainer: ShimmerFrameLayout? = null
    private var clFestivalInfoContainer: ConstraintLayout? = null
    private var tvFestivalInfoTitle: AppCompatTextView? = null
    private var tvFestivalInfoDescription: AppCompatTextView? = null
    private var festivalInfoShowAnimator: ValueAnimator? = null
    private var festivalInfoHideAnimator: ValueAnimator? = null

    private var clContainer: ConstraintLayout? = null
    private var ivHeader: AppCompatImageView? = null
    private var ivPreviewMask: AppCompatImageView? = null
    private var ivTagLabel: AppCompatImageView? = null
    // Show the watermark
    private var ivWaterMark: AppCompatImageView? = null
    private var ivShareVideo: AppCompatImageView? = null
    private var ivShare: AppCompatImageView? = null
    private var ivPreviewBg: AppCompatImageView? = null
    private var ivDownload: AppCompatImageView? = null
    /**
     * Its image follows runPaintingAnimation through updateVideoControllerButton: a pause icon
     * while the replay runs, a replay icon otherwise.
     */
    private var ivVideoController: AppCompatImageView? = null
    private var clDailyQuest: ConstraintLayout? = null
    private var clThanksGivingCard: ConstraintLayout? = null
    private var tvShare: AppCompatTextView? = null
    private var tvShareVideo: AppCompatTextView? = null
    private var tvDownload: AppCompatTextView? = null
    private var tvSetAsWallpaper: AppCompatTextView? = null
    private var tvContinue: AppCompatTextView? = null
    private var tvHintCount: AppCompatTextView? = null
    private var hintAnimation: RelativeLayout? = null
    private var hintImage: ImageView? = null
    /**
     * Bound only for festival tasks; its text length decides whether a thanks card is exported
     * instead of the plain picture.
     */
    private var tvLeaveMessage: AppCompatEditText? = null
    private var vsGift: ViewStub? = null

    /**
     * Assigned in onCreate; while it is visible the back key is ignored, so the user cannot leave
     * during an ad or a save.
     */
    private lateinit var loadingAdView: LoadingView

    private var laBg: LottieAnimationView? = null
    private var laFore: LottieAnimationView? = null

    private lateinit var rvFinishWithRecommendTaskList: RecyclerView
    var adapter: FinishWithRecommendListAdapter? = null
    /**
     * Bound in initTransition from the adapter header; its measured width sets the replay size in
     * getVideoWidth.
     */
    @JvmField
    var ivPreviewAnimation: AppCompatImageView? = null

    private var lottiePreviewAnimation: LottieAnimationView? = null


    /**
     * Becomes true only after a whole video was encoded, so downloadFinishVideo can share the
     * cached file instead of encoding again and onPause keeps the file.
     */
    private var isVideoReady = false
    /**
     * Runs the replay ticks on its own thread; replaced on every start and cancelled by
     * stopPaintingVideo and onDestroy.
     */
    private var timer: Timer? = null
    /**
     * Bound in setupPaintingTask; the video encoder writes its progress here as a percentage from
     * 0 to 100.
     */
    private var downloadProgressBar: ProgressBar? = null

    /**
     * Shared by the video, image and GIF saves, so it holds only the subscription of the most
     * recent one when onDestroy disposes it.
     */
    private var downloadDisposable: Subscription2? = null
    private var shareDisposable: Subscription2? = null
    var setWallpaperDisposable: Subscription2? = null

    @JvmField
    var adTimer: CountDownTimer? = null

    /**
     * Cancel flag for the video encoder: the worker checks it before each frame and stops,
     * releasing encoder and decoder, once onPause or onDestroy clears it.
     */
    private var encodeVideo = false

    /**
     * Cached replay width in pixels; 0 means getVideoWidth has not computed it yet.
     */
    private var mVideoWidth = 0
    /**
     * The full task, set once on the first successful load in lateInit; the download, share and
     * video buttons are enabled only after that.
     */
    private var currentTask: PaintingTask? = null
    /**
     * The brief of the task, filled by the PaintingTaskBriefViewModel observer; it drives the
     * blind flag, the GIF file, the end card of the video and the tracking layout name.
     */
    private var paintingTask: PaintingTaskBrief? = null

    /**
     * The replay runs only while this is true; onActivityResult sets it again for request 1001.
     */
    private var needShowPaintingVideo = true
    /**
     * Becomes true once a Lottie composition has loaded for this task, after which download and
     * share use the GIF instead of the still image.
     */
    private var hasLottieAnimation = false
    lateinit var tvFloatingContinue: AppCompatTextView

    lateinit var diamondViewModel: DiamondViewModel
    lateinit var mBillingViewModel: BillingViewModel
    /**
     * Fetched with ViewModelProvider(this) for the same class as mBillingViewModel, so both refer
     * to one instance; this one is observed in lateInit.
     */
    private lateinit var billingViewModel: BillingViewModel
    @JvmField
    var isSubscribe = false

    @JvmField
    var runPaintingAnimation = false

    lateinit var unlockTaskViewModel: UnlockTaskViewModel
    // Xmas in task finished activity
    private lateinit var xmasTokenViewModel: XmasTokenViewModel

    @JvmField
    var shownAdToUnlock = false

    @JvmField
    var pendingUnlockTask: PaintingTaskBrief? = null
    @JvmField
    var pendingTask: PaintingTaskBrief? = null
    @JvmField
    var pendingTaskKey: String? = null
    @JvmField
    var pendingTaskTag: Int = 0

    /**
     * Set once the continue ad has been shown; onStart then leaves the screen through
     * backToTaskListActivity instead of resuming the replay.
     */
    private var shownAdContinue = false

    private var collectDialogViewModel: CollectDialogViewModel? = null
    private lateinit var hintRewardViewModel: HintRewardViewModel
    private lateinit var rewardNotifyView: RewardNotifyView

    private var alreadyCheckDailyQuest: Boolean = false
    private var dailyQuestAnim: ObjectAnimator? = null

    /**
     * Makes sure the onCreate event is logged once, although the task data may be delivered
     * several times.
     */
    private var trackedOnCreate = false
    var trackedShowRecommendList = false
    /**
     * True while the finish ad is owed: lateInit sets it when the policy allows one and clears it
     * once shown, showContinueAdAndFinish shows it on leaving if still set, and buying remove-ads
     * clears it.
     */
    private var needToShowFinishAdWhenContinue = false

    /**
     * Set by onStop when it interrupted a running replay, so onStart resumes the replay.
     */
    private var onStartToPlay = false
    private var isForeground = false

    /**
     * Index of the next section id in sectionList that the replay draws; stopping keeps it, so a
     * resumed replay continues where it paused, and onPreviewAnimationClick resets it to 0 for a
     * full replay.
     */
    private var animationStepCount = 0;
    /**
     * Set when the enter animations of transitionEnd end or are cancelled; for task type 0 the
     * replay waits for it.
     */
    private var isTransitionEnd = false
    /**
     * Set only after its frame bitmaps were created on the IO thread; showPaintingVideo does
     * nothing while it is null.
     */
    private var animationGenerator: AnimationGenerator? = null

    /**
     * Stored per task in ExecuteStateRepository; once true the watermark stays hidden even when
     * the task brief is delivered again.
     */
    private var isTaskRemovedWatermark = false

    // Collect animation
    private lateinit var collectAnimation: ItemClickCollectView
    /**
     * Where this screen was opened from (the "from" extra). getFrom() is the source passed on when a
     * recommended picture is opened.
     */
    internal var from = ""

    // Festival
    private var isCertainFestival = false
    private val showUnlockAdWhenPictureClicked = true
    /**
     * Only weakly held, so get may return null once the bitmap has been collected.
     * Being weak, the reference may be cleared, and get() then passes null to drawSection.
     */
    @JvmField
    var finishedBitmap: WeakReference<Bitmap>? = null

    var ivPreviewNext1: AppCompatImageView? = null
    var cardNext1: CardView? = null
    var tvNextTitle: AppCompatTextView? = null
    var ivPreviewNext2: AppCompatImageView? = null
    var cardNext2: CardView? = null

    // Module event variables
    private var moduleEventKey: String? = null
    /**
     * Together with moduleEventKey and nextTask this decides whether backToTaskListActivity opens
     * the next task of the module; all three are filled asynchronously from lateInit.
     */
    private var moduleEventGroup: Group? = null
    private var nextTask: PaintingTaskBrief? = null

    private var modelView: PaintingTaskViewModel? = null
    lateinit var model: PaintingTaskBriefViewModel
    private var recommendTaskListViewModel: PaintingTaskListViewModel? = null

    /**
     * Read only by onFirstRecommendClick and onSecondRecommendClick, at indexes 0 and 1.
     */
    var nextPaintingTaskList: MutableList<PaintingTaskBrief> = mutableListOf()
    /**
     * Executed section ids in the order they were painted, one replay frame each; filled once by
     * initAnimationGenerator.
     */
    private val sectionList: MutableList<Int> = ArrayList()
    var taskListKey: String = ""

    /**
     * Task ids in this set are ignored by gotoTaskDetail, so a repeated tap on an item is dropped.
     */
    val processingTaskSet: MutableSet<String> = LinkedHashSet()
    /**
     * Tasks the user has unlocked; gotoTaskDetail opens a task in this list without an ad.
     */
    @JvmField
    var unlockList: List<UnlockTaskInfo> = ArrayList()

    private val taskClickListener = RecommendItemClickHandler(this)

    /**
     * Fades the reward banner out once its own animation ends; passed to playNotifyAnimation by
     * notifyReward.
     */
    private val notifyRewardCompleteRunnable = Runnable { notifyRewardCompleteRunnable(this) }

    /**
     * Permission request codes: 1001 for the image, 1002 for the video and 1003 for the GIF, the
     * same numbers the download methods pass to requestPermissions as literals.
     */
    private val FLAG_WRITE_STORAGE_PERMISSION = 1001
    private val FLAG_WRITE_STORAGE_PERMISSION_VIDEO = FLAG_WRITE_STORAGE_PERMISSION + 1
    private val FLAG_WRITE_STORAGE_PERMISSION_GIF = FLAG_WRITE_STORAGE_PERMISSION_VIDEO + 1

    /**
     * True when ads are switched off globally through AdEnabledFlags.
     */
    val isVipUser: Boolean
        get() = !AdEnabledFlags.enabled

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and is reset in onCreate; it
         * is true while the finish ad opened by lateInit is on screen, and checkDailyQuest returns
         * early meanwhile.
         */
        private var showingExitAd = false


        /**
         * Same value as the image permission code; onActivityResult treats request 1001 with
         * RESULT_OK as the moment to replay the painting.
         */
        const val REQUEST_CODE_COIN_BONUS = 1001
        /**
         * Passed to ShareHelper for image and GIF shares; onActivityResult handles request 112 to
         * record the share and hide the loading panel.
         */
        const val REQUEST_CODE_SHARE = 112

        private const val REQUEST_CODE_DAILY_QUEST = 114

        val LOG_TAG: String = TaskFinishedWithRecommendListActivity::class.java.simpleName

        /**
         * Resolved once when the class is first used, not per instance.
         */
        @JvmField
        val unlockAdWrappers = AdLocationMapper.getAdsForLocation("ad_location_unlock")
        /**
         * Used by showContinueAdAndFinish when the continue ad is not served through Max
         * mediation.
         */
        @JvmField
        val continueAdWrappers: List<AdWrapper> = AdLocationMapper.getAdsForLocation("ad_location_continue")

        /**
         * Same values as the FLAG_WRITE_STORAGE_PERMISSION fields, which are what
         * onRequestPermissionsResult compares against.
         */
        private const val REQUEST_PERMISSION_DOWNLOAD_IMAGE = 1001
        private const val REQUEST_PERMISSION_SHARE_VIDEO = 1002
        private const val REQUEST_PERMISSION_DOWNLOAD_GIF = 1003


        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_ID = "extra_id"
        private const val EXTRA_TRANSITION = "extra_transition"

        /**
         * Tags of the result array built in lateInit: "0" means the task belongs to a module
         * event, "1" to a module theme.
         */
        private const val MODULE_EVENT = "0"
        private const val MODULE_THEME = "1"

        /**
         * Counter of hints granted for holiday task rewards; updateColorTaskRewardCount adds to
         * it.
         */
        private const val PREF_HALLOWEEN_COMPLETE_HINT_COUNT = "prefHalloweenCompleteHintCount"

        /**
         * Ignores a null intent; otherwise reports the intent to BrandSafetyUtils before starting
         * the activity.
         */
        @JvmStatic
        fun safedkStartActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivity(intent)
        }

        /**
         * With JvmOverloads, Java callers also get an overload without journeyStage, which then
         * defaults to 0 and adds no journey extra.
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(
            context: Context,
            id: String,
            from: String,
            type: Int,
            themeKey: String,
            themeName: String,
            themeBrief: String,
            themePreview: String,
            moduleKey: String,
            journeyStage: Int = 0
        ): Intent {
            val intent = Intent(context, TaskFinishedWithRecommendListActivity::class.java)
            intent.putExtra("extra_id", id)
            intent.putExtra("extra_type", type)
            intent.putExtra("from", from)
            // Always false here, so an activity started with this intent never postpones its enter
            // transition in initTransition.
            intent.putExtra("extra_transition", false)
            intent.putExtra("extra_theme_key", themeKey)
            intent.putExtra("extra_module_key", moduleKey)
            intent.putExtra("extra_theme_name", themeName)
            intent.putExtra("extra_theme_brief", themeBrief)
            // backToTaskListActivity reads the preview back under this exact key, so the two
            // spellings must stay identical.
            intent.putExtra("extra_theme_preivew", themePreview)
            // 0 means no journey stage, as the reader of "extra_journey_stage" treats it.
            if (journeyStage != 0) {
                intent.putExtra("extra_journey_stage", journeyStage)
            }
            return intent
        }
    }

    /**
     * For pictures opened from the gallery or my works it remembers the theme they came from; for
     * all other sources it may open the next task of a module or journey stage. Every path ends
     * with finish().
     */
    fun backToTaskListActivity() {
        if (from == "gallery" || from == "my_works_restart" || from == "my_works_continue") {

            val themeKey = intent.getStringExtra("extra_theme_key") ?: ""
            val themeName = intent.getStringExtra("extra_theme_name") ?: ""
            val themeBrief = intent.getStringExtra("extra_theme_brief") ?: ""
            val themePreview = intent.getStringExtra("extra_theme_preivew") ?: ""
            val moduleId = intent.getStringExtra("extra_module_key") ?: ""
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
            // Only a theme not yet seen today overwrites the remembered theme details; finishing a
            // second picture of theme A keeps what A stored, while theme B stores its own details
            // and the set becomes {A, B}.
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

            // The set and the date are written on every call, so the day marker always moves to
            // the current time.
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
            // The group, the key and the next task are filled by asynchronous lookups started in
            // lateInit; if any is still null, for example when the user leaves before they finish
            // or the task is the last of its group, no next-task screen is opened.
            if (moduleEventGroup != null) {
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
            // Opens the next journey task only when a stage was passed in the intent and that
            // stage is not yet completed.
            if (journeyStage != 0 && !JourneyStageInfo.getJourneyStage(journeyStage).isCompleted(this)) {
                val lastTaskId = intent.getStringExtra(EXTRA_ID)
                JourneyColorNextActivity.newInstance(this, journeyStage, lastTaskId)
            }
        }

        // Reached on every path, so the finished screen is always closed here.
        finish()
    }

    private fun checkDailyQuest(task: PaintingTask? = null) {

        if (showingExitAd) {
            return;
        }

        // Daily quests are disabled, so nothing else is checked
        val dailyQuestState = PaintingConstants.DAILY_QUEST_STATE
    }

    /**
     * The exported video always lives at paintColor.mp4 in the external cache, the same path
     * downloadFinishVideo encodes to and shares from.
     */
    private fun deleteExistVideo() {
        val videoPath = externalCacheDir.toString() + "/paintColor.mp4"
        val videoFile = File(videoPath)
        if (videoFile.exists()) {
            videoFile.delete()
        }
    }

    /**
     * Without the storage permission it asks with code 1002 and discards any cached video, and
     * onRequestPermissionsResult calls it again once granted. A video already complete is shared
     * at once; otherwise a new one is encoded on the IO thread and shared when onSuccess arrives.
     */
    private fun downloadFinishVideo() {
        if (!PrefsExtensions.hasPermission(this@TaskFinishedWithRecommendListActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EventTracker.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(this@TaskFinishedWithRecommendListActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1002)
            deleteExistVideo()
            return
        }

        val videoPath = externalCacheDir.toString() + "/paintColor.mp4"
        // Both conditions are needed: the file may exist from an encode that was cancelled
        // halfway, and only a finished encode sets isVideoReady.
        if (ParseUtils.fileExists(videoPath) && isVideoReady) {
            shareVideo(videoPath)
            return
        }

        downloadProgressBar?.visibility = View.VISIBLE
        encodeVideo = true

        // Disabled so a second tap cannot start another encode; onSuccess, onError and onPause
        // enable them again.
        ivShareVideo?.isEnabled = false
        tvShareVideo?.isEnabled = false

        val activity = this@TaskFinishedWithRecommendListActivity;
        val videoSource : TaskSource<String> = object :
            TaskSource<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                // Without a loaded task the source returns without emitting anything.
                val task = currentTask ?: return
                val decoder: VideoDecoder = getVideoDecoder(task, 512)
                val encoder = VideoEncoder()
                try {
                    decoder.prepare(activity)
                    // Passes the aspect ratio as height over width, for example 0.75 for a 2048 by
                    // 1536 picture.
                    encoder.start(videoPath, task.getHeight().toFloat() / task.getWidth().toFloat())
                    val picturesFilePath = PaintingTask.getFinishedImagePath(activity, task.id)
                    val options = BitmapFactory.Options()
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    options.inScaled = false
                    // This first pass only reads the image size without allocating pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(picturesFilePath, options)

                    val bitmapWidth = options.outWidth
                    // Samples the picture down to about 512 pixels wide: a 2048 wide file gives 4
                    // and decodes at 512; widths below 1024 give 0 or 1, which BitmapFactory
                    // treats as no sampling.
                    options.inSampleSize = bitmapWidth / 512
                    options.inJustDecodeBounds = false
                    var bitmap = BitmapFactory.decodeFile(picturesFilePath, options)

                    // A picture that cannot be decoded releases both codecs and ends the stream
                    // with an error.
                    if (bitmap == null) {
                        encoder.release()
                        decoder.release()

                        // The error is delivered only while the subscriber is attached. If
                        // tryOnError refuses it, the error goes to RxJavaPlugins.onError instead.
                        val emitter = emitter as RxObservable.Emitter<String>
                        if (!emitter.isDisposed()) {
                            val error = Exception("bitmap is null")
                            if (!emitter.tryOnError(error)) {
                                RxJavaPlugins.onError(error)
                            }
                        }
                        return
                    }

                    var executedIdList: List<Int> = getExecutedIdList(task)
                    // One frame per executed section, 30 frames of the finished picture, 60 frames of the end logo
                    val frameCount = executedIdList.size + 60 + 30 + 1

                    var index = 0
                    encoder.addFrame(bitmap)
                    executedIdList.forEach { i ->
                        if (!encodeVideo) {
                            encoder.release()
                            decoder.release()
                            return
                        }
                        // The decoder paints section i onto the finished bitmap if it is still
                        // held; the bar moves only when drawSection reports a frame, while index
                        // advances either way.
                        if (decoder.drawSection(encoder, i, finishedBitmap?.get())) {
                            downloadProgressBar?.progress = index * 100 / frameCount
                        }
                        index++
                    }

                    for (i in 0 until 30) {
                        if (!encodeVideo) {
                            encoder.release()
                            decoder.release()
                            return
                        }
                        downloadProgressBar?.progress = index * 100 / frameCount
                        index++
                        encoder.addFrame(bitmap)
                    }

                    // Reuses the options for the end card: back to a size-only pass with no
                    // sampling.
                    options.inJustDecodeBounds = true
                    options.inSampleSize = 1

                    if (!encodeVideo) {
                        encoder.release()
                        decoder.release()
                        return
                    }

                    // The end card matches the task brief's type: 1 uses the wallpaper card, 2 the
                    // landscape card, and any other value or a missing brief uses the default
                    // card.
                    val drawableId = when (paintingTask?.taskType) {
                        1 -> {
                            R.drawable.video_finish_wallpaper
                        }
                        2 -> {
                            R.drawable.video_finish_land
                        }
                        else -> {
                            R.drawable.video_finish
                        }
                    }

                    BitmapFactory.decodeResource(resources, drawableId, options)
                    val bitmapWidth2 = options.outWidth
                    // Same rule as for the picture, so the end card is also decoded at about 512
                    // pixels wide.
                    options.inSampleSize = bitmapWidth2 / 512
                    options.inJustDecodeBounds = false

                    if (!encodeVideo) {
                        encoder.release()
                        decoder.release()
                        return
                    }

                    bitmap = BitmapFactory.decodeResource(resources, drawableId, options)

                    for (i in 0 until 60) {
                        if (!encodeVideo) {
                            encoder.release()
                            decoder.release()
                            return
                        }
                        downloadProgressBar?.progress = index * 100 / frameCount
                        index++
                        encoder.addFrame(bitmap)
                    }

                    // The file is finished and the encoder released before success is emitted, so
                    // the subscriber only ever shares a complete video.
                    encoder.finish(true)
                    encoder.release()

                    val emitter = emitter as RxObservable.Emitter<String>
                    emitter.onSuccess(videoPath)

                    decoder.release()
                } catch (e: Exception) {
                    // Only a sampled share of non-fatal errors is reported
                    val manager = FirebaseRemoteConfigManager.instance
                    val ratio = manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
                    // Reports a sampled share of errors: a ratio of 30 records the exception when
                    // the random number from 0 to 99 is below 30, about 30 percent of the time,
                    // and a ratio of 0 or less is treated as 100, so every error is recorded.
                    if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                        val instance = FirebaseCrashlytics.getInstance()
                        instance.recordException(e)
                    }
                    encoder.release()
                    decoder.release()

                    val observableEmitter = emitter as RxObservable.Emitter<String>
                    // The error reaches the subscriber only while it is attached and accepts it;
                    // otherwise it goes to RxJavaPlugins.onError.
                    if (observableEmitter.isDisposed() || observableEmitter.tryOnError(e)) {
                        return
                    }
                    RxJavaPlugins.onError(e)
                }
            }
        }

        RxObservable(videoSource)
            .subscribeOn(IoScheduler.IO)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ResultObserver<Any> {
                override fun onError(e: Throwable) {
                    "video error $e"
                    // Any failure restores the buttons and the loading state, then shows a toast
                    // and logs the failure event.
                    downloadProgressBar?.visibility = View.GONE
                    ivShareVideo?.isEnabled = true
                    tvShareVideo?.isEnabled = true
                    hideProgress()
                    ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_share_video_fail, 0)
                        .show()
                    ParseUtils.logEventWithParam("type", "Failed to share video", EventTracker.Companion, "ErrorMessage_onCreate")
                }

                override fun onSubscribe(d: Subscription2) {
                    // Kept so onDestroy can dispose the encode subscription.
                    downloadDisposable = d
                }

                override fun onSuccess(t: Any) {
                    val filePath = t as String
                    ivShareVideo?.isEnabled = true
                    tvShareVideo?.isEnabled = true
                    downloadProgressBar?.visibility = View.GONE
                    // Marks the cached file as complete, so the next tap shares it without
                    // encoding again.
                    isVideoReady = true
                    hideProgress()
                    shareVideo(filePath)
                }
            })
    }

    /**
     * Without the storage permission it asks with code 1001 and returns;
     * onRequestPermissionsResult calls it again once granted. The picture is then built on the IO
     * thread and inserted into MediaStore, and the result is shown as a toast.
     */
    private fun downloadFinishedImage() {
        if (!PrefsExtensions.hasPermission(this@TaskFinishedWithRecommendListActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EventTracker.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(this@TaskFinishedWithRecommendListActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1001)
            return
        }
        showProgress(true)
        val imageSource: TaskSource<String> = object : TaskSource<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                System.currentTimeMillis()
                val task = currentTask ?: return

                val layout = clThanksGivingCard
                // A festival task with a written message saves a snapshot of the thanks card
                // instead of the painting; an empty message or a missing card falls through to the
                // plain picture.
                if (isCertainFestival) {
                    val msg = tvLeaveMessage?.text
                    val length = msg?.length ?: 0
                    if (length != 0 && layout != null) {
                        val bitmap = getThanksgivingBitmap(layout)
                        val insertImage: String = MediaStore.Images.Media.insertImage(contentResolver, bitmap, task.title, getString(R.string.app_name))
                        bitmap.recycle()

                        val emitter = emitter as RxObservable.Emitter<String>
                        emitter.onSuccess(insertImage)
                        return
                    }
                }

                val picturesFilePath = PaintingTask.getFinishedImagePath(this@TaskFinishedWithRecommendListActivity, task.id)
                val options = BitmapFactory.Options()
                options.inMutable = true
                // Decodes at half size in 2 bytes per pixel, for example a 2048 by 2048 picture
                // becomes 1024 by 1024.
                options.inSampleSize = 2
                options.inPreferredConfig = Bitmap.Config.RGB_565
                val bitmap = BitmapFactory.decodeFile(picturesFilePath, options)
                // True when the watermark view is GONE, so the watermark is drawn into the bitmap
                // only when this is false, which also covers a view that was never bound.
                val isWatermarkVisible = ivWaterMark?.visibility == View.GONE

                if (!isWatermarkVisible)
                    ImageWatermark.addWatermark(this@TaskFinishedWithRecommendListActivity, bitmap, taskType)

                //Save bitmap to Photos
                val insertImage: String = MediaStore.Images.Media.insertImage(contentResolver, bitmap, task.title, getString(R.string.app_name))
                // Recycled right after MediaStore has stored it, since nothing else holds this
                // bitmap.
                bitmap.recycle()

                System.currentTimeMillis()

                val emitter = emitter as RxObservable.Emitter<String>
                emitter.onSuccess(insertImage)
            }
        }
        RxObservable(imageSource)
            .subscribeOn(IoScheduler.IO)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<Any>{
                override fun onError(e: Throwable) {
                    // Same sampled crash reporting as the video export, followed by the failure
                    // toast and event.
                    val manager = FirebaseRemoteConfigManager.instance
                    val ratio = manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
                    if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                        val instance = FirebaseCrashlytics.getInstance()
                        instance.recordException(e)
                    }
                    hideProgress()
                    ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_download_fail, 0).show()
                    ParseUtils.logEventWithParam("extra_type", "Download painting to SD card failed", EventTracker.Companion, "ErrorMessage_onCreate")
                }
                override fun onSubscribe(d: Subscription2) {
                    downloadDisposable = d
                }
                override fun onSuccess(t: Any) {
                    t as String
                    hideProgress()
                    ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_download_complete, 0).show()
                }
            })
    }

    /**
     * Without the storage permission it asks with code 1003 and returns. It copies the GIF of the
     * task from the app's storage to the public Downloads folder as the task id plus ".gif", on
     * the IO thread.
     */
    private fun downloadGif() {
        if (!PrefsExtensions.hasPermission(this@TaskFinishedWithRecommendListActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EventTracker.logEvent("Permissions_show")
            ActivityCompat.requestPermissions(this@TaskFinishedWithRecommendListActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1003)
            return
        }
        showProgress(false)

        TaskCollectSource {
            System.currentTimeMillis()
            // Without a loaded brief the source returns without completing.
            val task = paintingTask ?: return@TaskCollectSource
            val bitmapFile = File(PaintingTask.getAnimGif(this@TaskFinishedWithRecommendListActivity, task.id))
            val picturesFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val destFile = File(picturesFilePath, "${task.id}.gif")
            // Overwrites an earlier copy with the same name, so downloading twice keeps one file.
            bitmapFile.copyTo(destFile, true)
            System.currentTimeMillis()

            val resultSuccess = it as TaskCollectSource.ResultSuccess
            resultSuccess.onComplete()
        }
            .subscribeOn(IoScheduler.IO)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {

                override fun onComplete() {
                    hideProgress()
                    ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_download_complete, 0).show()
                }

                override fun onError(e: Throwable) {
                    val manager = FirebaseRemoteConfigManager.instance
                    val ratio = manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
                    if ((if (ratio <= 0L) 100L else ratio).toInt() > Random.nextInt(0, 100)) {
                        val instance = FirebaseCrashlytics.getInstance()
                        instance.recordException(e)
                    }
                    hideProgress()
                    ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_download_fail, 0).show()
                    ParseUtils.logEventWithParam("type", "Download painting to SD card failed", EventTracker.Companion, "ErrorMessage_onCreate")
                }

                override fun onSubscribe(d: Subscription2) {
                    downloadDisposable = d
                }
            })
    }

    /**
     * Chooses how the screen is left. While the rate-us dialog is enabled and has not been shown,
     * it records the continue click and leaves without an ad; a journey task with a known next
     * task also leaves without an ad; every other case goes through showContinueAdAndFinish, which
     * leaves once the ad flow is done.
     */
    private fun exitFinishedActivity() {
        val hasClickedRateUs = HighlightPatternPrefs.getBoolean(this, "prefRateUsDialogShowed", false)
        if (!hasClickedRateUs && FirebaseRemoteConfigManager.instance.isRateUsDialogEnabled) {
            HighlightPatternPrefs.putBoolean(this, "prefAppContinueClicked", true)
            DataSyncManager.notifyDataChanged(this, "type_shared_preference")
        } else if (from == "journey" && moduleEventGroup != null && moduleEventKey != null && nextTask != null) {
            backToTaskListActivity()
            return
        } else {
            showContinueAdAndFinish(null)
            return
        }
        backToTaskListActivity()
    }

    /**
     * Returns the executed section ids in painting order, the frame order of both the replay and
     * the exported video; jigsaw tasks throw, so callers must keep them away.
     */
    private fun getExecutedIdList(task: PaintingTask): List<Int> {
        if (task.isJigsaw) {
            throw RuntimeException("Should not be here")
        }
        return task.getExecutedSectionList()
    }

    /**
     * ViewModelProvider keeps one ModuleEventViewModel per activity, so a second call here would
     * get the instance created by the first factory; each result updates the next task through
     * updateNextTaskFromEvent.
     */
    private fun getModuleEventItem(moduleKey: String, taskId: String) {
        val application = application
        val factory = ModuleEventViewModelFactory(application, moduleKey)
        val viewModel: ViewModel = ViewModelProvider(this@TaskFinishedWithRecommendListActivity, factory).get(ModuleEventViewModel::class.java)
        (viewModel as ModuleEventViewModel).getModuleEvent().observe(this@TaskFinishedWithRecommendListActivity, Observer { result ->
            updateNextTaskFromEvent(taskId, result)
        })
    }

    /**
     * Ignores a task still being processed and records it as the focused task of its list. A task
     * that is not unlocked, while ads are on and no unlock ad was shown, goes through the continue
     * ad and StartPaintingTaskCallback; otherwise the painting screen opens at once and this
     * screen finishes.
     */
    fun gotoTaskDetail(task: PaintingTaskBrief, from: String?, position: Int) {
        // If this task item is clicked recently, just avoid to click it again.
        val taskId = task.id
        if (processingTaskSet.contains(taskId)) {
            return
        }

        // Save the focused task id
        model.saveTaskInfo(taskId, taskListKey)

        // Once an unlock ad has been shown in this activity, every later pick skips the unlock
        // check.
        if (!shownAdToUnlock) {
            // Check whether the current task is unlocked
            val featureUnlocked = unlockList.any { it.taskId == taskId }

            // If the feature not unlocked
            if (!featureUnlocked && AdEnabledFlags.enabled) {
                showContinueAdAndFinish(StartPaintingTaskCallback(task, this, taskId))
                return
            }
        }

        if (task.isJigsaw) {
            // Jigsaw tasks are not supported here
            throw RuntimeException("Should not be here")
        } else {
            // getFrom always returns "recommend", so the painting screen sees the recommend list
            // as the source.
            startActivity(PaintingTaskActivity.createThemeIntent(this, taskId, getFrom()))
            finish()
        }
    }

    private fun hideFestivalInformation() {
        FestivalManager.hideFestivalInfo()
        clFestivalInfoContainer?.visibility = View.GONE
    }

    private fun hideGiftAnimation() {
        vsGift?.visibility = View.GONE
    }

    /**
     * Counterpart of showProgress: always hides the loading panel and, for festival tasks, brings
     * back the controller, the message field and the small watermark.
     */
    private fun hideProgress() {
        // Hide ad loading
        showAdLoading(false)

        // Show video controller.
        if (isCertainFestival) {
            ivVideoController?.visibility = View.VISIBLE
            tvLeaveMessage?.isEnabled = true

            // Restore the position of the watermark icon
            if (addWaterMark) {
                ivWaterMark?.apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        marginEnd = 0
                        bottomMargin = 0
                        layoutParams = this
                        setImageResource(R.drawable.ic_watermark_thumbnail)
                    }
                }
                addWaterMark = false
            }
        }
    }

    private fun initAnimationGenerator(taskBrief: PaintingTask) {
        // Runs once: a second call returns while a generator exists, as does a call after the
        // activity started to finish.
        if (animationGenerator != null || isFinishing || isDestroyed) {
            return
        }

        if (PaintingApplication.mmfEnable) {
            return
        }

        // Get video decoder for the animation
        val generator = getVideoDecoder(taskBrief, getVideoWidth())

        // Add executed section ids
        sectionList.addAll(getExecutedIdList(taskBrief))

        // Generate animation bitmaps
        val scheduler = BannerObservable(CompletableOnSubscribe { emitter ->
            generator.createBitmap(this)
            emitter.onComplete()
        })
        scheduler.subscribeOn(IoScheduler.io).observeOn(MainThreadScheduler.get()).subscribe(object : CompletableObserver {
            override fun onComplete() {
                // If the activity is closing by the time the bitmaps are ready, the generator is
                // released instead of kept.
                if (isFinishing || isDestroyed) {
                    generator.release()
                } else {
                    animationGenerator = generator
                    showPaintingVideo(taskBrief)
                }
            }

            // On failure animationGenerator stays null, so showPaintingVideo returns early and no
            // replay runs.
            override fun onError(e: Throwable) {

            }

            override fun onSubscribe(d: Subscription2) {

            }
        })
    }

    private fun initDailyQuest() {
        val questStatus = PaintingConstants.DAILY_QUEST_STATE
        clDailyQuest?.visibility = View.GONE
    }

    /**
     * For task types 0 and 2 opened with a shared element transition, the enter transition is
     * postponed until the preview image is set, and transitionEnd runs when it ends or is
     * cancelled. Without a transition transitionEnd runs right away, while other task types show
     * the gift instead and skip the fade-in.
     */
    private fun initTransition(taskId: String) {
        initDailyQuest()
        val isTransition = intent.getBooleanExtra("extra_transition", false)
        if ((taskType == 0 || taskType == 2) && isTransition) {
            // Wait for the shared element transition before showing the rest
            supportPostponeEnterTransition()
            window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
                override fun onTransitionCancel(transition: Transition) {
                    transitionEnd()
                    checkDailyQuest()
                }

                override fun onTransitionEnd(transition: Transition) {
                    transitionEnd()
                    checkDailyQuest()
                }

                override fun onTransitionPause(transition: Transition) {}

                override fun onTransitionResume(transition: Transition) {}

                override fun onTransitionStart(transition: Transition) {}
            })
        }
        val finishedImagePath = PaintingTask.getFinishedImagePath(this, taskId)
        val previewAnimation = adapter?.getViewInFinishActivity(R.id.iv_preview_animation) as AppCompatImageView?
        ivPreviewAnimation = previewAnimation
        // Posting waits until the preview view is attached, so getVideoWidth can use its measured
        // width instead of the 512 pixel fallback.
        previewAnimation?.post {
            setPreviewImage(taskId, finishedImagePath)
            if (taskType != 0 && taskType != 2) {
                checkDailyQuest()
                showGiftAnimation()
            } else if (isTransition) {
                supportStartPostponedEnterTransition()
            } else {
                transitionEnd()
                checkDailyQuest()
            }
        }
        ivPreviewMask = adapter?.getViewInFinishActivity(R.id.iv_preview_mask) as AppCompatImageView?
    }

    private fun isBlind(): Boolean {
        // A missing brief counts as not blind.
        return paintingTask?.isBlind == true
    }

    /**
     * Max mediation asks AdConfigManager whether the finish ad is ready; other setups check the
     * finish detail wrappers.
     */
    private fun isFinishAdLoaded(): Boolean {
        return if (UnlockStateManager.isMaxMediation("finish")) {
            AdConfigManager.isAdReady("finish")
        } else {
            UnlockStateManager.hasReadyWrapper(this, PaintingTaskActivity.finishDetailAdWrappers)
        }
    }

    /**
     * Only a successful result changes anything. The first group whose colouring list holds the
     * task becomes moduleEventGroup, and its next task becomes nextTask; when no group holds the
     * task both are reset to null.
     */
    private fun updateNextTaskFromEvent(taskId: String, resource: Resource<ModuleEvent>) {
        if (resource.isSuccess()) {
            val moduleEvent = resource.data ?: return
            // Get the current group and get the next task of the current painting task
            var nextTask: PaintingTaskBrief? = null
            var moduleEventGroup: Group? = null

            for (group in moduleEvent.groupList) {
                if (null != group.coloringList && group.coloringList!!.any { taskId == it.id }) {
                    moduleEventGroup = group
                    nextTask = group.getNextTask(taskId)
                    break
                }
            }

            this.nextTask = nextTask
            this.moduleEventGroup = moduleEventGroup
        }
    }

    /**
     * Wraps the theme's task list in a Group, with the module title or an empty one, so
     * backToTaskListActivity can continue a theme the same way as a module event.
     */
    private fun getModuleThemeItem(moduleId: String, taskId: String) {
        ViewModelProviders
                // 1 is the square module type
                .of(this, ModuleContentItemsViewModelFactory(application, moduleId, 1))
                .get(ModuleContentItemsViewModel::class.java)
                .apply {
                    getModuleThemeContentItems().observe(this@TaskFinishedWithRecommendListActivity, Observer {
                        if (it.isSuccess()) {
                            val taskList = it.data ?: return@Observer

                            val title = PaintingTaskManager.titles[moduleId] ?: ""
                            val group = Group(title, "", 0, taskList)
                            nextTask = group.getNextTask(taskId)
                            moduleEventGroup = group
                        }
                    })
                }
    }

    /**
     * Draws the view at its current size in ARGB_8888; the view must already be laid out, since a
     * zero width or height makes createBitmap throw. The caller recycles the result.
     */
    private fun getThanksgivingBitmap(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun getTodayDate(): String {
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return df.format(Date())
    }

    /**
     * Get track layout
     */
    private fun getTrackLayout(): String {
        // Depends on the loaded brief, so events logged before it arrives use
        // "TaskFinishedActivity".
        return if (paintingTask?.taskType == 1) "Wallpaper_TaskFinishedActivity" else "TaskFinishedActivity"
    }

    /**
     * Get video decoder
     *
     * @return FTVideoDecoder
     */
    private fun getVideoDecoder(task: PaintingTask, width: Int): FTVideoDecoder {
        if (task.isJigsaw) {
            throw RuntimeException("Should not be here")
        } else {
            return FTVideoDecoder(task, width, isBlind())
        }
    }

    /**
     * Get video width
     *
     * @return int
     */
    private fun getVideoWidth(): Int {
        // The value is cached on the first call, so a call before the preview is laid out keeps
        // 512 for the rest of the activity; for type 1 on a 1080 pixel wide screen the width is
        // 864.
        if (mVideoWidth == 0) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            mVideoWidth = if (taskType == 1) {
                (metrics.widthPixels * 0.8).toInt()
            } else {
                if (ivPreviewAnimation != null && ivPreviewAnimation!!.width > 0) {
                    ivPreviewAnimation?.width ?: 0
                } else {
                    512
                }
            }
        }
        return mVideoWidth
    }

    private fun updateFestivalTranslation(it: ValueAnimator) {
        clFestivalInfoContainer?.translationY = it.animatedValue as Float
    }

    /**
     * Runs from onFinishViewCreated, once the header views exist. setupViews binds those views
     * first, because setupPaintingTask and the observers below write to them; then the continue ad
     * is preloaded and the finish ad may be shown at once.
     */
    private fun lateInit() {
        val extraId = intent.getStringExtra("extra_id") ?: "Null"
        val extraFrom = intent.getStringExtra("from")

        setupViews()
        setupPaintingTask()
        loadAd()

        // Blocks the calling thread until the watermark state is read on the IO dispatcher, so the
        // watermark is already hidden before any task data is shown.
        runBlocking {
            isTaskRemovedWatermark = withContext(Dispatchers.IO) {
                ExecuteStateRepository.isWatermarkRemoved(
                    extraId
                )
            }
        }
        if (isTaskRemovedWatermark) {
            ivWaterMark?.visibility = View.GONE
        }

        val listener: AdManager.AdListener = object : AdManager.AdListener() {
            // Clears the shared flag once the finish ad opened below is closed.
            override fun onAdClosed() {
                showingExitAd = false
                checkDailyQuest()
            }
        }
        // When the policy allows a finish ad but none is loaded yet,
        // needToShowFinishAdWhenContinue stays true and showContinueAdAndFinish tries again when
        // the user leaves.
        if (AdShowPolicy.shouldShowAd("ad_finish_detail", true, this)) {
            needToShowFinishAdWhenContinue = true
            if (isFinishAdLoaded()) {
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
                // Recorded and cleared whenever a finish ad was reported loaded, even if the
                // second readiness check inside failed.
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
            PaintingTaskViewModelFactory(application, extraId, null)
        )
            .get(PaintingTaskViewModel::class.java)



        // A loading result shows the panel and every other result hides it; only the first
        // successful task sets currentTask, enables the buttons and prepares the replay, and later
        // results only toggle the panel.
        modelView!!.paintingTaskData.observe(this,
            androidx.lifecycle.Observer { loadResource: Resource<PaintingTask>? ->
                if (loadResource != null && loadResource.isLoading()) {
                    showProgress(false)
                } else {
                    hideProgress()
                }
                val task = loadResource?.data
                if (task == null) {
                    return@Observer
                }


                if (loadResource!!.isSuccess() && currentTask == null) {
                    currentTask = task
                    ivDownload?.isEnabled = true
                    // currentTask was just set, so each of these buttons is enabled here.
                    tvDownload?.isEnabled = currentTask != null
                    ivShare?.isEnabled = currentTask != null
                    tvShare?.isEnabled = currentTask != null
                    ivShareVideo?.isEnabled = currentTask != null
                    tvShareVideo?.isEnabled = currentTask != null


                    initAnimationGenerator(task)

                    ivTagLabel?.setImageResource(0)


                    if (!trackedOnCreate) {
                        trackedOnCreate = true
                        // Emits whether this is the only (or no) finished task so far
                        val source = TaskSource<Boolean> { emitter ->
                            val doneStates = ExecuteStateRepository.getByStatus(ExecuteStatus.Done)
                            // For example no finished tasks, or just this one, gives true; one
                            // other finished task, or two of any kind, gives false; && binds
                            // before ||.
                            emitter.onSuccess(
                                doneStates.isEmpty()
                                        || doneStates.size == 1
                                        && doneStates[0].taskId == extraId)
                        }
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


        // Marks the task as done in every journey stage whose id list contains it, and updates the
        // stage's cached finished count only when the id was new.
        for (stage in JourneyStageInfo.values()) {
            if (stage.taskIds.contains(extraId)) {
                val completed = HighlightPatternPrefs.getStringSet(this, stage.getPrefKey()) as HashSet<String>
                if (!completed.contains(extraId)) {
                    completed.add(extraId)
                    HighlightPatternPrefs.putStringSet(this, stage.getPrefKey(), completed)
                    stage.finishedCount = completed.size // update memory cache
                }
            }
        }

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
                moduleEventKey = themeKey
                if (themeKey != null) {
                    emitter.onSuccess(arrayOf("1", themeKey)) // It is a theme item
                }
                return@TaskSource
            }
            emitter.onSuccess(arrayOf("0", eventKey)) // It is an event item
        }).subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.get())
            .subscribe(object : ResultObserver<Array<String>> {
                override fun onSubscribe(disposable: Subscription2) {}
                override fun onSuccess(result: Array<String>) {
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
            ParseUtils.saveToken(token)
        }
        // Maps the source to an event prefix, for example "gallery" logs
        // "Gallery_TaskFinishedActivity_onCreate"; unknown sources log nothing.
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


    /**
     * Preloads the continue ad when the policy may show it, so it is ready when the user leaves;
     * the remote test flag loads it through Max regardless.
     */
    private fun loadAd() {
        if (AdShowPolicy.shouldShowAd("ad_continue", false, this)) {
            if (UnlockStateManager.isMaxMediation("continue")) {
                AdConfigManager.loadAd(this, "continue");
            } else {
                UnlockStateManager.preloadAds(this, "continue", continueAdWrappers);
            }
        }
        if (FirebaseRemoteConfigManager.getInstance(this).isUnlockAdRewardTestEnabled) {
            AdConfigManager.loadAd(this, "continue");
        }
    }

    /**
     * Preloads the rewarded ad used by showRemoveWatermarkAd, through Max or through the shared
     * wrapper list.
     */
    private fun loadRemoveWatermarkAd (){

        if (UnlockStateManager.isMaxMediation("remove_watermark")) {
            AdConfigManager.loadAd(this, "remove_watermark");

        } else {
            UnlockStateManager.preloadAds(this, "remove_watermark", TaskDetailDialogFragment.removeWatermarkAdWrappers);
        }
    }

    /**
     * Shows the banner fully opaque with the prize; when its own animation ends,
     * notifyRewardCompleteRunnable fades it out.
     */
    private fun notifyReward(prize: Int) {
        rewardNotifyView.visibility = View.VISIBLE
        rewardNotifyView.alpha = 1f
        rewardNotifyView.setNotifyCount(prize)
        rewardNotifyView.playNotifyAnimation(notifyRewardCompleteRunnable)
    }

    /**
     * Once remove-ads is owned, the finish ad still waiting for the continue click is no longer
     * shown.
     */
    private fun onRemoveAdStatus(activity: TaskFinishedWithRecommendListActivity, removeAd: Boolean?) {
        // A null or false status leaves the owed finish ad as it is.
        if (removeAd == true) {
            activity.needToShowFinishAdWhenContinue = false
        }
    }

    /**
     * Replaces the whole adapter list with the full recommend list; a null resource or missing
     * data leaves the list unchanged.
     */
    private fun onCreateRecListChanged(activity: TaskFinishedWithRecommendListActivity, listLiveData: Resource<RecTaskBriefList>?) {
        listLiveData?.data?.let {
            val fullList = it.fullList
            activity.adapter?.setPaintingTaskList(fullList)
            activity.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Keeps a copy of the unlock list, then opens a task that waited for it and clears the pending
     * task so it opens once.
     */
    private fun onCreateUnlockListChanged(activity: TaskFinishedWithRecommendListActivity, list: List<UnlockTaskInfo>) {
        val newList = CollectionsKt.copyToList(list)
        activity.unlockList = newList
        activity.adapter?.setUnlockList(newList)
        activity.pendingUnlockTask?.let {task ->
            if (task.isJigsaw) {
                // Jigsaw tasks cannot be opened from this screen
                activity.supportFragmentManager
                throw RuntimeException("Should not be here")
            } else {
                activity.gotoTaskDetail(task, null, 0)
                activity.pendingUnlockTask = null
            }
        }
    }

    private fun onCreateContinueClick(activity: TaskFinishedWithRecommendListActivity, view: View) {
        activity.onContinueClick()
    }

    /**
     * A missing or empty task id leaves the screen at once. Otherwise it observes the task brief
     * for the watermark state and the task info once to work out the achievement.
     */
    private fun setupPaintingTask() {
        val taskId = intent.getStringExtra("extra_id")
        if (taskId == null || TextUtils.isEmpty(taskId)) {
            backToTaskListActivity()
            return
        }
        val unlockListViewModel = ViewModelProvider(this, LibraryTaskListViewModelFactory())[LibraryTaskListViewModel::class.java]
        model = ViewModelProviders.of(this, PaintingTaskBriefViewModelFactory(this.application, taskId))[PaintingTaskBriefViewModel::class.java]
        model.paintingTaskBriefData.also {
            it.observe(this, object : Observer<PaintingTaskBrief?> {
                override fun onChanged(newData: PaintingTaskBrief?) {
                    if (newData == null) {
                        return
                    }
                    paintingTask = newData
                    // Task type 1, or a task whose watermark was removed, is shown without the watermark
                    ivWaterMark?.visibility = if (taskType == 1 || isTaskRemovedWatermark) View.GONE else View.VISIBLE
                }
            })
        }
        // Bound here rather than in setupViews; the video encoder writes its progress to it.
        downloadProgressBar = adapter?.getViewInFinishActivity(R.id.download_progress) as ProgressBar?
        val taskInfoLiveData = model.getTaskInfo
        taskInfoLiveData.observe(this, Observer {
            // onTaskInfoUnlocked removes these observers first, so only the first task info is
            // used.
            onTaskInfoUnlocked(taskInfoLiveData, this, taskId, unlockListViewModel, it)
        })
    }

    private fun onContinueClick() {
        val _trackLayout = getTrackLayout()
        ParseUtils.logEvent("button", "continue", EventTracker.Companion, _trackLayout + "_onClick")
        exitFinishedActivity()
    }

    /**
     * Saves the GIF when a Lottie animation was loaded for the task, the still picture otherwise;
     * for festival tasks the event also says whether a message was written.
     */
    private fun onDownloadClick() {
        if (hasLottieAnimation) {
            downloadGif()
        } else {
            downloadFinishedImage()
        }

        val _trackLayout = getTrackLayout()
        val bundle = ParseUtils.createBundle("button", "download")
        if (isCertainFestival) {
            bundle.putString("type", "thanksgiving")
            val length = tvLeaveMessage?.getText()?.length ?: 0
            bundle.putString(
                "sign",
                if (length > 0) "yes" else "no"
            )
        }
        EventTracker.logEvent(_trackLayout + "_onClick", bundle)
        EventTracker.trackCardEvent(
            "TaskFinishedActivity_Download_onClick",
            intent.getStringExtra("extra_id") ?: "Null"
        )
    }

    private fun onShareVideoClick() {
        downloadFinishVideo()
        val _trackLayout = getTrackLayout()
        val bundle = ParseUtils.createBundle("button", "video")
        if (isCertainFestival) {
            bundle.putString("type", "thanksgiving")
            val length = tvLeaveMessage?.getText()?.length ?: 0
            bundle.putString(
                "sign",
                if (length > 0) "yes" else "no"
            )
        }
        EventTracker.logEvent(_trackLayout + "_onClick", bundle)
        EventTracker.trackCardEvent(
            "TaskFinishedActivity_ShareVideo_onClick",
            intent.getStringExtra("extra_id") ?: "Null"
        )
    }

    /**
     * Loads the finished picture centre-cropped to the real display size, for example 1080 by
     * 2400, and sets it as wallpaper on the IO scheduler; without a loaded task nothing happens.
     */
    private fun onSetAsWallpaperClick() {
        val currentTask = this.currentTask ?: return
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager?
        Point(0, 0).let { size ->
            wm?.getDefaultDisplay()?.getRealSize(size)
            Glide.with(this)
                .asBitmap()
                .load(File(currentTask.getFinishedImagePath(this)))
                .centerCrop()
                .override(size.x, size.y)
                .into(object : CustomTarget<Bitmap>(){
                    override fun onResourceReady(bitmap: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                        ActionCompletable(SetWallpaperAction(this@TaskFinishedWithRecommendListActivity, bitmap))
                            .subscribeOn(IoScheduler.scheduler)
                            .observeOn(MainThreadScheduler.get())
                            .subscribe(SetWallpaperObserver(this@TaskFinishedWithRecommendListActivity))
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            ParseUtils.logEvent("button", "wallpaper", EventTracker.Companion, getTrackLayout() + "_onClick")
        }
    }

    /**
     * Same choice as download: the GIF when a Lottie animation is loaded, the still picture
     * otherwise.
     */
    private fun onShareClick() {
        if (hasLottieAnimation) {
            shareGif()
        } else {
            shareFinishedImage()
        }

        val _trackLayout = getTrackLayout()
        val bundle = ParseUtils.createBundle("button", "share")
        if (isCertainFestival) {
            bundle.putString("type", "thanksgiving")
            val length = tvLeaveMessage?.getText()?.length ?: 0
            bundle.putString(
                "sign",
                if (length > 0) "yes" else "no"
            )
        }
        EventTracker.logEvent(_trackLayout + "_onClick", bundle)
        EventTracker.trackCardEvent(
            "TaskFinishedActivity_Share_onClick",
            intent.getStringExtra("extra_id") ?: "Null"
        )
    }

    /**
     * Shows an already loaded animation again without reloading it. Otherwise the composition is
     * read from the task's animation data with images decoded from its folder, and it loops
     * forever (repeat count -1) once loaded; a missing file or a failed load hides the view.
     */
    public fun playLottieAnim(taskId: String) {
        if (hasLottieAnimation) {
            lottiePreviewAnimation?.visibility = View.VISIBLE
            return
        }
        val androidFilePath = PaintingTask.Companion.getAnimData(this, taskId)
        val androidFile = File(androidFilePath)

        try {
            val inputStream = FileInputStream(androidFile)
            val animDir = PaintingTask.Companion.getAnimImagesFolder(this, taskId)
            this.lottiePreviewAnimation?.setImageAssetDelegate { asset -> BitmapFactory.decodeFile(animDir + asset.fileName) }
            var compositionService = LottieCompositionFactory.fromJsonInputStream(inputStream, taskId)
            compositionService.addListener { composition ->
                lottiePreviewAnimation?.setImageAssetsFolder(animDir)
                lottiePreviewAnimation?.setComposition(composition)
                lottiePreviewAnimation?.setRepeatCount(-1)
                lottiePreviewAnimation?.playAnimation()
                lottiePreviewAnimation?.visibility = View.VISIBLE
                // Set only on success, which switches download and share to the GIF.
                hasLottieAnimation = true
            }
            compositionService.addFailureListener {
                lottiePreviewAnimation?.visibility = View.GONE
            }
        } catch (e: java.io.FileNotFoundException) {
            lottiePreviewAnimation?.visibility = View.GONE
        }
    }

    /**
     * Reuses a finished bitmap that is still held; otherwise it decodes the picture at half size
     * and scales it to the replay size. Example: a 512 pixel width and a 2048 by 1536 file give a
     * height of 384, a 1024 by 768 decode and a final 512 by 384 bitmap. The Lottie animation is
     * started afterwards.
     */
    private fun setPreviewImage(taskId: String, finishedPath: String) {
        if (finishedPath.length > 0) {
            if ((finishedBitmap == null || finishedBitmap?.get() == null)) {
                val videoWidth = getVideoWidth()
                var finishedBitmap: Bitmap? = null
                try {
                    // Read the image size first, then decode at half resolution and scale to the video width
                    val options = BitmapFactory.Options().apply {
                        inJustDecodeBounds = true
                    }
                    BitmapFactory.decodeFile(finishedPath, options)
                    val videoHeight = (videoWidth.toFloat() * options.outHeight.toFloat() / options.outWidth.toFloat()).toInt()
                    val options2 = BitmapFactory.Options().apply {
                        inMutable = true
                        inSampleSize = 2
                        inPreferredConfig = Bitmap.Config.RGB_565
                    }
                    finishedBitmap = BitmapFactory.decodeFile(finishedPath, options2)
                    if (finishedBitmap.width != videoWidth || finishedBitmap.height != videoHeight) {
                        val scaledBitmap = Bitmap.createScaledBitmap(finishedBitmap, videoWidth, videoHeight, true)
                        // The half-size decode is recycled once the scaled copy exists, so only
                        // one bitmap stays in memory.
                        finishedBitmap.recycle()
                        finishedBitmap = scaledBitmap
                    }
                } catch (e: Exception) {
                    val str = "getFinishedBitmap finishedPath:$finishedPath ex: $e"
                    finishedBitmap = null
                }
                if (finishedBitmap != null) {
                    this.finishedBitmap = WeakReference<Bitmap>(finishedBitmap)
                }
            }
            val bitmapReference = finishedBitmap
            if (bitmapReference != null) {
                ivPreviewAnimation?.setImageBitmap(bitmapReference.get())
            } else {
                ivPreviewAnimation?.setImageBitmap(null)
            }
        } else {
            ivPreviewAnimation?.setImageBitmap(null)
        }
        // Runs last, so an animated task shows its Lottie animation over the still picture.
        playLottieAnim(taskId)
    }

    private fun notifyRewardCompleteRunnable(activity: TaskFinishedWithRecommendListActivity) {
        // A banner that was never laid out is hidden at once instead of faded.
        if (activity.rewardNotifyView.getWidth() == 0) {
            activity.rewardNotifyView.visibility = View.GONE
            return
        }
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            activity.rewardNotifyView,
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f)
        )
        animator.setRepeatCount(0)
        animator.setDuration(500)
        animator.setInterpolator(LinearInterpolator())
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                activity.rewardNotifyView.visibility = View.GONE
            }
        })
        animator.start()
    }

    // Records the finished task in the holiday completion sets and works out which
    // achievement it earns.
    private fun onTaskInfoUnlocked(
        taskInfoLiveData: LiveData<TaskInfo>,
        activity: TaskFinishedWithRecommendListActivity,
        taskId: String,
        libraryTaskListViewModel: LibraryTaskListViewModel,
        taskInfo: TaskInfo?
    ) {
        // The lookup order is the module flag (3), then the UGC flag (0), then the library entry
        // keyed by the task's own id, then the daily tag, then the key of any loaded list that
        // contains the task; each later step runs only while achievementId is still 0. Example: a
        // module task gets 3 and skips all later steps.
        taskInfoLiveData.removeObservers(activity)
        val halloweenTaskKey = taskInfo?.taskId
        val taskNumberTag = taskInfo?.unlockType ?: 0
        val halloweenTaskFlag = taskInfo?.isModule == true
        val minionsTaskFlag = taskInfo?.isUgc == true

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
        // A UGC task sets 0 explicitly, so it still goes through the later lookups.
        if (halloweenTaskFlag) {
            this.achievementId = 3
        } else if (minionsTaskFlag) {
            this.achievementId = 0
        }
        if (this.achievementId == 0) {
            // Uses the task info's id as a library key and takes that entry's achievement label,
            // if any.
            if (halloweenTaskKey != null) {
                val achievementLabel =
                    libraryTaskListViewModel.libraryTaskList.value?.data?.firstOrNull { task ->
                        task.resolveKey() == halloweenTaskKey
                    }?.achievement
                if (achievementLabel != null) {
                    Achievement.getByAchievementLabel(achievementLabel)?.apply {
                        this@TaskFinishedWithRecommendListActivity.achievementId = this.achievementId
                    }
                }
            }
        }
        if (this.achievementId == 0) {
            Achievement.getByDailyTag(taskNumberTag)?.apply {
                this@TaskFinishedWithRecommendListActivity.achievementId = this.achievementId
            }
        }

        // Searches the loaded paged lists, then the brief lists, then module contents, then module
        // events, and stops at the first successful resource that contains the task.
        if (this.achievementId == 0) {
            // Find the key of the loaded list, module or event that contains the task
            var taskListKey: String? = null
            for (taskListData in PaintingTaskManager.pagedTaskLists) {
                val taskListRecord = taskListData.value.stateLiveData.value
                if (taskListRecord != null && taskListRecord.status == ResourceState2.SUCCESS) {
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
                    val taskBriefListRecord = taskBriefListData.value.liveData.value
                    if (taskBriefListRecord != null && taskBriefListRecord.status == ResourceState2.SUCCESS) {
                        val taskBriefList = taskBriefListRecord.data
                        if (taskBriefList != null && taskBriefList.fullList.any { taskBrief ->
                                taskBrief.id == taskId
                            }) {
                            taskListKey = taskBriefListData.value.taskListKey
                            break
                        }
                    }
                }
            }
            if (taskListKey == null) {
                for (moduleContentData in PaintingTaskManager.moduleContentResources) {
                    val moduleContentRecord = moduleContentData.value.resource.value
                    if (moduleContentRecord != null && moduleContentRecord.status == ResourceState2.SUCCESS) {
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
                    val moduleEventRecord = moduleEventData.value.event.value
                    if (moduleEventRecord != null && moduleEventRecord.status == ResourceState2.SUCCESS) {
                        val moduleEvent = moduleEventRecord.data ?: continue
                        if (moduleEvent.groupList.any { group ->
                                group.coloringList?.any { it.id == taskId } == true
                            }) {
                            taskListKey = moduleEventData.value.moduleKey
                            break
                        }
                    }
                }
            }

            // The key of the list that contains the task is looked up in the library to find its
            // achievement label.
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

    /**
     * Binds the finished-picture header views from the adapter and wires their clicks, hooks up
     * the festival message field and the token view model, and ends with initTransition, which
     * needs those views.
     */
    private fun setupViews() {
        val taskId = intent.getStringExtra("extra_id").orEmpty()

        rewardNotifyView = findViewById(R.id.reward_notify)
        if (isCertainFestival) {
            tvLeaveMessage = adapter?.getViewInFinishActivity(R.id.tv_leave_message) as AppCompatEditText?
            clThanksGivingCard = adapter?.getViewInFinishActivity(R.id.tg_card) as ConstraintLayout?
            tvLeaveMessage?.addTextChangedListener(object : TextWatcher {
                private val tf: Typeface = Typeface.createFromAsset(
                    assets,
                    "fonts/PreludeFLF-Bold.ttf"
                )
                // Stack of text lengths recorded whenever the message went past two lines, with
                // maxOffset growing by 2 per entry up to 4; deleting back to two lines, with the
                // length at or below the top entry, pops it and lowers maxOffset by 2.
                private var lengthHistory: ArrayDeque<Int> = ArrayDeque()
                private var maxOffset: Float = 0.0f
                private var lastLength: Int = 0

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    tvLeaveMessage?.let {
                        if (it.layout != null) {
                            val lineCount = it.layout.lineCount
                            val extendLength = lastLength
                            lastLength = it.text?.length ?: 0
                            val extendOffset: Float = maxOffset
                            if (lineCount > 2 && extendOffset < 4.0f) {
                                maxOffset += 2.0f
                                lengthHistory.push(extendLength)
                            } else if (lineCount < 3) {
                                it.text?.let { text ->
                                    val currentLength = text.length
                                    if (lengthHistory.size > 0) {
                                        val oldLength = lengthHistory.peek()
                                        if (oldLength != null) {
                                            if (oldLength >= currentLength) {
                                                maxOffset -= 2.0f
                                                lengthHistory.pop()
                                            }
                                        }
                                    }
                                }
                            }
                            // the message may take at most three lines; drop the last typed character
                            if (lineCount > 3) {
                                it.text?.let { text ->
                                    text.delete(text.length - 1, text.length)
                                }
                            }
                        }
                    }
                    // The sign event is logged once per activity, on the first change to the
                    // message.
                    if (!reportedSign) {
                        reportedSign = true
                        EventTracker.logEvent(getTrackLayout() + "_onClick", Bundle().apply {
                            putString("button", "sign")
                            if (isCertainFestival)
                                putString("type", "thanksgiving")
                        })
                    }
                }
            })
        }

        tvContinue = adapter?.getViewInFinishActivity(R.id.tv_continue) as AppCompatTextView?
        tvContinue?.setOnClickListener { onContinueClick()}
        tvSetAsWallpaper = adapter?.getViewInFinishActivity(R.id.tv_set_as_wallpaper) as AppCompatTextView?
        tvSetAsWallpaper?.setOnClickListener { onSetAsWallpaperClick()}
        clContainer = adapter?.getViewInFinishActivity(R.id.cl_container) as ConstraintLayout?
        ivDownload = adapter?.getViewInFinishActivity(R.id.iv_download) as AppCompatImageView?
        ivDownload?.isEnabled = currentTask != null
        ivDownload?.setOnClickListener { onDownloadClick()}
        tvDownload = adapter?.getViewInFinishActivity(R.id.tv_download) as AppCompatTextView?
        tvDownload?.isEnabled = currentTask != null
        tvDownload?.setOnClickListener { onDownloadClick()}

        ivHeader = adapter?.getViewInFinishActivity(R.id.iv_header) as AppCompatImageView?
        ivPreviewBg = adapter?.getViewInFinishActivity(R.id.iv_preview_bg) as AppCompatImageView?
        lottiePreviewAnimation = adapter?.getViewInFinishActivity(R.id.lottie_preview_animation) as LottieAnimationView?

        tvShareVideo = adapter?.getViewInFinishActivity(
            R.id.tv_download_video
        ) as AppCompatTextView?
        ivShareVideo = adapter?.getViewInFinishActivity(
            R.id.iv_download_video
        ) as AppCompatImageView?
        ivShareVideo?.setOnClickListener { onShareVideoClick()}
        // The icon and the label both start the video share; the label only routes through
        // onShareVideoButtonClick.
        tvShareVideo?.setOnClickListener { onShareVideoButtonClick(it)}

        ivShare = adapter?.getViewInFinishActivity(R.id.iv_share) as AppCompatImageView?
        ivShare?.isEnabled = currentTask != null
        ivShare?.setOnClickListener { onShareImageClick(it)}
        tvShare = adapter?.getViewInFinishActivity(R.id.tv_share) as AppCompatTextView?
        tvShare?.isEnabled = currentTask != null
        tvShare?.setOnClickListener { onShareButtonClick(it)}

        // task type 2 shows its preview without background image at a 4:3 ratio
        if (taskType == 2) {
            ivPreviewBg?.setImageResource(0)
            val constraintSet = ConstraintSet()
            constraintSet.clone(clContainer)
            ivPreviewBg?.let { constraintSet.setDimensionRatio(it.id, "4:3") }
            constraintSet.applyTo(clContainer)
        }

        vsGift = adapter?.getViewInFinishActivity(R.id.vs_gift) as ViewStub?
        ivTagLabel = adapter?.getViewInFinishActivity(R.id.iv_tag_label) as AppCompatImageView?

        ivWaterMark = adapter?.getViewInFinishActivity(R.id.iv_watermark) as AppCompatImageView?
        // every task type except 1 offers the watermark close button
        if (taskType != 1) {
            EventTracker.logEvent("WaterMark_CloseButton_show")
            ivWaterMark?.setOnClickListener { onRemoveWaterMarkClick(it)}
        }
        ivVideoController = adapter?.getViewInFinishActivity(R.id.iv_video_controller) as AppCompatImageView?
        ivVideoController?.setOnClickListener { onPreviewAnimationClick(taskId, it)}
        // Sets the controller icon, or hides it when the replay is disabled globally.
        updateVideoControllerButton()

        clDailyQuest = adapter?.getViewInFinishActivity(R.id.daily_quest) as ConstraintLayout?
        clFestivalInfoContainer = adapter?.getViewInFinishActivity(R.id.cl_festival_container) as ConstraintLayout?
        tvFestivalInfoTitle = adapter?.getViewInFinishActivity(R.id.tv_festival_title) as AppCompatTextView?
        tvFestivalInfoTitle?.post { applyFestivalTitleGradient()}
        pbFestivalInfoProgress = adapter?.getViewInFinishActivity(R.id.pb_festival_complete_progress) as ProgressBar?
        tvFestivalInfoProgress = adapter?.getViewInFinishActivity(R.id.tv_festival_progress) as AppCompatTextView?
        tvFestivalInfoDescription = adapter?.getViewInFinishActivity(R.id.tv_festival_description) as AppCompatTextView?
        // Initialize XmasTokenViewModel
        val factory = XmasTokenViewModelFactory(this.application)
        xmasTokenViewModel = ViewModelProvider(this, factory).get(XmasTokenViewModel::class.java)

        // Observe LiveData from ViewModel
        xmasTokenViewModel.getTokenCount().observe(this, { onXmasTokenCountChanged(it)})

        clDiamondAddContainer = adapter?.getViewInFinishActivity(R.id.cl_diamond_add_container) as ConstraintLayout?
        clDiamondAddContainer?.apply {
            // The diamond store button starts hidden; a click on it opens the promotion store.
            visibility = View.GONE
            setOnClickListener { onDiamondStoreClick(it)}
        }
        tvDiamondCount = adapter?.getViewInFinishActivity(R.id.tv_diamond_count) as AppCompatTextView?
        animDiamondCount = adapter?.getViewInFinishActivity(R.id.anim_diamond_count) as AppCompatTextView?
        hintImage = adapter?.getViewInFinishActivity(R.id.light) as ImageView?
        hintAnimation = adapter?.getViewInFinishActivity(R.id.hint_animation) as RelativeLayout?
        tvHintCount = adapter?.getViewInFinishActivity(R.id.tv_hint_count) as AppCompatTextView?
        FinishScreenHelper.prepare()

        // Runs last because the transition code uses the preview and download views bound above.
        initTransition(taskId)
    }

    /**
     * Keeps the sign event to one per activity.
     */
    private var reportedSign: Boolean = false

    /**
     * Does nothing when the list has no item at that index; both handlers pass position 0.
     */
    private fun onFirstRecommendClick(view: View) {
        nextPaintingTaskList.getOrNull(0)?.let {
            taskClickListener.onJigsawItemClick(it, 0)
        }
    }

    private fun onSecondRecommendClick(view: View) {
        nextPaintingTaskList.getOrNull(1)?.let {
            taskClickListener.onJigsawItemClick(it, 0)
        }
    }

// This part of the class covers the sharing of finished paintings and GIFs, the watermark
// handling, the festival header views and the flow that shows continue and finish ads.
// Members it uses that are declared in other parts of the class:
//   private fun getThanksgivingBitmap(view: View): Bitmap
//   private fun hideProgress()
//   private fun isFinishAdLoaded(): Boolean
//   private fun onShareClick()
//   private fun onShareVideoClick()
//   private fun setPreviewImage(String, String)
//   private fun showPaintingVideo(PaintingTask?)
//   private fun showProgress(Boolean)
//   private fun showRemoveWatermarkAd()
//   fun stopPaintingVideo()
    private fun onShareVideoButtonClick(view: View) {
        onShareVideoClick()
    }

    private fun onShareButtonClick(view: View) {
        onShareClick()
    }

    private fun onShareImageClick(view: View) {
        onShareClick()
    }

    /**
     * Hide the watermark on the preview
     */
    private fun onCloseWaterMarkClick(view: View) {
        // Hides the watermark without an ad; saves and shares then leave it out because they check
        // for GONE.
        ivWaterMark?.visibility = View.GONE
        EventTracker.logEvent("WaterMark_CloseButton_onClick")
    }

    /**
     * Ask whether the watermark should be removed by watching an Ad
     */
    private fun onRemoveWaterMarkClick(view: View) {
        // The confirm dialog cannot be dismissed by tapping outside, and the rewarded ad is shown
        // only after confirming.
        val fragmentManager = supportFragmentManager
        val fragment = RemoveWatermarkConfirmDialogFragment()
        fragment.isCancelable = false
        fragment.setRemoveWatermarkConfirmListener(object : RemoveWatermarkConfirmDialogFragment.RemoveWatermarkConfirmListener {
            override fun onConfirm() {
                showRemoveWatermarkAd()
            }
        })
        fragment.show(fragmentManager, "remove_watermark")
        EventTracker.logEvent("WaterMark_CloseButton_onClick")
    }

    /**
     * Toggle between the painting video and the finished image
     */
    private fun onPreviewAnimationClick(taskId: String, view: View) {
        // While the replay runs, a tap stops it and posts the still picture back; otherwise the
        // generator is stopped, the step index reset to 0 and the replay started from the first
        // section, still subject to every check in showPaintingVideo.
        if (runPaintingAnimation) {
            stopPaintingVideo()
            val finishPath = PaintingTask.getFinishedImagePath(this, taskId)
            ivPreviewAnimation?.post { setPreviewImage(taskId, finishPath) }
        } else {
            animationGenerator?.stop(this)
            animationStepCount = 0
            showPaintingVideo(currentTask)
        }
    }

    /**
     * Paint the festival title with a vertical gradient
     */
    private fun applyFestivalTitleGradient() {
        // The gradient runs from the top to the bottom of the title view; a title without a height
        // yet gets a gradient of zero height.
        val gradient = LinearGradient(
                0f,
                0f,
                0f,
                tvFestivalInfoTitle?.height?.toFloat() ?: 0f,
                intArrayOf(
                        ContextCompat.getColor(this, R.color.finish_activity_festival_information_title_text_color_start),
                        ContextCompat.getColor(this, R.color.finish_activity_festival_information_title_text_color_end)
                ),
                null,
                Shader.TileMode.CLAMP
        )
        tvFestivalInfoTitle?.paint?.shader = gradient
        tvFestivalInfoTitle?.invalidate()
    }

    /**
     * Update the festival information with the current token count
     */
    private fun onXmasTokenCountChanged(count: Int) {
        // Example: 3 tokens and a next reward at 5 set the bar to 3 of a maximum of 5.
        tvFestivalInfoDescription?.text = getString(R.string.festival_finish_activity_information_description, count)
        val nextRewardCount = xmasTokenViewModel.getNextReward(false).tokenCount
        tvFestivalInfoProgress?.text = getString(R.string.m_over_n, count, nextRewardCount)
        pbFestivalInfoProgress?.max = nextRewardCount
        pbFestivalInfoProgress?.progress = count
    }

    private fun onDiamondStoreClick(view: View) {
        PromotionStoreDialogFragment.show(this)
        EventTracker.logEvent("Library_DiamondStore_onClick")
    }

    /**
     * Share the painting image file
     */
    @SuppressLint("CheckResult")
    private fun shareFinishedImage() {
        // Writes the image to share.jpg in the cache directory on the IO thread, then hands it to
        // ShareHelper with request code 112, which onActivityResult handles; a festival task with
        // a message shares the thanks card instead. Without a loaded task nothing happens.
        val task = currentTask ?: return
        showProgress(true)
        // Path of the finished painting
        val originImagePath = PaintingTask.getFinishedImagePath(this, task.id)
        BannerObservable { e ->
            var stream: FileOutputStream? = null
            try {
                // Prepare the destination file for share
                val shareFile = File(cacheDir, "share.jpg")
                stream = BoltsFilesBridge.fileOutputStreamCtor(shareFile)

                // 需要生成的感恩节明信片
                val willGiveThanksCard = isCertainFestival
                        && (tvLeaveMessage?.text?.length ?: 0) != 0
                        && null != clThanksGivingCard
                val gratitudeView = clThanksGivingCard

                if (willGiveThanksCard && null != gratitudeView) {
                    // Generate the thanks card to share
                    val shareBitmap = getThanksgivingBitmap(gratitudeView)

                    // PNG is lossless, so the quality value of 90 has no effect here.
                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)
                    shareBitmap.recycle()
                } else {
                    val options = BitmapFactory.Options().apply {
                        this.inMutable = true
                        this.inSampleSize = 2
                        this.inPreferredConfig = Bitmap.Config.RGB_565
                    }
                    val imageBitmap = BitmapFactory.decodeFile(originImagePath, options)
                    // Draw the watermark unless it was closed
                    if (ivWaterMark == null || ivWaterMark?.visibility != View.GONE) {
                        ImageWatermark.addWatermark(this, imageBitmap, taskType)
                    }
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)
                }
                // Flushed before sharing so the file holds all bytes; the finally block closes the
                // stream even when a step throws.
                stream?.flush()

                ShareHelper.shareImage(this, shareFile, 112, task.id, willGiveThanksCard)
                // Observable: onComplete
                e.onComplete()
            } catch (e1: Exception) {
                // Observable: onError
                e.onError(e1)
            } finally {
                stream?.close()
            }
        }.subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.main())
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        // Hide the loading view
                        hideProgress()
                    }

                    // Shows a toast, reports a sampled share of errors, hides the loading panel
                    // and logs the failure.
                    override fun onError(e: Throwable) {
                        ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity,
                                R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
                        // Record the exception
                        FirebaseRemoteConfigManager.getInstance().let {
                            val ratio = it.getLong("non_fatal_report_ratio", it.defaultValues["non_fatal_report_ratio"] as Long).let { if (it <= 0L) 100L else it }
                            if (ratio.toInt() > Random.nextInt(0, 100)) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                        // Hide the loading view
                        hideProgress()
                        // Report the error event
                        ParseUtils.reportError(
                                "type",
                                "Failed to share image",
                                EventTracker.Companion,
                                "ErrorMessage_onCreate"
                        )
                    }

                    override fun onSubscribe(d: Subscription2) {
                        shareDisposable = d
                    }
                })
    }

    /**
     * Share the painting gif
     */
    @SuppressLint("CheckResult")
    private fun shareGif() {
        // Shares the task's GIF file directly from its stored path, with request code 112 like the
        // image share.
        val paintingT = paintingTask ?: return
        showProgress(false)

        val animGifPath: String = PaintingTask.getAnimGif(this, paintingT.id)
        BannerObservable { e ->
            try {
                ShareHelper.shareGif(this, File(animGifPath), 112, paintingT.id)
                e.onComplete()
            } catch (e1: Exception) {
                e.onError(e1)
            }
        }.subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.main())
                .subscribe(object : CompletableObserver {
                    override fun onComplete() {
                        hideProgress()
                    }

                    override fun onError(e: Throwable) {
                        ToastHolder.makeText(this@TaskFinishedWithRecommendListActivity,
                                R.string.toast_message_share_fail, Toast.LENGTH_SHORT).show()
                        FirebaseRemoteConfigManager.getInstance().let {
                            val ratio = it.getLong("non_fatal_report_ratio", it.defaultValues["non_fatal_report_ratio"] as Long).let { if (it <= 0L) 100L else it }
                            if (ratio.toInt() > Random.nextInt(0, 100)) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                        hideProgress()

                        // Report the error event
                        ParseUtils.reportError(
                                "type",
                                "Failed to share image",
                                EventTracker.Companion,
                                "ErrorMessage_onCreate"
                        )
                    }

                    override fun onSubscribe(d: Subscription2) {
                        shareDisposable = d
                    }
                })
    }


    private fun shareVideo(videoPath: String) {
        if (isDestroyed || isFinishing) {
            return
        }

        val video = File(videoPath)
        val uriForFile: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, FileProviderHelper.getAuthority(this), video)
        } else {
            Uri.fromFile(video)
        }

        ShareCompat.IntentBuilder.from(this)
                .setStream(uriForFile)
                .setType("video/mp4")
                .setChooserTitle("Share video...")
                .startChooser()
    }

    /**
     * Display the finish/continue Ad loading panel
     */
    fun showAdLoading(show: Boolean) {
        // Also the progress indicator for saving and sharing, since showProgress and hideProgress
        // go through it.
        loadingAdView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Hide and stop the collect animation
     */
    private fun hideCollectAnimation() {
        collectAnimation.visibility = View.GONE
        collectAnimation.cancelAnimation()
    }

    /**
     * Show the continue Ad, then finish
     */
    private fun showContinueAdAndFinish(listener: AdManager.AdListener?) {
        // Wrap the listener so the page is left after the Ad
        val l = BackToListCallback(listener, this)

        var canShow = false
        // Show the finish detail Ad
        if (needToShowFinishAdWhenContinue && AdShowPolicy.shouldShowAd("ad_finish_detail", true, this)) {
            if (isFinishAdLoaded()) {
                if (UnlockStateManager.isMaxMediation("finish")) {
                    // This path does not set shownAdContinue, so leaving after the finish ad
                    // depends on the wrapped listener alone.
                    AdConfigManager.showAd("finish", listener = l)
                } else {
                    UnlockStateManager.showAdByType(
                            this,
                            "finish",
                            PaintingTaskActivity.finishDetailAdWrappers,
                            l
                    )
                }
                AdShowPolicy.recordAdShown("ad_finish_detail")
                return
            }
        }

        // Show the continue Ad
        if (!AdShowPolicy.shouldShowAd("ad_continue", true, this)) {
            l.onAdClosed()
            return
        }

        if (UnlockStateManager.isMaxMediation("continue")) {
            val hasAd = AdConfigManager.isAdReady("continue")
            // On the Max path a ready ad counts as shown; the wrapper path uses what showAdByType
            // returns.
            if (hasAd) {
                AdConfigManager.showAd("continue", listener = l)
                canShow = true
            }
        } else {
            val wrappers = continueAdWrappers
            if (UnlockStateManager.hasReadyWrapper(this, wrappers)) {
                canShow = UnlockStateManager.showAdByType(this, "continue", wrappers, l)
            }
        }

        if (canShow) {
            AdShowPolicy.recordAdShown("ad_continue")
            // onStart checks this flag and leaves the screen when the user comes back from the ad.
            shownAdContinue = true
        } else {
            l.onAdClosed()
        }
    }

    private fun showDiamond(value: Int) {
        val tvDiamondNum = animDiamondCount ?: return
        // Zero or a negative value shows nothing; otherwise the label pulses to 1.05 times its
        // size twice within one second.
        if (value > 0) {
            tvDiamondNum.text = "+${value}"
            val scaleXAnim = ObjectAnimator.ofFloat(tvDiamondNum, "scaleX", 1f, 1.05f, 1f, 1.05f, 1f)
            val scaleYAnim = ObjectAnimator.ofFloat(tvDiamondNum, "scaleY", 1f, 1.05f, 1f, 1.05f, 1f)
            val scaleAnim = AnimatorSet()
            scaleAnim.duration = 1000L
            scaleAnim.addListener(VisibilityAnimatorListener(tvDiamondNum))
            scaleAnim.play(scaleXAnim).with(scaleYAnim)
            scaleAnim.start()
        }
    }
    
    private fun showFestivalInformation(startDelay: Long = 0L) {
        FestivalManager.hideFestivalInfo()
        clFestivalInfoContainer?.visibility = View.GONE
    }
    /**
     * Grants one hint and adds one to the stored counter before the dialog opens; claiming shows a
     * prize of 1, while onRewardEarned shows 2 and adds one more hint, so a rewarded claim adds
     * two in total.
     */
    private fun showHalloweenDailyDialogFragment(finished: Int, total: Int) {
        hintRewardViewModel.addHintRewardCount(1)
        updateColorTaskRewardCount(1)
        val finishedDialog = HalloweenDialogFragment.create("finished",
            finished, total)
        finishedDialog.setOnActionListener(object : HalloweenDialogFragment.ActionListener {
            override fun onClaim() {
                notifyReward(1)
            }
            
            override fun onRewardEarned() {
                notifyReward(2)
                hintRewardViewModel.addHintRewardCount(1)
                updateColorTaskRewardCount(1)
            }
        })
        finishedDialog.show(supportFragmentManager, "halloween_daily_hint")
    }
    
    /**
     * Starts the replay only when the generator is ready, nothing is running, the activity is in
     * the foreground and alive, and sections remain. Type 0 also waits for transitionEnd, and a
     * global switch or needShowPaintingVideo can turn it off. Each timer tick draws one section on
     * the timer thread and posts the frame to the UI thread.
     */
    private fun showPaintingVideo(task: PaintingTask?) {
        if (task == null || animationGenerator == null) {
            return
        }
        // animationStepCount is not reset here, so after a full replay this returns until
        // onPreviewAnimationClick resets it; a replay stopped by onStop resumes from the same
        // step.
        if (runPaintingAnimation || !isForeground || animationStepCount >= sectionList.size || isFinishing || isDestroyed) {
            return
        }
        if ((taskType != 0) || isTransitionEnd) {
            
            if (PaintingApplication.isPaintingVideoDisabled || !needShowPaintingVideo) {
                return
            }
            
            ivPreviewAnimation?.alpha = 1f
            ivPreviewMask?.alpha = 1f
            runPaintingAnimation = true
            updateVideoControllerButton()
            timer = PaintingTimer("\u200bcom.pixel.art.activity.TaskFinishedWithRecommendListActivity")
            val sectionCount = sectionList.size
            // runPaintingAnimation is already true, so stopping here also sets the controller back
            // to the replay icon.
            if (sectionCount == 0) {
                stopPaintingVideo()
                return
            }
            // Aims at about 3.3 seconds in total, with 20 to 100 ms per frame: 50 sections give 66
            // ms, 10 sections would give 333 and are capped at 100 ms, 500 sections would give 6
            // and are raised to 20 ms.
            var period = 3330 / sectionCount
            if (period > 100) {
                period = 100
            } else if (period < 20) {
                period = 20
            }
            lottiePreviewAnimation?.visibility = View.GONE
            // Starts from the generator's own bitmap, which the following frames update.
            ivPreviewAnimation?.setImageBitmap(animationGenerator?.bitmap)
            laBg?.playAnimation()
            laBg?.visibility = View.VISIBLE
            laFore?.playAnimation()
            laFore?.visibility = View.VISIBLE
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // A stop from elsewhere is seen on the next tick, which posts
                    // PaintingStopRunnable and cancels this task.
                    if (!runPaintingAnimation) {
                        runOnUiThread(PaintingStopRunnable(this@TaskFinishedWithRecommendListActivity))
                        this.cancel()
                        return
                    }
                    if (animationStepCount < sectionList.size) {
                        val bitmap: Bitmap? = animationGenerator?.generateFrame(
                                sectionList[animationStepCount],
                                if (finishedBitmap == null) null else finishedBitmap!!.get()
                        )
                        animationStepCount++
                        runOnUiThread(PaintingFrameRunnable(bitmap, this@TaskFinishedWithRecommendListActivity))
                    } else {
                        // Runs on the timer thread; updateVideoControllerButton switches to the UI
                        // thread itself.
                        runPaintingAnimation = false
                        updateVideoControllerButton()
                        this.cancel()
                        runOnUiThread(PaintingFinishedRunnable(this@TaskFinishedWithRecommendListActivity, task))
                    }
                }
            }, 0, period.toLong())
        }
    }
    
    /**
     * Always shows the loading panel. For festival tasks with showProgress true it also hides the
     * controller, locks the message field and swaps in the full watermark with 15 pixel margins,
     * which hideProgress undoes through addWaterMark.
     */
    private fun showProgress(showProgress: Boolean) {
        showAdLoading(true)
        if (isCertainFestival) {
            if (showProgress) {
                ivVideoController?.visibility = View.INVISIBLE
                tvLeaveMessage?.isEnabled = false
                if (ivWaterMark?.visibility != View.GONE) {
                    addWaterMark = true
                    ivWaterMark?.let {
                        val waterMarkParam = it.layoutParams as ConstraintLayout.LayoutParams
                        waterMarkParam.marginEnd = 15
                        waterMarkParam.bottomMargin = 15
                        it.layoutParams = waterMarkParam
                        it.setImageResource(R.drawable.ic_watermark)
                    }
                }
            }
        }
    }
    
    private fun showRemoveWatermarkAd() {
        // On the Max path the rewarded ad is shown and the next one is loaded right after. The
        // other path goes through UnlockStateManager with the shared wrapper list.
        if (UnlockStateManager.isMaxMediation("remove_watermark")) {
            AdConfigManager.showAd(
                    "remove_watermark", false,
                    object : AdManager.AdListener() {
                        // The watermark is hidden at once and the removal is stored per task on
                        // the IO dispatcher, in a scope that does not depend on this activity;
                        // isTaskRemovedWatermark keeps later brief updates from showing it again.
                        override fun onRewarded(rewardType: Int, rewardSubType: String?) {
                            ivWaterMark?.visibility = View.GONE
                            val taskId = intent.getStringExtra("extra_id")
                            CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                                ExecuteStateRepository.removeWatermark(taskId!!)
                            }
                            isTaskRemovedWatermark = true
                        }
                        
                        override fun onAdFailed(errorMsg: String?) {
                            ToastHolder.makeToast(this@TaskFinishedWithRecommendListActivity, R.string.toast_message_unlock_fail_try_again, Toast.LENGTH_SHORT).show()
                        }
                    }
            )
            // Loads the next remove-watermark ad right after showing this one, so another tap can
            // use it.
            AdConfigManager.loadAd(this, "remove_watermark")
        } else {
            // This path shows no failure toast; only a reward changes the state.
            UnlockStateManager.showAdByType(this, "remove_watermark", TaskDetailDialogFragment.removeWatermarkAdWrappers, object : AdManager.AdListener() {
                override fun onRewarded(rewardType: Int, rewardSubType: String?) {
                    ivWaterMark?.visibility = View.GONE
                    val taskId = intent.getStringExtra("extra_id")
                    CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                        ExecuteStateRepository.removeWatermark(taskId!!)
                    }
                    isTaskRemovedWatermark = true
                }
            })
        }
    }
    
    /**
     * Cancels the timer and drops its cancelled tasks with purge; animationStepCount is kept, so
     * the replay can resume from the same step.
     */
    fun stopPaintingVideo() {
        runPaintingAnimation = false
        updateVideoControllerButton()
        timer?.cancel()
        timer?.purge()
        timer = null
    }
    
    /**
     * Fades in the action buttons together while the header drops in with a bounce from -100 to 0.
     * When the replay is enabled, the preview and mask then dim to 0.2 after a 200 ms delay.
     * AnimatorSet.setDuration below applies 400 or 600 ms to every child, including those two.
     */
    private fun transitionEnd() {
        val animatorSet = AnimatorSet()
        val downloadIconAnim = ObjectAnimator.ofFloat(ivDownload, "alpha", 0f, 1f)
        val downloadTextAnim = ObjectAnimator.ofFloat(tvDownload, "alpha", 0f, 1f)
        val shareIconAnim = ObjectAnimator.ofFloat(ivShare, "alpha", 0f, 1f)
        val shareTextAnim = ObjectAnimator.ofFloat(tvShare, "alpha", 0f, 1f)
        val shareVideoIconAnim = ObjectAnimator.ofFloat(ivShareVideo, "alpha", 0f, 1f)
        val shareVideoTextAnim = ObjectAnimator.ofFloat(tvShareVideo, "alpha", 0f, 1f)
        val continueTextAnim = ObjectAnimator.ofFloat(tvContinue, "alpha", 0f, 1f)
        val controllerAnimSet = animatorSet.play(downloadIconAnim)
                .with(downloadTextAnim)
                .with(shareIconAnim)
                .with(shareTextAnim)
                .with(shareVideoIconAnim)
                .with(shareVideoTextAnim)
                .with(continueTextAnim)
        
        ivHeader?.let {
            val headerAlphaAnim = ObjectAnimator.ofFloat(it, "alpha", 0f, 1f, 1f, 1f)
            val headerTranslationAnim =
                    ObjectAnimator.ofFloat(it, "translationY", -100f, -50f, 0f, -50f, 0f, )
            controllerAnimSet.with(headerAlphaAnim)
                    .with(headerTranslationAnim)
        }
        ivPreviewBg?.let {
            controllerAnimSet.with(ObjectAnimator.ofFloat(it, "alpha", 0f, 1f))
        }
        if (!PaintingApplication.isPaintingVideoDisabled) {
            shimmerContainer?.startShimmer()
            val preAlphaAnim = ObjectAnimator.ofFloat(ivPreviewAnimation, "alpha", 1f, 0.2f)
            preAlphaAnim.duration = 200L
            preAlphaAnim.startDelay = 200L
            controllerAnimSet.before(preAlphaAnim)
            val maskAlphaAnim = ObjectAnimator.ofFloat(ivPreviewMask, "alpha", 1f, 0.2f)
            maskAlphaAnim.duration = 200L
            maskAlphaAnim.startDelay = 200L
            controllerAnimSet.before(maskAlphaAnim)
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            // Only a completed run starts the replay and the gift; a cancelled run just marks the
            // transition as done and restores full opacity.
            override fun onAnimationEnd(animator: Animator) {
                isTransitionEnd = true
                showPaintingVideo(currentTask)
                showGiftAnimation()
                ivPreviewAnimation?.alpha = 1f
                ivPreviewMask?.alpha = 1f
            }
            
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationCancel(animator: Animator) {
                isTransitionEnd = true
                ivPreviewAnimation?.alpha = 1f
                ivPreviewMask?.alpha = 1f
            }
            
            override fun onAnimationRepeat(animator: Animator) {}
        })
        if (taskType == 1) {
            animatorSet.duration = 400L
        } else {
            animatorSet.duration = 600L
        }
        animatorSet.start()
    }
    
    /**
     * Read, add and write back, so the stored count grows by count on every call.
     */
    private fun updateColorTaskRewardCount(count: Int) {
        HighlightPatternPrefs.putInt(
                this, PREF_HALLOWEEN_COMPLETE_HINT_COUNT, HighlightPatternPrefs.getInt(
                this,
                PREF_HALLOWEEN_COMPLETE_HINT_COUNT, 0
        ) + count
        )
    }
    
    private fun updateVideoControllerButton() {
        // Called from the timer thread as well, hence the switch to the UI thread.
        runOnUiThread {
            if (PaintingApplication.isPaintingVideoDisabled) {
                ivVideoController?.visibility = View.GONE
            } else {
                ivVideoController?.visibility = View.VISIBLE
                if (runPaintingAnimation) {
                    ivVideoController?.setImageResource(R.drawable.ic_suspend)
                } else {
                    ivVideoController?.setImageResource(R.drawable.ic_replay)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 with RESULT_OK allows the replay again and starts it if all other checks
        // pass.
        if (requestCode == 1001
                && resultCode == Activity.RESULT_OK) {
            needShowPaintingVideo = true
            showPaintingVideo(currentTask)
        } else if (requestCode == 112) {
            if (GiftState.currentGift != null) {
                hideGiftAnimation()
                PrefsHelper.putBoolean(this@TaskFinishedWithRecommendListActivity, "prefShared", true)
                ShareManager.onShared()
            }
            hideProgress()
        }
    }

    override fun onBackPressed() {
        // Ignored while the loading panel is visible, so an ad or a save in progress cannot be
        // left with the back key.
        if (loadingAdView.visibility == View.VISIBLE) {
            return
        }
        ParseUtils.logParamEvent("button", "back", EventTracker.Companion, "${getTrackLayout()}_onClick")
        exitFinishedActivity()
    }

    /**
     * Decides whether the task is a Christmas or Thanksgiving task before any view exists, reads
     * the source and task type, and resets the shared exit-ad flag from an earlier instance. The
     * header views come later, through the adapter's onFinishViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("extra_id") ?: "Null"
        isCertainFestival = run {
            TaskListStore.containsTask("Christmas", id) ||
                    TaskListStore.containsTask("Thanksgiving", id)
        }
        from = intent.getStringExtra("from") ?: ""

        taskType = intent.getIntExtra("extra_type", 0)

        showingExitAd = false

        collectDialogViewModel = ViewModelProviders.of(this, CollectDialogViewModelFactory(application))
                .get(CollectDialogViewModel::class.java)
        if (id != "Null") {
            var postFeedback = false
            HighlightPatternPrefs.run {
                val prefTaskFinishIdSet = "prefTaskFinishIdSet"
                val idSet = getStringSet(this@TaskFinishedWithRecommendListActivity,
                        prefTaskFinishIdSet) as HashSet<String>
                // The set stops growing at 8 ids and an id already in it is not added again, so
                // only the first eight distinct finished tasks are counted.
                if (idSet.size < 8) {
                    if (!idSet.contains(id)) {
                        idSet.add(id)
                        putStringSet(this@TaskFinishedWithRecommendListActivity, prefTaskFinishIdSet, idSet)
                        when (idSet.size) {
                            1, 2, 3, 4, 5, 7, 8 -> postFeedback = true
                            else -> postFeedback = false
                        }
                    }
                }
            }
            // An empty token is never sent
            "".takeIf { postFeedback && it.isNotEmpty() }?.let {
                ParseUtils.sendToken(commentId = it)
            }
        }

        setContentView(R.layout.activity_task_finished_with_recommend)


        tvFloatingContinue = findViewById<AppCompatTextView>(R.id.tv_floating_continue).apply {
            setOnClickListener { onCreateContinueClick(this@TaskFinishedWithRecommendListActivity, it) }
        }
        // Four columns on large screens, two otherwise.
        val spanCount = if (PrefsExtensions.isLargeScreen(context = this)) 4 else 2
        val finishRecommendLayoutManager = GridLayoutManager(this@TaskFinishedWithRecommendListActivity,
                spanCount)
                .apply {
                    orientation = RecyclerView.VERTICAL
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return when {
                                // Positions 0 and 1, the last item and ad items span the whole
                                // row; other items take one column. With 2 columns and 10 items,
                                // positions 0, 1 and 9 are full width and 2 to 8 sit in pairs
                                // unless an ad breaks the row.
                                position == 0 || position == 1
                                        || position == adapter?.itemCount?.minus(1)
                                        || adapter?.isAD(position) == true -> {
                                    spanCount
                                }
                                else -> {
                                    1
                                }
                            }
                        }
                    }
                }

        rvFinishWithRecommendTaskList =
                findViewById<RecyclerView>(R.id.rv_finish_with_recommend_list)
                        .apply {
                            layoutManager = finishRecommendLayoutManager
                            addItemDecoration(RecommendTaskItemSpacingDecoration(spanCount,
                                    0, resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)))
                        }

        rvFinishWithRecommendTaskList.apply {
            val layoutParam = layoutParams as ViewGroup.MarginLayoutParams
            layoutParam.leftMargin = 0
            layoutParam.rightMargin = 0
            layoutParams = layoutParam
        }
        findViewById<View>(R.id.cl_container)
                .apply {
                    setBackgroundResource(R.drawable.task_finish_tile_bg)
                }

        rvFinishWithRecommendTaskList.addOnScrollListener(PaintTaskScrollListener(finishRecommendLayoutManager, this))
        val recommendAdapter = FinishWithRecommendListAdapter(applicationContext, taskType, true, null)
        adapter = recommendAdapter
        recommendAdapter.setOnActionListener(object : FinishWithRecommendListAdapter.ActionListener {

            override fun onFinishViewCreated() {

                // The header views exist from this point, so lateInit runs here and not in
                // onCreate.
                lateInit()
                recommendAdapter.setPaintingTaskClickListener(taskClickListener)
                EventTracker.logEvent("FinishedRecommend_Guide_onCreate")
            }

            override fun onScrollDownClicked() {
                // Scrolls by the header height, or, if the header was not bound, by the part of
                // the list height not yet scrolled past.
                rvFinishWithRecommendTaskList.smoothScrollBy(
                        0,
                        clContainer?.height
                                ?: (rvFinishWithRecommendTaskList.height - rvFinishWithRecommendTaskList.computeVerticalScrollOffset())
                )
                EventTracker.logEvent("FinishedRecommend_Guide_onClick")
            }

        })
        rvFinishWithRecommendTaskList.adapter = recommendAdapter

        unlockTaskViewModel = ViewModelProvider(this).get(UnlockTaskViewModel::class.java)
        unlockTaskViewModel.unlockTaskInfoList.observe(this@TaskFinishedWithRecommendListActivity, {
            onCreateUnlockListChanged(this@TaskFinishedWithRecommendListActivity, it)
        })
        val recommendTaskId = intent.getStringExtra(EXTRA_ID).orEmpty()
        // The recommend list is keyed by the finished task id and the source.
        recommendTaskListViewModel = ViewModelProvider(this, PaintingTaskListViewModelFactory(application, recommendTaskId, from, false))[PaintingTaskListViewModel::class.java]
        recommendTaskListViewModel?.getRecommendTaskBriefs(recommendTaskId)?.observe(this, {
            onCreateRecListChanged(this@TaskFinishedWithRecommendListActivity, it)
        })

        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

        // Assigned at the end of onCreate; the LiveData observers that show or hide the loading
        // panel are only called once the activity has started, after this point.
        loadingAdView = findViewById<LoadingView>(R.id.loading_ad)
        collectAnimation =
                findViewById<ItemClickCollectView>(R.id.collect_view)
        hintRewardViewModel = ViewModelProviders.of(this, HintRewardViewModelFactory(application))
                .get(HintRewardViewModel::class.java)

    }

    /**
     * Disposes the save and share subscriptions, removes the cached video, stops any encode and
     * the replay timer, and frees the generator and the finished bitmap.
     */
    override fun onDestroy() {
        super.onDestroy()
        dailyQuestAnim?.cancel()
        shimmerContainer?.let {
            it.stopShimmer()
            it.hideShimmer()
            it.invalidate()
        }
        downloadDisposable?.dispose()
        shareDisposable?.dispose()
        setWallpaperDisposable?.dispose()
        deleteExistVideo()
        encodeVideo = false
        timer?.cancel()
        timer?.purge()
        timer = null
        animationGenerator?.release()
        animationGenerator = null
        finishedBitmap?.get()?.recycle()
        finishedBitmap = null
        festivalInfoShowAnimator?.cancel()
        festivalInfoHideAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Stops a running encode; an unfinished video is deleted, a finished one is kept for the
        // next share, and the progress UI is reset.
        encodeVideo = false
        if (!isVideoReady) {
            deleteExistVideo()
        }
        downloadProgressBar?.visibility = View.GONE
        downloadProgressBar?.progress = 0
        ivShareVideo?.isEnabled = true
        tvShareVideo?.isEnabled = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A granted permission repeats the action that asked for it: 1001 the image, 1002 the
        // video, 1003 the GIF; a denial does nothing.
        if (requestCode == FLAG_WRITE_STORAGE_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFinishedImage()
            }
        } else if (requestCode == FLAG_WRITE_STORAGE_PERMISSION_VIDEO) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFinishVideo()
            }
        } else if (requestCode == FLAG_WRITE_STORAGE_PERMISSION_GIF) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadGif()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        isForeground = true
        // Returning from a shown continue ad leaves the screen; otherwise a replay that onStop
        // interrupted is resumed.
        if (shownAdContinue) {
            backToTaskListActivity()
        } else if (onStartToPlay) {
            showPaintingVideo(currentTask)
        }
    }

    override fun onStop() {
        super.onStop()
        isForeground = false


        // Stopping keeps animationStepCount, so onStart continues the replay from the same
        // section.
        if (runPaintingAnimation) {
            stopPaintingVideo()
            onStartToPlay = true
        }
        laBg?.cancelAnimation()
        laBg?.visibility = View.GONE
        laFore?.cancelAnimation()
        laFore?.visibility = View.GONE
    }

	/**
	 * Reports the touch to the touch detector, then lets the keyboard helper pass the event on.
	 */
	override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
		Logger.d("Bolts|SafeDK: Execution> Lcom/norsalix/art/activity/TaskFinishedWithRecommendListActivity;->dispatchTouchEvent(Landroid/view/MotionEvent;)Z")
		DetectTouchUtils.activityOnTouch("bolts", ev)
		return dispatchTouchEventHidingKeyboard(ev)
	}

	// Clears focus and hides the keyboard when a touch lands outside the focused edit text.
	fun dispatchTouchEventHidingKeyboard(ev: MotionEvent?): Boolean {
		// Checked only on ACTION_DOWN, so a drag that starts inside the field keeps its focus.
		if (ev?.action == MotionEvent.ACTION_DOWN) {
			val v = currentFocus
			if (v is AppCompatEditText) {
				val outRect = Rect()
				v.getGlobalVisibleRect(outRect)
				// Compares the raw screen coordinates of the touch with the field's visible
				// rectangle in screen coordinates.
				if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
					v.clearFocus()
					val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
					imm.hideSoftInputFromWindow(v.windowToken, 0)
				}
			}
		}
		return super.dispatchTouchEvent(ev)
	}

    fun showCollectAnimation(x: Float, y: Float) {
        // A 52 dp square centred on (x, y) and shifted 13 dp right and down; at density 3 that is
        // 156 pixels, placed at x - 78 + 39. It is hidden again after 500 ms.
        val sl = DensityUtils.dpToPx(52f).toInt()
        val lp = ConstraintLayout.LayoutParams(sl, sl)
        collectAnimation.layoutParams = lp
        collectAnimation.x = x - sl / 2 + DensityUtils.dpToPx(13f).toInt()
        collectAnimation.y = y - sl / 2 + DensityUtils.dpToPx(13f).toInt()
        collectAnimation.visibility = View.VISIBLE
        collectAnimation.resumeAnimation()
        collectAnimation.playAnimation()
        Handler().postDelayed({
            hideCollectAnimation()
        }, 500L)
    }

	fun showGetHintAnimation(count: Int) {
		// Zero or a negative count shows nothing; the panel hides itself when the scale animation
		// ends.
		if (count > 0) {
			tvHintCount?.text = getString(R.string.achievement_task_list_get_hint_animation, count)
			hintImage?.setImageResource(R.drawable.hint_animation_change_image)
			(hintImage?.drawable as AnimationDrawable?)?.start()
			hintAnimation?.visibility = View.VISIBLE
			val anim = AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
			anim.setAnimationListener(object : Animation.AnimationListener {
				override fun onAnimationRepeat(animation: Animation) {

				}

				override fun onAnimationEnd(animation: Animation) {
					hintAnimation?.visibility = View.GONE
				}

				override fun onAnimationStart(animation: Animation) {

				}

			})
			hintAnimation?.startAnimation(anim)
		}
	}

    /**
     * Always "recommend", the source passed on when a recommended picture is opened.
     */
    fun getFrom(): String {
        return "recommend"
    }

    private fun showGiftAnimation() {
    }

    private fun updateNextPreview(preview: String?) {
    }

    fun hideNextPreview() {

    }

    fun showCollectDialog() {
    }
}
