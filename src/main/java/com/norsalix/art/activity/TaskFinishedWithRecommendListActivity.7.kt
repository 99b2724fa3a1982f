package com.norsalix.art.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.FinishScreenHelper
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.FinishWithRecommendListAdapter
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.viewmodel.XmasTokenViewModel
import com.norsalix.art.viewmodel.XmasTokenViewModelFactory
import java.util.ArrayDeque
import java.util.ArrayList

class TaskFinishedWithRecommendListActivity : BaseActivity() {
    private val taskClickListener = object : RecommendItemClickHandler {
        override fun onJigsawItemClick(item: PaintingTaskBrief, itemPosition: Int) {
            // Only a resolvable category opens the main screen. An unknown category makes the
            // click do nothing.
            val taskBrief: PaintingTaskBrief = item ?: return
            // The festival event is logged in addition to the navigation below.
            if (isCertainFestival)
                EventTracker.logEvent(getTrackLayout() + "_onClick", Bundle().apply {
                    putString("button", "backToMainMenu")
                    putString("name", "thanksgiving")
                    putString("value", taskBrief.key)
                })
            PaintingCategoryManager.getCategoryIdByResId(taskBrief.cat)?.let {
                val bundle = Bundle()
                bundle.putString("change_category_id", it.id)
                bundle.putInt("change_category_position", it.position)
                bundle.putString("change_task_id", taskBrief.id)
                val packageName = packageName
                startMainActivity(packageName, ActivityFlag.CHANGE_CATEGORY, bundle)
                // Leaves the handler as soon as navigation has started.
                return
            }
        }
    }
    private lateinit var rewardNotifyView: RewardNotifyView

    private var clContainer: ConstraintLayout? = null
    private var ivDownload: AppCompatImageView? = null
    private var tvDownload: AppCompatTextView? = null
    private var ivShareVideo: AppCompatImageView? = null
    private var tvShareVideo: AppCompatTextView? = null

    private var ivHeader: AppCompatImageView? = null
    private var ivPreviewBg: AppCompatImageView? = null
    private var lottiePreviewAnimation: LottieAnimationView? = null

    private var ivShare: AppCompatImageView? = null
    private var tvShare: AppCompatTextView? = null
    private var tvContinue: AppCompatTextView? = null
    private var tvSetAsWallpaper: AppCompatTextView? = null

    private var vsGift: ViewStub? = null
    private var ivTagLabel: AppCompatImageView? = null

    private var ivWaterMark: AppCompatImageView? = null
    private var ivVideoController: AppCompatImageView? = null

    private var clDailyQuest: ConstraintLayout? = null
    private var clThanksGivingCard: ConstraintLayout? = null
    private var tvLeaveMessage: AppCompatEditText? = null
    private var clFestivalInfoContainer: ConstraintLayout? = null
    private var tvFestivalInfoTitle: AppCompatTextView? = null
    private var pbFestivalInfoProgress: ProgressBar? = null
    private var tvFestivalInfoProgress: AppCompatTextView? = null
    private var tvFestivalInfoDescription: AppCompatTextView? = null

    private var clDiamondAddContainer: ConstraintLayout? = null
    private var tvDiamondCount: AppCompatTextView? = null
    private var animDiamondCount: AppCompatTextView? = null
    private var hintAnimation: RelativeLayout? = null
    private var tvHintCount: AppCompatTextView? = null
    private var hintImage: ImageView? = null



    private var currentTask: PaintingTask? = null
    private var taskType = 0
    private var isCertainFestival = false
    private lateinit var xmasTokenViewModel: XmasTokenViewModel

