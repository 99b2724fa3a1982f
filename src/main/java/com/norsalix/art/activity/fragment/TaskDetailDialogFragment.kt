package com.norsalix.art.activity.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AnimationGenerator
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.FTVideoDecoder
import com.ixvonix.lib.ImageWatermark
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PlayLottieRunnable
import com.ixvonix.lib.ResultObserver
import com.ixvonix.lib.RxObservable
import com.ixvonix.lib.Subscription2
import com.ixvonix.lib.TaskListStore
import com.ixvonix.lib.TaskSource
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.DetailWithRecommendListAdapter
import com.norsalix.art.view.LoadingView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModel
import com.norsalix.art.viewmodel.PaintingTaskBriefViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskListViewModel
import com.norsalix.art.viewmodel.PaintingTaskListViewModelFactory
import com.norsalix.art.viewmodel.PaintingTaskViewModel
import com.norsalix.art.viewmodel.PaintingTaskViewModelFactory
import com.norsalix.art.viewmodel.UnlockTaskViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.security.MessageDigest
import java.util.Timer

/**
 * The dialog for a picture the user has painted, opened by the lists for a finished picture. It
 * shows the picture with its time-lapse replay and lets the user continue, restart, delete or share
 * it, and remove its watermark with a reward ad. Festival pictures take a greeting typed over them.
 * Pictures recommended below it (when asked for) are opened through [TaskDetailListener], with the
 * unlock gates of the lists.
 */
class TaskDetailDialogFragment : BaseDialogFragment() {

    var taskId: String = ""
        private set

    /**
     * The brief the list passed, when it had one; it only survives as long as this instance.
     */
    private var taskBrief: PaintingTaskBrief? = null
    private var showRecommendList = false
    private var currentTask: PaintingTask? = null

    lateinit var briefModel: PaintingTaskBriefViewModel
    private lateinit var paintingTaskViewModel: PaintingTaskViewModel
    lateinit var billingViewModel: BillingViewModel
    lateinit var diamondViewModel: DiamondViewModel
    lateinit var unlockTaskViewModel: UnlockTaskViewModel

    @JvmField
    var isSubscribe = false
    @JvmField
    var unlockList: List<UnlockTaskInfo> = ArrayList()

    @JvmField
    var pendingTask: PaintingTaskBrief? = null
    @JvmField
    var pendingTaskKey: String? = null
    @JvmField
    var pendingTaskTag: Int = 0
    @JvmField
    var pendingUnlockTask: PaintingTaskBrief? = null
    @JvmField
    var shownAdToUnlock = false
    @JvmField
    var adTimer: CountDownTimer? = null
    @JvmField
    var taskListKey: String = ""

    /**
     * Ids of tasks being opened; a second tap on one of them does nothing.
     */
    @JvmField
    val processingTaskSet: MutableSet<String> = LinkedHashSet()

    /**
     * The finished picture at the preview's size, the colour source of the replay. Only weakly
     * held, so it may be gone; the replay then paints each section in its palette colour.
     */
    @JvmField
    var finishedBitmap: WeakReference<Bitmap>? = null
    var animationGenerator: AnimationGenerator? = null
    var animationStepCount = 0
    @JvmField
    var runPaintingAnimation = false
    private var timer: Timer? = null

    var ivPreviewAnimation: AppCompatImageView? = null
    private var lottiePreviewAnimation: LottieAnimationView? = null
    private var hasLottieAnimation = false
    private var ivWaterMark: AppCompatImageView? = null
    private var ivVideoController: AppCompatImageView? = null
    var tvLeaveMessage: AppCompatEditText? = null
    private var loadingAdView: LoadingView? = null
    private var recommendAdapter: DetailWithRecommendListAdapter? = null

    private val taskClickListener = TaskDetailListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        taskId = arguments?.getString(EXTRA_ID) ?: ""
        showRecommendList = arguments?.getBoolean(EXTRA_SHOW_RECOMMEND_LIST) ?: false
        val application = requireActivity().application

        briefModel = ViewModelProvider(this, PaintingTaskBriefViewModelFactory(application, taskId))
            .get(PaintingTaskBriefViewModel::class.java)
        paintingTaskViewModel = ViewModelProvider(this, PaintingTaskViewModelFactory(application, taskId, null))
            .get(PaintingTaskViewModel::class.java)

