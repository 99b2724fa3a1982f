/*
 * Shows a festival dialog where tokens are exchanged for hint and diamond rewards, with a live
 * countdown to the festival's end and two task buttons. ViewModels are created in onCreate and
 * must exist before onViewCreated binds the views, wires the clicks and starts the observers. The
 * unlimited-hint flag from billing is shared state: it decides which rewards the descriptions, the
 * six exchange tiers and the reward animation show. An exchange click checks the token balance,
 * asks for confirmation, then spends the tokens, grants the rewards and plays the animation. The
 * countdown coroutine and the animator set run until onDestroyView cancels them.
 */
package com.norsalix.art.activity.fragment

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.view.XmasFestivalExchangeView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.norsalix.art.viewmodel.XmasTokenViewModel
import com.norsalix.art.viewmodel.XmasTokenViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.TimeUnit

class FestivalDialogFragment : BaseDialogFragment() {
    /**
     * Callbacks for the two task buttons; the dialog dismisses itself right after calling either
     * one.
     */
    interface OnActionListener {
        fun onGoPaintingClicked()

        fun onShareClicked()
    }

    /**
     * Per-second countdown loop started by updateCountdownTime; it is cancelled in onDestroyView
     * so it stops touching views that no longer exist.
     */
    private var countDownJob: Job? = null

    /**
     * One animator set is reused for every reward animation, so a new exchange cancels any
     * animation still running before the next one starts.
     */
    private val animatorSet = AnimatorSet()

    /**
     * Zero means the end time has not been computed yet; updateCountdownTime fills it in once and
     * keeps it for this fragment instance.
     */
    private var festivalEndTimeMillis: Long = 0

    /**
     * Mirrors the billing LiveData and is read when rewards are described, shown on the tiers,
     * granted and animated.
     */
    private var isUnlimitedHints = false

    private lateinit var ivClose: AppCompatImageView
    private lateinit var tvTitle: AppCompatTextView
    private lateinit var tvCountdownDayCount: AppCompatTextView
    private lateinit var tvCountdownDay: AppCompatTextView
    private lateinit var tvCountdownTime: AppCompatTextView
    private lateinit var tvDescriptionDiamondCount: AppCompatTextView
    private lateinit var tvDescriptionHintCount: AppCompatTextView
    private lateinit var ivDescriptionHint: AppCompatImageView
    private lateinit var tvTaskGoPainting: AppCompatTextView
    private lateinit var tvTaskGoShare: AppCompatTextView
    private lateinit var tvRewardCurrentCount: AppCompatTextView
    private lateinit var ivExchangeAnimation: AppCompatImageView
    private lateinit var exchangeView5: XmasFestivalExchangeView
    private lateinit var exchangeView50: XmasFestivalExchangeView
    private lateinit var exchangeView100: XmasFestivalExchangeView
    private lateinit var exchangeView150: XmasFestivalExchangeView
    private lateinit var exchangeView200: XmasFestivalExchangeView
    private lateinit var exchangeView250: XmasFestivalExchangeView

    private lateinit var xmasTokenViewModel: XmasTokenViewModel
    private lateinit var billingViewModel: BillingViewModel
    private lateinit var diamondViewModel: DiamondViewModel
    private lateinit var hintViewModel: HintRewardViewModel

    /**
     * Set by the host before the user taps a task; if it is null, the task buttons only dismiss
     * the dialog.
     */
    var onActionListener: OnActionListener? = null
    /**
     * Builds a new list on each read, so it can only be used after onViewCreated has assigned all
     * six lateinit tier views.
     */
    private val exchangeViewList: List<XmasFestivalExchangeView>
        get() = listOf(
            exchangeView5,
            exchangeView50,
            exchangeView100,
            exchangeView150,
            exchangeView200,
            exchangeView250
        )

    // region Util

    private val todayDate: String
        get() {
            // A new formatter is built on each read; the yyyy-MM-dd string in the default locale
            // must match the format of the entries in the stored share-date set.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return simpleDateFormat.format(Date())
        }

    // endregion

    companion object {
        private val LOG_TAG = FestivalDialogFragment::class.java.simpleName
        private const val EXTRA_FROM = "extra_from"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets fullscreen on the host activity's window. setStyle runs here because the dialog
        // style must be set before the dialog is created.
        setSystemUiVisibility()
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)

        // With no activity, the method returns before any ViewModel is created, and onViewCreated
        // returns early on the same condition.
        val activity: FragmentActivity = activity ?: return