    var nextPaintingTaskList: List<PaintingTaskBrief> = ArrayList()
    var adapter: FinishWithRecommendListAdapter? = null
    private fun setupViews() {
        // A missing extra becomes an empty string rather than null.
        val taskId = intent.getStringExtra("extra_id").orEmpty()

        rewardNotifyView = findViewById(R.id.reward_notify)
        if (isCertainFestival) {
            // Every view here comes from the adapter. With a null adapter these fields stay null,
            // and their listeners and state are never set.
            tvLeaveMessage = adapter?.getViewInFinishActivity(R.id.tv_leave_message) as AppCompatEditText?
            clThanksGivingCard = adapter?.getViewInFinishActivity(R.id.tg_card) as ConstraintLayout?
            tvLeaveMessage?.addTextChangedListener(object : TextWatcher {
                private val tf: Typeface = Typeface.createFromAsset(
                    assets,
                    "fonts/PreludeFLF-Bold.ttf"
                )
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

                // Keeps the message within three lines. A wrap past two lines raises maxOffset by
                // 2 (capped at 4, so at most two steps) and records the length from before that
                // edit. Shrinking back under three lines undoes one step once the text is no
                // longer than that recorded length.
                override fun afterTextChanged(s: Editable) {
                    tvLeaveMessage?.let {
                        if (it.layout != null) {
                            val lineCount = it.layout.lineCount
                            // Taken before lastLength is overwritten, so this is the length from
                            // the previous call, before the text wrapped.
                            val extendLength = lastLength
                            lastLength = it.text?.length ?: 0
                            val extendOffset: Float = maxOffset
                            // maxOffset moves only in steps of 2 from 0, so the check below 4
                            // allows at most two extensions.
                            if (lineCount > 2 && extendOffset < 4.0f) {
                                maxOffset += 2.0f
                                lengthHistory.push(extendLength)
                            } else if (lineCount < 3) {
                                it.text?.let { text ->
                                    val currentLength = text.length
                                    if (lengthHistory.size > 0) {
                                        // The most recently pushed length is the threshold for
                                        // undoing the latest extension. Older entries wait until
                                        // this one is popped.
                                        val oldLength = lengthHistory.peek()
                                        if (oldLength != null) {
                                            // Deleting back to the length recorded at the wrap, or
                                            // below, removes one step. Otherwise the text still
                                            // needs the extra room.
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
                                // Editing the Editable inside afterTextChanged calls this watcher
                                // again, so each pass removes one character while the layout still
                                // reports more than three lines.
                                it.text?.let { text ->
                                    text.delete(text.length - 1, text.length)
                                }
                            }
                        }
                    }
                    // The sign event is logged once per activity instance, on the first edit,
                    // however many characters are typed.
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
        tvShareVideo?.setOnClickListener { onShareVideoTextClick(this, it)}

        ivShare = adapter?.getViewInFinishActivity(R.id.iv_share) as AppCompatImageView?
        ivShare?.isEnabled = currentTask != null
        ivShare?.setOnClickListener { onShareIconClick(this, it)}
        tvShare = adapter?.getViewInFinishActivity(R.id.tv_share) as AppCompatTextView?
        tvShare?.isEnabled = currentTask != null
        tvShare?.setOnClickListener { onShareTextClick(this, it)}

        // task type 2 shows its preview without background image at a 4:3 ratio
        if (taskType == 2) {
            // Resource id 0 clears the background image.
            ivPreviewBg?.setImageResource(0)
            val constraintSet = ConstraintSet()
            // The container's current constraints are copied, so only the ratio changes when they
            // are applied back.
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
            ivWaterMark?.setOnClickListener { onWaterMarkClick(this, it)}
        }
        ivVideoController = adapter?.getViewInFinishActivity(R.id.iv_video_controller) as AppCompatImageView?
        ivVideoController?.setOnClickListener { onVideoControllerClick(this, taskId, it)}
        updateVideoControllerButton()

        clDailyQuest = adapter?.getViewInFinishActivity(R.id.daily_quest) as ConstraintLayout?
        clFestivalInfoContainer = adapter?.getViewInFinishActivity(R.id.cl_festival_container) as ConstraintLayout?
        tvFestivalInfoTitle = adapter?.getViewInFinishActivity(R.id.tv_festival_title) as AppCompatTextView?
        tvFestivalInfoTitle?.post { onFestivalTitleReady(this)}
        pbFestivalInfoProgress = adapter?.getViewInFinishActivity(R.id.pb_festival_complete_progress) as ProgressBar?
        tvFestivalInfoProgress = adapter?.getViewInFinishActivity(R.id.tv_festival_progress) as AppCompatTextView?
        tvFestivalInfoDescription = adapter?.getViewInFinishActivity(R.id.tv_festival_description) as AppCompatTextView?
        // Initialize XmasTokenViewModel
        val factory = XmasTokenViewModelFactory(this.application)
        // The provider returns the same view model for this activity across configuration changes.
        // It does not create a new one each time.
        xmasTokenViewModel = ViewModelProvider(this, factory).get(XmasTokenViewModel::class.java)

        // Observe LiveData from ViewModel
        xmasTokenViewModel.getTokenCount().observe(this, { onTokenCountChanged(this, it)})

        clDiamondAddContainer = adapter?.getViewInFinishActivity(R.id.cl_diamond_add_container) as ConstraintLayout?
        clDiamondAddContainer?.apply {
            // The diamond container starts hidden and becomes visible only by code elsewhere.
            visibility = View.GONE
            setOnClickListener { onDiamondAddClick(this@TaskFinishedWithRecommendListActivity, it)}
        }
        tvDiamondCount = adapter?.getViewInFinishActivity(R.id.tv_diamond_count) as AppCompatTextView?
        animDiamondCount = adapter?.getViewInFinishActivity(R.id.anim_diamond_count) as AppCompatTextView?
        hintImage = adapter?.getViewInFinishActivity(R.id.light) as ImageView?
        hintAnimation = adapter?.getViewInFinishActivity(R.id.hint_animation) as RelativeLayout?
        tvHintCount = adapter?.getViewInFinishActivity(R.id.tv_hint_count) as AppCompatTextView?
        FinishScreenHelper.prepare()

        // Runs last, after every view field above has been assigned.
        initTransition(taskId)
    }

    /**
     * Reset only when the activity is recreated.
     */
    private var reportedSign: Boolean = false

    private fun onFirstRecommendClick(view: View) {
        // getOrNull makes the click a no-op when the list has fewer entries than needed.
        nextPaintingTaskList.getOrNull(0)?.let {
            taskClickListener.onJigsawItemClick(it, 0)
        }
    }

    private fun onSecondRecommendClick(view: View) {
        nextPaintingTaskList.getOrNull(1)?.let {
            taskClickListener.onJigsawItemClick(it, 0)
        }
    }


}
