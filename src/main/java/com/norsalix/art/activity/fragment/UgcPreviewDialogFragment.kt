/*
 * Shows one user-made painting in a full-screen, non-cancelable dialog where the viewer can like,
 * report, delete, share, download or play it. The id and preview URL travel in the arguments.
 * onViewCreated reads them, loads the brief on the IO scheduler and binds the owner, like and
 * status views on the main thread. The stored resource status and the dismissWhenReady flag decide
 * what the progress button says, and whether a finished download plays the painting at once
 * through onActionListener. Network calls run in detached coroutines and, on success, update local
 * storage and refresh the shared task lists.
 */
package com.norsalix.art.activity.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.coloring.book.paint.by.number.christmas.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.SyncManager
import com.ixvonix.lib.PaintingTaskManager
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.ShareHelper
import com.ixvonix.lib.TaskStorage
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.ResultObserver
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.TaskSource
import com.ixvonix.lib.RxObservable
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.BannerObservable
import com.ixvonix.lib.Subscription2
import com.ixvonix.lib.CompletableObserver
import io.reactivex.CompletableOnSubscribe
import io.reactivex.plugins.RxJavaPlugins
import com.norsalix.art.database.entity.ResourceState
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.ResourceStatus
import com.norsalix.art.request.CommonApi
import com.norsalix.art.request.RequestManager
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.LoadingView
import com.norsalix.art.viewmodel.PaintingTaskViewModel
import com.norsalix.art.viewmodel.PaintingTaskViewModelFactory
import java.io.File
import java.io.FileOutputStream
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built through newInstance, which fills the two argument keys that the other methods read.
 */
class UgcPreviewDialogFragment : BaseDialogFragment() {

    companion object {
        val LOG_TAG: String = UgcPreviewDialogFragment::class.java.simpleName

        /**
         * Argument keys; the full brief is looked up again by id in onViewCreated rather than
         * passed whole.
         */
        private const val KEY_ID = "key_id"
        private const val KEY_PREVIEW = "key_preview"
        /**
         * Marks the dialog non-cancelable, so back presses and outside taps do not close it; only
         * the dismiss calls in this class do. The preview stored is the brief's getPreview(false,
         * true) result, which is shown while the brief itself is still loading.
         */
        fun newInstance(task: PaintingTaskBrief): UgcPreviewDialogFragment {
            return UgcPreviewDialogFragment().apply {
                setCancelable(false)
                val args = Bundle()
                args.putString(KEY_ID, task.id)
                args.putString(KEY_PREVIEW, task.getPreview(false, true))
                arguments = args
            }
        }
    }

    private lateinit var ivPreview: AppCompatImageView
    private lateinit var tvProgress: AppCompatTextView
    private lateinit var tvDelete: AppCompatTextView
    private lateinit var ivCancel: AppCompatImageView

    private lateinit var ivOwnerImage: AppCompatImageView
    private lateinit var tvOwnerName: AppCompatTextView
    private lateinit var tvCreateTime: AppCompatTextView

    private lateinit var ivLike: AppCompatImageView
    private lateinit var tvLikeCount: AppCompatTextView
    private lateinit var ivReport: AppCompatImageView
    private lateinit var ivShare: AppCompatImageView

    private lateinit var progressView: LoadingView

    /**
     * Set only when the background lookup succeeds; like, share and status refresh return early
     * while it is null.
     */
    private var taskBrief: PaintingTaskBrief? = null

    /**
     * Held so dismissAllowingStateLoss can dispose a share that is still running.
     */
    private var shareDisposable: Subscription2? = null

    /**
     * Created on the first download tap; until then every progress read falls back to 0.
     */
    private var paintingViewModel: PaintingTaskViewModel? = null
    /**
     * Written by the lookup on the IO thread and by updateStatus; read by updateProgress to decide
     * whether the resource is already present.
     */
    private var status: ResourceStatus = ResourceStatus.None
    /**
     * True when the resource was not on the device when status was read, so that reaching 100
     * percent plays the painting and closes the dialog instead of only relabeling the button.
     */
    private var dismissWhenReady = false
    private var pendingLogInAction: String? = null