        // Each ViewModel is scoped to this fragment through ViewModelProvider(this), so it lasts
        // as long as the fragment and not just its view.
        xmasTokenViewModel = ViewModelProvider(
            this, XmasTokenViewModelFactory(activity.application)
        ).get(XmasTokenViewModel::class.java)
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        diamondViewModel = ViewModelProvider(
            this, DiamondViewModelFactory(activity.application)
        ).get(DiamondViewModel::class.java)
        hintViewModel = ViewModelProvider(
            this, HintRewardViewModelFactory(activity.application)
        ).get(HintRewardViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_xmas_token_exchange, container)

        dialog?.apply {
            window?.let {
                ParseUtils.setWindowFlags(window = it)
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        countDownJob?.cancel()

        animatorSet.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity: FragmentActivity = activity ?: return

        ivClose = view.findViewById(R.id.iv_close)
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        tvTitle = view.findViewById(R.id.tv_title)
        tvTitle.apply {
            // The height is zero until layout, so the gradient is built in a posted block after
            // measuring. It runs vertically from the top (start colour) to the bottom (end
            // colour), and invalidate redraws the text with the new shader.
            post {
                val shader = LinearGradient(
                    0f, 0f, 0f, height.toFloat(), intArrayOf(
                        ContextCompat.getColor(
                            activity,
                            R.color.finish_activity_festival_information_title_text_color_start
                        ),
                        ContextCompat.getColor(
                            activity,
                            R.color.finish_activity_festival_information_title_text_color_end
                        )
                    ), null, Shader.TileMode.CLAMP
                )
                paint.shader = shader
                invalidate()
            }
        }

        tvCountdownDayCount = view.findViewById(R.id.tv_countdown_day_count)
        tvCountdownDay = view.findViewById(R.id.tv_countdown_day)
        tvCountdownTime = view.findViewById(R.id.tv_countdown_time)
        tvDescriptionDiamondCount = view.findViewById(R.id.tv_description_2_1)
        tvDescriptionHintCount = view.findViewById(R.id.tv_description_2_2)
        ivDescriptionHint = view.findViewById(R.id.iv_description_2_2)

        tvTaskGoPainting = view.findViewById(R.id.tv_task_1_go)
        tvTaskGoPainting.setOnClickListener {
            onActionListener?.onGoPaintingClicked()
            dismissAllowingStateLoss()
        }

        tvTaskGoShare = view.findViewById(R.id.tv_task_2_share)
        tvTaskGoShare.setOnClickListener {
            onActionListener?.onShareClicked()
            dismissAllowingStateLoss()
        }

        // The share task is allowed once a day: if today's date string is already in the stored
        // set, the button is disabled and relabelled.
        val today = todayDate
        val preferences = PrefsExtensions.wrapPreferences(
            activity.applicationContext.getSharedPreferences(
                "misc_prefs",
                Context.MODE_PRIVATE
            )
        )
        val setDate = HashSet(
            ParseUtils.getStringSetOrEmpty(preferences, "pref2020XmasFestivalShareDateSet")
        )
        if (setDate.contains(today)) {
            tvTaskGoShare.isEnabled = false
            tvTaskGoShare.text = getString(R.string.festival_dialog_task_share_button_disable)
        }

        tvRewardCurrentCount = view.findViewById(R.id.tv_reward_current_count)

        ivExchangeAnimation = view.findViewById(R.id.iv_exchange_animation)

        exchangeView5 = view.findViewById(R.id.exchange_view_5)
        exchangeView50 = view.findViewById(R.id.exchange_view_50)
        exchangeView100 = view.findViewById(R.id.exchange_view_100)
        exchangeView150 = view.findViewById(R.id.exchange_view_150)
        exchangeView200 = view.findViewById(R.id.exchange_view_200)
        exchangeView250 = view.findViewById(R.id.exchange_view_250)

        exchangeView5.apply {
            setOnClickListener { onExchangeViewClicked(exchangeView5) }
        }

        exchangeView50.setOnClickListener { onExchangeViewClicked(exchangeView50) }
        exchangeView100.setOnClickListener { onExchangeViewClicked(exchangeView100) }
        exchangeView150.setOnClickListener { onExchangeViewClicked(exchangeView150) }
        exchangeView200.setOnClickListener { onExchangeViewClicked(exchangeView200) }
        exchangeView250.setOnClickListener { onExchangeViewClicked(exchangeView250) }

        // Fills in the views once using the default flag (false); the billing observer below
        // refreshes them when the real value arrives.
        updateLastReward()
        updateExchangeView()
        updateCountdownTime()

        // Uses the fragment as the lifecycle owner, so the token label updates whenever the count
        // changes while the fragment is active.
        xmasTokenViewModel.tokenCount.observe(this) {
            tvRewardCurrentCount.text = it.toString()
        }

        // The field is set first because both update methods read it, not the lambda argument.
        billingViewModel.unlimitedHintLiveData.observe(this) { isUnlimitedHint ->
            isUnlimitedHints = isUnlimitedHint
            updateLastReward()
            updateExchangeView()
        }
    }

    // Adds 500 tokens; no view is wired to it.
    private fun onTokenLongClick(): Boolean {
        xmasTokenViewModel.addTokenCount(500)
        return true
    }

    // region OnClickListener

    private fun onExchangeViewClicked(c: XmasFestivalExchangeView) {
        val activity: FragmentActivity = activity ?: return

        // Each tier's own cost, such as 5 or 50 tokens, is both the balance check and the amount
        // spent after confirmation.
        val count = c.consumeCount

        if (xmasTokenViewModel.hasEnoughToken(count)) {
            FestivalConfirmDialogFragment().apply {
                // The confirm dialog cannot be cancelled by tapping outside it or pressing back,
                // so it stays open until one of its own actions is chosen.
                isCancelable = false
                val bundle = Bundle()
                bundle.putInt("extra_consume_count", count)
                arguments = bundle

                setOnActionListener(object : FestivalConfirmDialogFragment.ActionListener {
                    override fun onConfirm() {
                        // The tokens are spent only on confirmation. isUnlimitedHints is read when
                        // onConfirm runs, not when the tier was tapped.
                        xmasTokenViewModel.consumeToken(count)

                        // The pair holds hints first and diamonds second; a zero entry skips that
                        // grant, so a tier can give only one kind of reward.
                        val reward = c.getReward(isUnlimitedHints)
                        val hintRewardCount = reward.first.toInt()
                        val diamondCount = reward.second.toInt()

                        if (hintRewardCount > 0) {
                            hintViewModel.addHintRewardCount(hintRewardCount)
                        }

                        if (diamondCount > 0) {
                            diamondViewModel.addDiamondCount(diamondCount)
                        }

                        showExchangeAnimation(count, isUnlimitedHints)
                    }
                })
            }.show(activity.supportFragmentManager, "festival")
        } else {
            // No confirmation is shown when the balance is too low; a long toast appears instead.
            ToastHolder.makeText(activity, R.string.festival_dialog_insufficient, Toast.LENGTH_LONG)
                .show()
        }
    }

    // endregion

    // region View

    private fun setSystemUiVisibility() {
        activity?.apply {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    private fun showExchangeAnimation(consumeCount: Int, unlimitedHints: Boolean) {
        // Stops any earlier run so two animations never drive the same image at once.
        animatorSet.cancel()

        val iconResId: Int = if (unlimitedHints) {
            // The tier cost picks the image: 5 gives image 1 and 200 gives image 5, and any other
            // value, such as 250, falls to image 6.
            when (consumeCount) {
                5 -> R.drawable.img_congratulations_reward_1_hint
                50 -> R.drawable.img_congratulations_reward_2_hint
                100 -> R.drawable.img_congratulations_reward_3_hint
                150 -> R.drawable.img_congratulations_reward_4_hint
                200 -> R.drawable.img_congratulations_reward_5_hint
                else -> R.drawable.img_congratulations_reward_6_hint
            }
        } else {
            when (consumeCount) {
                5 -> R.drawable.img_congratulations_reward_1
                50 -> R.drawable.img_congratulations_reward_2
                100 -> R.drawable.img_congratulations_reward_3
                150 -> R.drawable.img_congratulations_reward_4
                200 -> R.drawable.img_congratulations_reward_5
                else -> R.drawable.img_congratulations_reward_6
            }
        }
        ivExchangeAnimation.setImageResource(iconResId)

        // The image starts fully shrunk and transparent so the appear animation grows it from
        // nothing.
        ivExchangeAnimation.scaleX = 0F
        ivExchangeAnimation.scaleY = 0F
        ivExchangeAnimation.alpha = 0F

        ivExchangeAnimation.visibility = View.VISIBLE

        val appearAnimator: ValueAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener {
                val t = it.animatedValue as Float
                ivExchangeAnimation.scaleX = t
                ivExchangeAnimation.scaleY = t
                ivExchangeAnimation.alpha = t
            }
            duration = 240L
        }

        val disappearAnimator: ValueAnimator = ValueAnimator.ofFloat(1F, 0F).apply {
            addUpdateListener {
                val t = it.animatedValue as Float
                ivExchangeAnimation.scaleX = t
                ivExchangeAnimation.scaleY = t
                ivExchangeAnimation.alpha = t
            }
            // Sequential play starts this after the 240 ms appear, then waits 800 ms. For example,
            // the image is full size from 240 ms to 1040 ms and gone by 1520 ms, and it stays
            // VISIBLE with alpha 0.
            startDelay = 240L + 480L + 80L
            duration = 480L
        }

        animatorSet.playSequentially(appearAnimator, disappearAnimator)

        animatorSet.start()
    }

    @SuppressLint("SetTextI18n")
    private fun updateCountdownTime() {
        val activity: FragmentActivity = activity ?: return

        // The end time is a fixed calendar date at local midnight; the Calendar's millisecond
        // field keeps its current value.
        if (festivalEndTimeMillis == 0L) {
            val cl = Calendar.getInstance()
            cl[Calendar.YEAR] = 2021
            cl[Calendar.MONTH] = 0
            cl[Calendar.DAY_OF_MONTH] = 6
            cl[Calendar.HOUR_OF_DAY] = 0
            cl[Calendar.MINUTE] = 0
            cl[Calendar.SECOND] = 0

            festivalEndTimeMillis = cl.timeInMillis
        }

        // Runs on the main dispatcher so views can be updated directly; delay suspends for a
        // second between ticks without blocking the thread.
        countDownJob = CoroutineScope(SupervisorJob()).launch(Dispatchers.Main) {
            while (true) {
                val deltaTime = festivalEndTimeMillis - System.currentTimeMillis()
                // Once the end time has passed, the dialog closes itself and the loop ends.
                if (deltaTime < 0) {
                    dismissAllowingStateLoss()
                    break
                }

                // Whole units come from integer division, and the remainders wrap them. For
                // example, 90,061,000 ms gives day 1; hour 25 % 24 = 1; minute 1501 % 60 = 1;
                // second 90,061 % 60 = 1, shown as 1 day and 01:01:01.
                val day = deltaTime / TimeUnit.DAYS.toMillis(1)
                val hour = deltaTime / TimeUnit.HOURS.toMillis(1) % 24
                val minute = deltaTime / TimeUnit.MINUTES.toMillis(1) % 60
                val second = deltaTime / TimeUnit.SECONDS.toMillis(1) % 60

                if (day < 0) {
                    tvCountdownDayCount.visibility = View.GONE
                    tvCountdownDay.visibility = View.GONE
                } else {
                    tvCountdownDayCount.text = day.toString()
                    tvCountdownDayCount.visibility = View.VISIBLE
                    tvCountdownDay.visibility = View.VISIBLE
                    // The day count picks the plural form of the day label.
                    tvCountdownDay.text =
                        activity.resources.getQuantityString(R.plurals.day, day.toInt())
                }

                // Each field is padded to two digits, so 7 becomes 07 while 12 stays 12.
                val hourStr: String = if (hour < 10L) {
                    "0$hour"
                } else {
                    hour.toString()
                }

                val minuteStr: String = if (minute < 10L) {
                    "0$minute"
                } else {
                    minute.toString()
                }

                val secondStr: String = if (second < 10L) {
                    "0$second"
                } else {
                    second.toString()
                }

                tvCountdownTime.text = "$hourStr:$minuteStr:$secondStr"

                delay(1000L)
            }
        }
    }

    private fun updateExchangeView() {
        for (exchangeView in exchangeViewList) {
            // Each tier gets the current flag so it can show the rewards that match it.
            exchangeView.setIsUnlimitedHints(isUnlimitedHints)
        }
    }

    private fun updateLastReward() {
        // Describes the reward of the top tier for the current flag; the diamond line is always
        // shown.
        val lastReward = xmasTokenViewModel.getLastReward(isUnlimitedHints)

        tvDescriptionDiamondCount.text =
            getString(R.string.festival_dialog_description_2_1, lastReward.diamondCount)

        val hintCount = lastReward.hintCount
        // If the reward has zero hints, the hint text and its icon are both hidden, so no empty
        // hint entry is shown.
        if (hintCount == 0) {
            tvDescriptionHintCount.visibility = View.GONE
            ivDescriptionHint.visibility = View.GONE
        } else {
            tvDescriptionHintCount.text =
                getString(R.string.festival_dialog_description_2_2, hintCount)

            tvDescriptionHintCount.visibility = View.VISIBLE
            ivDescriptionHint.visibility = View.VISIBLE
        }
    }

    // endregion
}