        billingViewModel = ViewModelProvider(requireActivity()).get(BillingViewModel::class.java)
        billingViewModel.subscribedLiveData.observe(this, Observer { isSubscribe = it == true })

        diamondViewModel = ViewModelProvider(this, DiamondViewModelFactory(application)).get(DiamondViewModel::class.java)

        unlockTaskViewModel = ViewModelProvider(this).get(UnlockTaskViewModel::class.java)
        unlockTaskViewModel.unlockTaskInfoList.observe(this, Observer { list ->
            // A copy, so later changes to the observed list don't reach the adapter or the field.
            val newList: List<UnlockTaskInfo> = ArrayList(list ?: emptyList())
            unlockList = newList
            recommendAdapter?.setUnlockList(newList)
            // A task waiting for its reward unlock opens once the unlock is recorded.
            pendingUnlockTask?.let { task ->
                gotoTaskDetail(task, taskListKey, 0)
                pendingUnlockTask = null
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_task_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()

        ivPreviewAnimation = view.findViewById(R.id.iv_preview_animation)
        lottiePreviewAnimation = view.findViewById(R.id.lottie_preview_animation)
        ivWaterMark = view.findViewById(R.id.iv_watermark)
        ivVideoController = view.findViewById(R.id.iv_video_controller)
        loadingAdView = view.findViewById(R.id.loading_ad)
        tvLeaveMessage = view.findViewById(R.id.tv_leave_message)

        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.tv_continue).setOnClickListener { onContinueClick() }
        view.findViewById<View>(R.id.tv_restart).setOnClickListener { onRestartClick() }
        view.findViewById<View>(R.id.tv_delete).setOnClickListener { onDeleteClick() }
        view.findViewById<View>(R.id.tv_share).setOnClickListener { onShareClick() }
        ivVideoController?.setOnClickListener { onVideoControllerClick() }
        ivWaterMark?.setOnClickListener { onRemoveWaterMarkClick() }
        updateVideoControllerButton()

        // Festival pictures take a greeting of at most three lines over the picture.
        if (TaskListStore.containsTask("Christmas", taskId) || TaskListStore.containsTask("Thanksgiving", taskId)) {
            tvLeaveMessage?.visibility = View.VISIBLE
            tvLeaveMessage?.addTextChangedListener(PaintingTextWatcher(activity, this))
        }

        // The watermark shows until a reward ad removed it for this picture.
        RxObservable(TaskSource<Boolean> { emitter ->
            emitter.onSuccess(ExecuteStateRepository.isWatermarkRemoved(taskId))
        }).subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.get())
            .subscribe(object : ResultObserver<Boolean> {
                override fun onSubscribe(d: Subscription2) {}
                override fun onSuccess(removed: Boolean) {
                    ivWaterMark?.visibility = if (removed) View.GONE else View.VISIBLE
                }
                override fun onError(e: Throwable) {}
            })
        loadRemoveWatermarkAd()

        paintingTaskViewModel.paintingTaskData.observe(viewLifecycleOwner, Observer { resource ->
            val task = resource?.data ?: return@Observer
            // Only the first load is shown; a later emission of the same task changes nothing.
            if (resource.isSuccess() && currentTask == null) {
                currentTask = task
                setPreviewImage(task)
                initAnimationGenerator(task)
            }
        })

        if (showRecommendList) {
            setupRecommendList(view)
        }
    }

    override fun onDestroyView() {
        stopPaintingVideo()
        adTimer?.cancel()
        animationGenerator?.release()
        animationGenerator = null
        finishedBitmap = null
        super.onDestroyView()
    }

    /**
     * The source passed on when a picture is opened from this dialog's list.
     */
    fun getFrom(): String {
        return "recommend"
    }

    fun isVipUser(): Boolean = !AdEnabledFlags.enabled