    /**
     * setSystemUiVisibility calls setStyle, which only takes effect before the dialog is created,
     * so it must run here rather than in onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSystemUiVisibility()
        EventTracker.logEvent("UGC_ImageMessage_onCreate")
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_ugc_preview, container)
        dialog?.window?.let { ParseUtils.applyWindowFlags(window = it) }
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity the method returns before any view is bound, leaving the lateinit
        // fields unset.
        val c = activity ?: return
        ivPreview = view.findViewById(R.id.iv_preview)
        tvProgress = view.findViewById(R.id.tv_progress)
        tvDelete = view.findViewById(R.id.tv_delete)
        ivCancel = view.findViewById(R.id.iv_cancel)

        ivOwnerImage = view.findViewById(R.id.iv_owner_image)
        tvOwnerName = view.findViewById(R.id.tv_name)
        tvCreateTime = view.findViewById(R.id.tv_create_time)

        ivLike = view.findViewById(R.id.iv_like)
        tvLikeCount = view.findViewById(R.id.tv_like_count)
        ivReport = view.findViewById(R.id.iv_report)
        ivShare = view.findViewById(R.id.iv_share)

        progressView = view.findViewById(R.id.progress_view)

        // Closes first, then logs; trackButtonCLick only reads arguments, so it still works after
        // the dismissal.
        ivCancel.setOnClickListener {
            dismissAllowingStateLoss()
            trackButtonCLick("cancel")
        }

        // Missing arguments become empty strings; an empty preview URL skips the image load
        // further down.
        val id = arguments?.getString(KEY_ID) ?: ""
        val previewUrl = arguments?.getString(KEY_PREVIEW, "") ?: ""
        // Look up the task brief, then bind it to the views
        RxObservable<PaintingTaskBrief>(TaskSource { emitter ->
            val taskBrief = PaintingTaskManager.findPaintingTaskBrief(id)
                ?: TaskStorage.getTaskBrief(id)
            // The in-memory manager is tried before storage. If neither returns a brief, the
            // single fails. tryOnError returns false when the subscriber is already disposed, and
            // the error then goes to the global RxJava handler.
            if (taskBrief == null) {
                val error = Throwable("task is null")
                if (!emitter.tryOnError(error)) {
                    RxJavaPlugins.onError(error)
                }
            } else {
                // Status is read on the IO thread together with the brief, so the main-thread
                // binding below sees both at once.
                status = TaskStorage.getResourceStatus(taskBrief.id)
                emitter.onSuccess(taskBrief)
            }
        }).subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : ResultObserver<PaintingTaskBrief> {
                override fun onSubscribe(d: Subscription2) {
                }

                // An own work shows delete and hides report; INVISIBLE keeps the report icon's
                // space in the row. Other users' works get the opposite.
                override fun onSuccess(brief: PaintingTaskBrief) {
                    taskBrief = brief
                    tvDelete.visibility = if (brief.ugcOwn) View.VISIBLE else View.GONE
                    ivReport.visibility = if (brief.ugcOwn) View.INVISIBLE else View.VISIBLE

                    if (brief.ugcLiked) {
                        ivLike.setImageResource(R.drawable.ic_like_liked)
                    } else {
                        ivLike.setImageResource(R.drawable.ic_like_normal)
                    }

                    // The liked flag and count come from the paged-list copy when one exists,
                    // while the icon above uses the loaded brief. The count adds one when liked:
                    // likes 5 and liked shows 6, while likes 5 and not liked shows 5.
                    val finalBrief = PaintingTaskManager.findBriefInPagedLists(id) ?: brief
                    val isLiked = finalBrief.ugcLiked
                    var likeCount = finalBrief.likes
                    if (isLiked) {
                        likeCount += 1
                    }
                    tvLikeCount.text = likeCount.toString()
                    tvCreateTime.text = brief.createdTimeFormattedString

                    val owner = brief.owner
                    if (owner != null) {
                        tvOwnerName.text = owner.name
                        // A blank or null avatar skips Glide and keeps the layout's image.
                        if (!owner.avatar.isNullOrBlank()) {

                            Glide.with(c)
                                .load(owner.avatar)
                                .override(ivOwnerImage.width, ivOwnerImage.height)
                                .into(ivOwnerImage)
                        }
                    }

                    // None and Downloading set dismissWhenReady, so a later completed download
                    // plays at once; Ready and Downloaded just show play. For None, another user's
                    // work offers download while an own work offers play directly. Any other
                    // status leaves the label untouched.
                    when (status) {
                        ResourceStatus.None -> {
                            dismissWhenReady = true
                            tvProgress.text = c.getString(
                                if (!brief.ugcOwn) R.string.ugc_preview_download else R.string.ugc_preview_play
                            )
                        }
                        ResourceStatus.Downloading -> {
                            dismissWhenReady = true
                            // The view model exists only after a download tap, so on first open
                            // this shows "0 %".
                            val progress = paintingViewModel?.paintingTaskProgress?.value ?: 0
                            tvProgress.text = "$progress %"
                        }
                        ResourceStatus.Ready -> {
                            dismissWhenReady = false
                            tvProgress.text = c.getString(R.string.ugc_preview_play)
                        }
                        ResourceStatus.Downloaded -> {
                            dismissWhenReady = false
                            tvProgress.text = c.getString(R.string.ugc_preview_play)
                        }
                        else -> {
                        }
                    }
                }

                override fun onError(e: Throwable) {
                }
            })

        // Loaded independently of the brief lookup, so the picture can appear before the other
        // views are bound.
        if (previewUrl.isNotEmpty()) {
            Glide.with(c)
                .load(previewUrl)
                .override(ivPreview.width, ivPreview.height)
                .into(ivPreview)
        }

        // One listener serves both download and play; it picks the action by the label currently
        // shown.
        tvProgress.setOnClickListener(onClickListener)

        // Shows a sign-in tip and records the pending action instead of deleting.
        tvDelete.setOnClickListener {
            pendingLogInAction = "click_delete_button"
            ToastHolder.makeText(c, R.string.ugc_delete_log_in_tips, Toast.LENGTH_SHORT).show()
            trackButtonCLick("delete")
        }

        // Toggles the like. The icon and count change at once on the main thread. The request and
        // the database write run in a detached coroutine, and a failure there only prints the
        // stack trace.
        ivLike.setOnClickListener {
            val task = taskBrief ?: return@setOnClickListener
            val isLike = !task.ugcLiked
            CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                // 1 likes and -1 unlikes; this is the value passed to likeUgc.
                val type = if (isLike) 1 else -1
                try {
                    (RequestManager.commonApi.value as CommonApi).likeUgc(task.id, type).execute()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // When the request fails, nothing is saved and the lists are not refreshed.
                    return@launch
                }
                // The saved row mirrors the brief with the new liked flag, and keeps its stored
                // resource status and watermark state.
                val resource = ResourceState(
                    key = task.id,
                    title = task.title,
                    preview = task.preview,
                    previewClean = task.previewClean,
                    previewSquare = task.previewSquare,
                    previewFinish = task.previewFinish,
                    finish = task.finish,
                    url = task.url,
                    status = TaskStorage.getResourceStatus(task.id).name,
                    statusDesc = "",
                    collect = task.isCollect,
                    collectTime = task.collectTime,
                    sub_script = task.sub_script,
                    sub_new = task.subNew,
                    taskType = task.taskType,
                    previewAnimation = task.previewAnimation,
                    showGray = task.showGray,
                    diamondPrice = task.diamondPrice,
                    music = task.music,
                    createdTime = task.createdAt,
                    likes = task.likes,
                    owner = task.owner,
                    ugcReported = task.ugcReported,
                    ugcLiked = isLike,
                    ugcOwn = task.ugcOwn,
                    blind = task.blind,
                    animUrl = task.animUrl,
                )
                // Set after construction because it is not among the arguments passed above.
                resource.removeWatermark = TaskStorage.isWatermarkRemoved(task.id)
                com.norsalix.art.database.PaintingDataBase.getInstance().resourceStatusDao()
                    .save(resource)

                // The refresh runs on Main as a child of the IO coroutine, after the row is saved.
                launch(Dispatchers.Main) {
                    PaintingTaskManager.refreshUgcLists(true)
                    PaintingTaskManager.refreshDoneTaskList()
                }
            }

            // Changes the shared brief object, so the next tap toggles from the new value. Count
            // example: likes 5 and now liked shows 6; unliking again shows 5.
            task.ugcLiked = isLike
            if (task.ugcLiked) {
                ivLike.setImageResource(R.drawable.ic_like_liked)
            } else {
                ivLike.setImageResource(R.drawable.ic_like_normal)
            }
            val finalBrief = task
            val isLiked = finalBrief.ugcLiked
            var likeCount = finalBrief.likes
            if (isLiked) {
                likeCount += 1
            }
            tvLikeCount.text = likeCount.toString()

            trackButtonCLick("like")
        }

        ivReport.setOnClickListener {
            // With no activity there is no fragment manager, and the click does nothing, not even
            // tracking.
            val fragmentManager = activity?.supportFragmentManager ?: return@setOnClickListener
            val reportDialog = UgcReportConfirmDialogFragment()
                .apply {
                    setCancelable(false)
                    setConfirmListener(object : UgcReportConfirmDialogFragment.ConfirmListener {
                        override fun onConfirm() {
                            // Runs only after the user confirms in the report dialog.
                            CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                                try {
                                    (RequestManager.commonApi.value as CommonApi).reportUgc(id).execute()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // A failed report leaves this dialog open and storage
                                    // unchanged.
                                    return@launch
                                }
                                // The brief is saved with true only after the server accepts the
                                // report. The lists then refresh and this dialog closes on Main.
                                taskBrief?.let {
                                    TaskStorage.saveTask(it, true)
                                }
                                launch(Dispatchers.Main) {
                                    PaintingTaskManager.refreshUgcLists(false)
                                    PaintingTaskManager.refreshDoneTaskList()
                                    this@UgcPreviewDialogFragment.dismissAllowingStateLoss()
                                }
                            }
                        }
                    })
                }
            reportDialog.show(fragmentManager, "ugc_report_confirm")
            trackButtonCLick("report")
        }

        ivShare.setOnClickListener {
            shareFinishedImage()
            trackButtonCLick("share")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            114 -> {
                activity ?: return
                arguments?.getString(KEY_ID)
            }
        }
    }

    /**
     * Asks for confirmation first; OwnUgcDeleteListener performs the server delete and the local
     * cleanup.
     */
    private fun deleteOwnUgc(id: String) {
        val act = activity ?: return
        val fragmentManager = act.supportFragmentManager
        val delDialog = DeleteConfirmDialogFragment()
            .apply {
                setCancelable(false)
                setDeleteConfirmListener(OwnUgcDeleteListener(id, this@UgcPreviewDialogFragment, act))
            }
        delDialog.show(fragmentManager, "ugc_delete_confirm")
    }