    fun showAdLoading(show: Boolean) {
        loadingAdView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * As on the finish screen, collecting from here shows no dialog.
     */
    fun showCollectDialog() {
    }

    /**
     * Opens [task] in the painting screen and closes this dialog; the list key and tag are saved
     * with it first. A task already being opened, or none, does nothing.
     */
    fun gotoTaskDetail(task: PaintingTaskBrief?, from: String?, position: Int) {
        val activity = activity ?: return
        val brief = task ?: return
        val id = brief.id
        if (processingTaskSet.contains(id)) {
            return
        }
        processingTaskSet.add(id)
        briefModel.saveTaskInfo(id, from ?: taskListKey, position)
        if (brief.isJigsaw) {
            // Jigsaw tasks are not opened from here
            throw RuntimeException("Should not be here")
        }
        startActivity(PaintingTaskActivity.createThemeIntent(activity, id, getFrom()))
        dismissAllowingStateLoss()
    }

    /**
     * Stops the replay; the timer is dropped, because a cancelled Timer cannot schedule again.
     */
    fun stopPaintingVideo() {
        runPaintingAnimation = false
        timer?.cancel()
        timer?.purge()
        timer = null
        updateVideoControllerButton()
    }

    /**
     * Shows the picture's Lottie animation over it, when the task has one; the file is parsed once.
     */
    fun playLottieAnim(taskId: String) {
        val context = context ?: return
        if (hasLottieAnimation) {
            lottiePreviewAnimation?.visibility = View.VISIBLE
            return
        }
        try {
            val inputStream = FileInputStream(File(PaintingTask.getAnimData(context, taskId)))
            val animDir = PaintingTask.getAnimImagesFolder(context, taskId)
            lottiePreviewAnimation?.setImageAssetDelegate { asset -> BitmapFactory.decodeFile(animDir + asset.fileName) }
            val compositionTask = LottieCompositionFactory.fromJsonInputStream(inputStream, taskId)
            compositionTask.addListener { composition ->
                lottiePreviewAnimation?.setComposition(composition)
                lottiePreviewAnimation?.repeatCount = -1
                lottiePreviewAnimation?.playAnimation()
                lottiePreviewAnimation?.visibility = View.VISIBLE
                hasLottieAnimation = true
            }
            compositionTask.addFailureListener {
                lottiePreviewAnimation?.visibility = View.GONE
            }
        } catch (e: FileNotFoundException) {
            // No animation for this task
            lottiePreviewAnimation?.visibility = View.GONE
        }
    }

    /**
     * The brief the list passed, else the one the brief model found for the id.
     */
    private fun getBrief(): PaintingTaskBrief? = taskBrief ?: briefModel.paintingTaskBriefData.value

    private fun getPreviewWidth(): Int {
        val width = ivPreviewAnimation?.width ?: 0
        return if (width > 0) width else PREVIEW_WIDTH
    }

    /**
     * Shows the finished picture, decoded at the preview's width, and keeps it as the replay's
     * colour source; then its animation, if it has one.
     */
    private fun setPreviewImage(task: PaintingTask) {
        val context = context ?: return
        val finishedPath = PaintingTask.getFinishedImagePath(context, task.id)
        var bitmap: Bitmap? = null
        if (ParseUtils.fileExists(finishedPath)) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(finishedPath, options)
            options.inSampleSize = (options.outWidth / getPreviewWidth()).coerceAtLeast(1)
            options.inJustDecodeBounds = false
            bitmap = BitmapFactory.decodeFile(finishedPath, options)
        }
        finishedBitmap = bitmap?.let { WeakReference(it) }
        ivPreviewAnimation?.setImageBitmap(bitmap)
        playLottieAnim(task.id)
    }