    /**
     * Login failures during the sync reach SyncLoginFailCallback, which shows a toast and reports
     * FAILED.
     */
    private fun syncAll(force: Boolean) {
        val act = activity ?: return
        SyncManager.syncAll(act, SyncLoginFailCallback(act, this), force)
    }

    /**
     * Same failure handling as syncAll, but through UploadLoginFailCallback.
     */
    private fun uploadAllData() {
        val act = activity ?: return
        SyncManager.uploadAllData(act, UploadLoginFailCallback(act, this))
    }


    /**
     * Branches on the label text. The download label creates the view model for this id and starts
     * observing its progress. The play label hands off to onActionListener and closes. A
     * percentage label such as "40 %" matches neither branch, so taps during a download are only
     * tracked.
     */
    private val onClickListener = View.OnClickListener {
        val c = activity ?: return@OnClickListener
        when (tvProgress.text) {
            getString(R.string.ugc_preview_download) -> {
                val id = arguments?.getString(KEY_ID) ?: ""
                val paintingViewModel =
                    ViewModelProvider(this, PaintingTaskViewModelFactory(c.application, id))
                        .get(PaintingTaskViewModel::class.java)
                this.paintingViewModel = paintingViewModel
                // Observed with the fragment as lifecycle owner, so updates stop with its
                // lifecycle; each value goes to updateProgress.
                paintingViewModel?.paintingTaskProgress?.observe(this) {
                    updateProgress(it)
                }
            }
            getString(R.string.ugc_preview_play) -> {
                onActionListener?.onAction()
                dismissAllowingStateLoss()
            }
        }
        trackButtonCLick("download&play")
    }