    /**
     * Builds the replay's first frame off the main thread; the replay can start once it is there.
     */
    private fun initAnimationGenerator(task: PaintingTask) {
        val context = context?.applicationContext ?: return
        if (animationGenerator != null || task.isJigsaw) {
            return
        }
        val generator = FTVideoDecoder(task, getPreviewWidth(), getBrief()?.isBlind == true)
        RxObservable(TaskSource<Boolean> { emitter ->
            generator.createBitmap(context)
            emitter.onSuccess(true)
        }).subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.get())
            .subscribe(object : ResultObserver<Boolean> {
                override fun onSubscribe(d: Subscription2) {}
                override fun onSuccess(ready: Boolean) {
                    // The dialog may have closed while the frame was built.
                    if (isRemoving || view == null) {
                        generator.release()
                    } else {
                        animationGenerator = generator
                    }
                }
                override fun onError(e: Throwable) {
                    generator.release()
                }
            })
    }

    /**
     * Plays the replay from its first section, one section per frame, over about 3.3 s in all (20
     * to 100 ms a frame).
     */
    private fun showPaintingVideo(task: PaintingTask) {
        val activity = activity ?: return
        val generator = animationGenerator ?: return
        val sections = task.getExecutedSectionList()
        if (runPaintingAnimation || sections.isEmpty()) {
            return
        }
        generator.stop(activity)
        animationStepCount = 0
        lottiePreviewAnimation?.visibility = View.GONE
        ivPreviewAnimation?.setImageBitmap(generator.bitmap)
        runPaintingAnimation = true
        updateVideoControllerButton()
        val period = (3330 / sections.size).coerceIn(20, 100)
        val newTimer = Timer()
        timer = newTimer
        newTimer.schedule(AnimationTimerTask(this, activity, sections, task), 0, period.toLong())
    }

    private fun onVideoControllerClick() {
        val task = currentTask ?: return
        if (runPaintingAnimation) {
            stopPaintingVideo()
            setPreviewImage(task)
        } else {
            showPaintingVideo(task)
        }
    }

    private fun updateVideoControllerButton() {
        ivVideoController?.setImageResource(if (runPaintingAnimation) R.drawable.ic_suspend else R.drawable.ic_replay)
    }

    /**
     * Continues painting; a continue ad comes first when the policy asks for one and one is ready.
     */
    private fun onContinueClick() {
        val activity = activity ?: return
        val openPainting = object : AdManager.AdListener() {
            override fun onAdClosed() {
                openPaintingTask("my_works_continue")
            }

            override fun onAdFailed(message: String?) {
                openPaintingTask("my_works_continue")
            }
        }
        val wrappers = TaskFinishedWithRecommendListActivity.continueAdWrappers
        if (AdShowPolicy.shouldShowAd("ad_continue", true, activity)
            && UnlockStateManager.hasReadyWrapper(activity, wrappers)
            && UnlockStateManager.showAdByType(activity, "continue", wrappers, openPainting)
        ) {
            AdShowPolicy.recordAdShown("ad_continue")
        } else {
            openPaintingTask("my_works_continue")
        }
    }

    private fun openPaintingTask(from: String) {
        val activity = activity ?: return
        val args = arguments
        activity.startActivity(
            PaintingTaskActivity.createIntent(
                activity, taskId, from,
                args?.getString("extra_theme_key") ?: "",
                args?.getString("extra_theme_name") ?: "",
                args?.getString("extra_theme_brief") ?: "",
                args?.getString("extra_theme_preivew") ?: "",
                args?.getString("extra_module_key") ?: ""
            )
        )
        dismissAllowingStateLoss()
    }

    private fun onRestartClick() {
        val fragment = RestartConfirmDialogFragment()
        fragment.setRestartConfirmListener(object : RestartConfirmDialogFragment.RestartConfirmListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                val task = currentTask ?: return
                paintingTaskViewModel.restartPaintingTask(taskId, callback = RestartTaskCallback(this@TaskDetailDialogFragment, task, parentFragmentManager))
            }
        })
        fragment.show(childFragmentManager, "restart_confirm")
    }

    private fun onDeleteClick() {
        val activity = activity ?: return
        val fragment = DeleteConfirmDialogFragment()
        fragment.setDeleteConfirmListener(object : DeleteConfirmDialogFragment.DeleteConfirmListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                paintingTaskViewModel.deletePaintingTask(taskId, true, true, DeleteTaskCallback(this@TaskDetailDialogFragment, activity))
            }
        })
        fragment.show(childFragmentManager, "delete_confirm")
    }

    /**
     * Shares the finished picture, with the watermark unless a reward ad removed it.
     */
    private fun onShareClick() {
        val activity = activity ?: return
        val finishedPath = PaintingTask.getFinishedImagePath(activity, taskId)
        showAdLoading(true)
        var request = Glide.with(this).asBitmap().load(File(finishedPath)).diskCacheStrategy(DiskCacheStrategy.NONE)
        if (ivWaterMark?.visibility != View.GONE) {
            request = request.transform(WatermarkTransformation(activity.applicationContext, getBrief()?.taskType ?: 0))
        }
        request.into(ThumbnailTarget(activity, this))
    }

    private fun onRemoveWaterMarkClick() {
        val fragment = RemoveWatermarkConfirmDialogFragment()
        fragment.isCancelable = false
        fragment.setRemoveWatermarkConfirmListener(object : RemoveWatermarkConfirmDialogFragment.RemoveWatermarkConfirmListener {
            override fun onConfirm() {
                showRemoveWatermarkAd()
            }
        })
        fragment.show(childFragmentManager, "remove_watermark")
    }

    private fun loadRemoveWatermarkAd() {
        val activity = activity ?: return
        if (UnlockStateManager.isMaxMediation("remove_watermark")) {
            AdConfigManager.loadAd(activity, "remove_watermark")
        } else {
            UnlockStateManager.preloadAds(activity, "remove_watermark", removeWatermarkAdWrappers)
        }
    }

    /**
     * The watermark goes only when the reward is granted; it is then remembered for this picture.
     */
    private fun showRemoveWatermarkAd() {
        val activity = activity ?: return
        val listener = object : AdManager.AdListener() {
            override fun onRewarded(amount: Int, type: String?) {
                ivWaterMark?.visibility = View.GONE
                val id = taskId
                CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                    ExecuteStateRepository.removeWatermark(id)
                }
            }

            override fun onAdFailed(message: String?) {
                val context = context ?: return
                ToastHolder.makeText(context, R.string.toast_message_unlock_fail_try_again, Toast.LENGTH_SHORT).show()
            }
        }
        if (UnlockStateManager.isMaxMediation("remove_watermark")) {
            AdConfigManager.showAd("remove_watermark", false, listener)
            AdConfigManager.loadAd(activity, "remove_watermark")
        } else {
            UnlockStateManager.showAdByType(activity, "remove_watermark", removeWatermarkAdWrappers, listener)
        }
    }

    /**
     * The pictures recommended for this one, in two columns under a header and over a footer.
     */
    private fun setupRecommendList(view: View) {
        val activity = requireActivity()
        val adapter = DetailWithRecommendListAdapter(activity)
        recommendAdapter = adapter
        adapter.setPaintingTaskClickListener(taskClickListener)
        adapter.setUnlockList(unlockList)
        val layoutManager = GridLayoutManager(activity, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 0 || position == adapter.itemCount - 1) 2 else 1
            }
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_recommend_list)
        recyclerView.visibility = View.VISIBLE
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val listViewModel = ViewModelProvider(this, PaintingTaskListViewModelFactory(activity.application, taskId, getFrom(), false))
            .get(PaintingTaskListViewModel::class.java)
        listViewModel.getRecommendTaskBriefs(taskId).observe(viewLifecycleOwner, Observer { resource ->
            val list = resource?.data ?: return@Observer
            adapter.setPaintingTaskList(list.fullList)
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * Stamps the watermark into the picture Glide loads for sharing.
     */
    private class WatermarkTransformation(private val context: android.content.Context, private val taskType: Int) :
        BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val bitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true)
            ImageWatermark.addWatermark(context, bitmap, taskType)
            return bitmap
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("watermark$taskType".toByteArray())
        }
    }

    companion object {
        private const val EXTRA_ID = "extra_id"
        private const val EXTRA_SHOW_RECOMMEND_LIST = "extra_show_recommend_list"
        private const val PREVIEW_WIDTH = 512

        /**
         * Resolved once, when the companion object is initialised, and shared with the finish
         * screen.
         */
        @JvmField
        val removeWatermarkAdWrappers = AdLocationMapper.getAdsForLocation("ad_location_remove_watermark")

        /**
         * The dialog for task [taskId]. With [showRecommendList] it lists recommended pictures
         * below; [taskBrief] is the brief the list holds for it, when it has one.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(taskId: String, showRecommendList: Boolean = false, taskBrief: PaintingTaskBrief? = null): TaskDetailDialogFragment {
            val fragment = TaskDetailDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(EXTRA_ID, taskId)
                putBoolean(EXTRA_SHOW_RECOMMEND_LIST, showRecommendList)
            }
            fragment.taskBrief = taskBrief
            return fragment
        }
    }
}