    /**
     * Overridden so every close path, including the delete and report callbacks, also hides the
     * spinner and disposes any running share.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        hideProgress()
        shareDisposable?.dispose()
    }

    private fun hideProgress() {
        progressView.visibility = View.GONE
    }

    private fun showProgress() {
        progressView.visibility = View.VISIBLE
    }

    /**
     * No event is logged when the id argument is missing.
     */
    private fun trackButtonCLick(btnText: String) {
        val cardName = arguments?.getString(KEY_ID) ?: return
        EventTracker.logEvent("UGC_ImageMessage_onClick", ParseUtils.buildBundle("cardName", cardName, "btn_text", btnText))
    }

    /**
     * Fullscreen is set on the host activity's window, while the frameless transparent style
     * applies to this dialog.
     */
    private fun setSystemUiVisibility() {
        activity?.apply {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        setStyle(STYLE_NO_FRAME, R.style.TransparentTheme)
    }

    /**
     * Called with each progress value. Below 100, and while status is not Ready or Downloaded, it
     * shows a percentage. Otherwise it plays and closes if the resource was missing at open. If
     * the resource was already present, it shows play and rereads the status.
     */
    private fun updateProgress(progress: Int) {
        val c = activity ?: return
        if (progress < 100 && status != ResourceStatus.Ready && status != ResourceStatus.Downloaded) {
            // Shows the LiveData's current value, which equals the delivered progress when this is
            // called from the observer.
            val taskDownloadProgress = paintingViewModel?.paintingTaskProgress?.value ?: 0
            tvProgress.text = "$taskDownloadProgress %"
            return
        }

        if (dismissWhenReady) {
            onActionListener?.onAction()
            dismissAllowingStateLoss()
        } else {
            tvProgress.text = c.getString(R.string.ugc_preview_play)
            // Only statuses that can still change are reread from storage.
            if (status == ResourceStatus.None || status == ResourceStatus.Downloading) {
                updateStatus()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateStatus() {
        val c = activity ?: return
        val taskBrief = taskBrief ?: return
        CoroutineScope(SupervisorJob()).launch(Dispatchers.Main) {
            status = withContext(Dispatchers.IO) { TaskStorage.getResourceStatus(taskBrief.id) }
            when (status) {
                ResourceStatus.None -> {
                    dismissWhenReady = true
                    tvProgress.text = c.getString(
                        if (!taskBrief.ugcOwn) R.string.ugc_preview_download else R.string.ugc_preview_play
                    )
                }
                ResourceStatus.Downloading -> {
                    dismissWhenReady = true
                    val progress = paintingViewModel?.paintingTaskProgress?.value ?: 0
                    tvProgress.text = "$progress %"
                }
                ResourceStatus.Ready -> {
                    dismissWhenReady = false
                    tvProgress.text = c.getString(R.string.ugc_preview_play)
                }
                ResourceStatus.Downloaded -> {
                    dismissWhenReady = false
                    tvProgress.text = c.getString(R.string.ugc_preview_play)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Writes the preview shown in this dialog to the cache file share.jpg and passes it to
     * ShareHelper with request code 112. The spinner stays visible until the share completes or
     * fails.
     */
    private fun shareFinishedImage() {
        val c = activity ?: return
        val taskBrief = taskBrief ?: return
        val previewUrl = arguments?.getString(KEY_PREVIEW, "") ?: ""
        showProgress()
        BannerObservable(CompletableOnSubscribe { result ->
            var fos: FileOutputStream? = null
            try {
                // The file name is fixed, so each share overwrites the previous file.
                val file = File(c.cacheDir, "share.jpg")
                // The blocking Glide get below is acceptable because the work is subscribed on the
                // IO scheduler.
                fos = FileOutputStream(file)
                // The picture the dialog shows, as the finish screen writes its share file.
                Glide.with(c).asBitmap().load(previewUrl).submit().get()
                    .compress(Bitmap.CompressFormat.PNG, 90, fos)
                fos.flush()
                ShareHelper.shareImage(c, file, 112, taskBrief.id)
                result.onComplete()
            } catch (e: Exception) {
                result.tryOnError(e)
            } finally {
                // Closes the stream on success and on failure; a null stream means the file never
                // opened.
                fos?.close()
            }
        }).subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Subscription2) {
                    // Kept so dismissAllowingStateLoss can cancel the share.
                    shareDisposable = d
                }

                override fun onComplete() {
                    hideProgress()
                }

                override fun onError(e: Throwable) {
                    ToastHolder.makeText(c, c.getString(R.string.toast_message_share_fail) + e.message, Toast.LENGTH_SHORT)
                        .show()
                    // Report the failure to Crashlytics for a remotely configured share of users
                    val remoteConfigManager = FirebaseRemoteConfigManager.instance
                    val reportRatio = remoteConfigManager.getLong(
                        "non_fatal_report_ratio",
                        remoteConfigManager.defaultValues["non_fatal_report_ratio"] as Long
                    )
                    // The ratio is a percentage. A value of 0 or below counts as 100, so every
                    // failure is recorded. A value of 30 records a failure when nextInt(0, 100)
                    // returns 0 through 29, which is about 30 percent of failures.
                    if ((if (reportRatio <= 0L) 100L else reportRatio).toInt() > Random.nextInt(0, 100)) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    hideProgress()
                    ParseUtils.logEventWithParam("type", "Failed to share image", EventTracker.Companion, "ErrorMessage_onCreate")
                }
            })
    }

    /**
     * Implemented by the host to start the painting when the user picks play, or when a download
     * finishes with dismissWhenReady set.
     */
    interface OnActionListener {
        fun onAction()
    }

    var onActionListener: OnActionListener? = null

    /**
     * Holds the fragment and the activity so the delete can finish after the confirm dialog has
     * closed.
     */
    private class OwnUgcDeleteListener(private val id: String,
                                       private val fragment: UgcPreviewDialogFragment,
                                       private val act: FragmentActivity
    ) : DeleteConfirmDialogFragment.DeleteConfirmListener {
        override fun onConfirm() {
            CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                // A one-element list joined with commas is just the id itself.
                val ids = listOf(id)
                try {
                    (RequestManager.commonApi.value as CommonApi).deleteUgc(
                        ids.joinToString(",")
                    ).execute()
                    launch(Dispatchers.Main) {
                        // Local deletion and the list refreshes run only when the server call
                        // returns without throwing; the dialog then closes.
                        PaintingTaskManager.deleteTask(id, true, true, LocalDeleteCallback(fragment, act))
                        PaintingTaskManager.refreshUgcLists(false)
                        PaintingTaskManager.refreshDoneTaskList()
                        fragment.dismissAllowingStateLoss()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any exception during the call shows a toast on Main and leaves the dialog
                    // open.
                    launch(Dispatchers.Main) {
                        ToastHolder.makeText(act, R.string.toast_message_delete_task_fail, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        override fun onCancel() {
        }

        /**
         * Runs the same way whatever success is: it saves the brief with true in the background,
         * then notifies listeners of the "type_my_work" data.
         */
        private class LocalDeleteCallback(private val fragment: UgcPreviewDialogFragment, private val act: FragmentActivity) :
            PaintingTaskManager.DeleteCallback {
            override fun onResult(success: Boolean) {
                val brief = fragment.taskBrief
                if (brief != null) {
                    CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
                        TaskStorage.saveTask(brief, true)
                    }
                }
                DataSyncManager.notifyDataChanged(act, "type_my_work")
            }
        }
    }

    /**
     * Both login callbacks behave identically: a long toast, then a FAILED result reported to
     * SyncManager.
     */
    private class SyncLoginFailCallback(private val act: FragmentActivity,
                                        private val fragment: UgcPreviewDialogFragment
    ) : SyncManager.LoginCallback {
        override fun onError(throwable: Throwable) {
            ToastHolder.makeText(act, fragment.getString(R.string.log_in_failed), Toast.LENGTH_LONG).show()
            SyncManager.reportResult(act, "FAILED")
        }
    }

    private class UploadLoginFailCallback(private val act: FragmentActivity,
                                          private val fragment: UgcPreviewDialogFragment
    ) : SyncManager.LoginCallback {
        override fun onError(throwable: Throwable) {
            ToastHolder.makeText(act, fragment.getString(R.string.log_in_failed), Toast.LENGTH_LONG).show()
            SyncManager.reportResult(act, "FAILED")
        }
    }
}
