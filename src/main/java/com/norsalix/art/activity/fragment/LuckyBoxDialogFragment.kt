/*
 * Runs a prize-wheel dialog that allows five spins a day: the first spin is free and the next four
 * each need a rewarded ad. A tap on play reads today's count from preferences, then either spins
 * at once or shows an ad, and the ad's close callback starts the spin. The spin turns the wheel to
 * the chosen reward's stop angle. When it ends, a reward dialog opens and the play is recorded,
 * which refreshes the count text and the button states. getPlayCount and recordPlayed both read
 * and write the same two preference keys, one for the date and one for the count.
 */
package com.norsalix.art.activity.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdManager.AdListener
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.LuckyBoxReward
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.view.AchievementReturnDayView
import com.norsalix.art.view.LoadingView

class LuckyBoxDialogFragment : BaseDialogFragment() {
    companion object {
        private const val EXTRA_FROM = "extra_from"
        private val LOG_TAG = LuckyBoxDialogFragment::class.java.simpleName

        /**
         * Returns how many spins have been used today. A missing or empty stored date counts as
         * today, so a first-time user gets the stored count, which defaults to 0.
         */
        fun getPlayCount(context: Context): Int {
            val today = AchievementReturnDayView.Companion.today()
            var currentDay = HighlightPatternPrefs.getString(context, "pref2021HalloweenLuckyBoxPlayedDate")
            if (currentDay == null) currentDay = today
            if (currentDay.isEmpty()) currentDay = today
            if (currentDay == today) {
                return HighlightPatternPrefs.getInt(context, "pref2021HalloweenLuckyBoxPlayedCount", 0)
            }

            // A stored date earlier than today starts a new day with zero plays
            if (currentDay.isNotEmpty()) {
                // Assumes both dates split on "-" into at least three parts in year, month, day
                // order; a shorter value would throw here.
                val date1 = today.split("-")
                val year1 = date1[0]
                val month1 = date1[1]
                val day1 = date1[2]

                val date2 = currentDay.split("-")
                val year2 = date2[0]
                val month2 = date2[1]
                val day2 = date2[2]

                // The parts are compared as strings, so the order is lexicographic, with year
                // checked first, then month, then day.
                if (year1 > year2
                        || (year1 == year2 && month1 > month2)
                        || (year1 == year2 && month1 == month2 && day1 > day2)) {
                    HighlightPatternPrefs.putString(context,
                            "pref2021HalloweenLuckyBoxPlayedDate", today)
                    HighlightPatternPrefs.putInt(context,
                            "pref2021HalloweenLuckyBoxPlayedCount", 0)
                    return 0
                }
            }

            // Reached only when the stored date sorts after today. Returning 5 makes the play
            // button do nothing and shows zero spins left.
            return 5
        }
    }

    /**
     * Resolved once, when the fragment is constructed, and reused for every preload, readiness
     * check and show on the non-Max path.
     */
    private val unlockAdWrappers = AdLocationMapper.getAdsForLocation("ad_location_unlock")

    private lateinit var ivCancel: AppCompatImageView
    private lateinit var tvTitle: AppCompatTextView
    private lateinit var ivWheel: AppCompatImageView
    private lateinit var tvPlay: AppCompatTextView
    private lateinit var ivVideo: AppCompatImageView
    private lateinit var ivFree: AppCompatImageView
    private lateinit var tvPlayCountLeft: AppCompatTextView
    private lateinit var loadingView: LoadingView

    /**
     * Set true when the spin animation starts and false when it ends or is cancelled, so taps
     * during a spin are ignored.
     */
    private var playing = false
    /**
     * Set when a spin begins and read by showReward after the animation; recordPlayed clears it.
     */
    private var currentReward: LuckyBoxReward? = null

    /**
     * Holds the countdown that waits for an ad to load, so onDestroyView can cancel it.
     */
    private var adTimer: CountDownTimer? = null

    /**
     * Set true just before an ad-earned spin and reset in startLuckyBox after it is passed to
     * getReward.
     */
    private var isWatchAd = false

    private var from: String? = null

    // Weighted random pick over all rewards
    @Suppress("SameParameterValue")
    private fun getReward(watchAd: Boolean): LuckyBoxReward {
        val total = LuckyBoxReward.rewards.map { it.weight }.sum()
        // Picks a point in [0, total) and subtracts weights until it goes negative. With weights 3
        // and 1, total is 4: t=2 gives -1 on the first reward, while t=3 gives 0, then -1 on the
        // second.
        var t = (0 until total).random()
        for (reward in LuckyBoxReward.rewards) {
            t -= reward.weight
            if (t < 0) {
                return reward
            }
        }
        val commonLuckyBoxRewards = LuckyBoxReward.rewards
        return commonLuckyBoxRewards.random()
    }

    private fun loadAd() {
        // Does nothing when the fragment is detached. Otherwise it preloads through the Max path
        // or through the wrapper list, depending on the mediation flag.
        val activity = this.activity ?: return
        if (UnlockStateManager.isMaxMediation("unlock")) {
            AdConfigManager.loadAd(activity, "unlock")
        } else {
            UnlockStateManager.preloadAds(activity, "unlock", unlockAdWrappers)
        }
    }

    /**
     * If the stored date is today, the count goes up by one. Any other date is replaced by today
     * with a count of 1. Both branches refresh the label and buttons, then clear the spin state.
     */
    private fun recordPlayed() {
        val context = this.activity ?: return
        val currentDay = HighlightPatternPrefs.getString(context, "pref2021HalloweenLuckyBoxPlayedDate")
        val today = AchievementReturnDayView.Companion.today()
        if (currentDay == today) {
            val count = HighlightPatternPrefs.getInt(context, "pref2021HalloweenLuckyBoxPlayedCount", 0) + 1
            HighlightPatternPrefs.putInt(context, "pref2021HalloweenLuckyBoxPlayedCount", count)
            updatePlayCountLeft(count)
        } else {
            HighlightPatternPrefs.putString(context, "pref2021HalloweenLuckyBoxPlayedDate", today)
            HighlightPatternPrefs.putInt(context, "pref2021HalloweenLuckyBoxPlayedCount", 1)
            updatePlayCountLeft(1)
        }
        playing = false
        currentReward = null
    }

    private fun rewardDiamond(count: Int) {
        val activity = this.activity
        val fm = activity?.supportFragmentManager ?: return
        // The first argument is the same reward-type number that showReward matched on, here 1 for
        // diamonds.
        val dialogFragment = LuckyBoxRewardDialogFragment.newInstance(1, count)
        // Turning off cancellation stops the back key and outside taps from dismissing the reward
        // dialog.
        dialogFragment.isCancelable = false
        dialogFragment.show(fm, "lucky_box_diamond")
    }

    private fun rewardHint(count: Int) {
        val activity = this.activity
        val fm = activity?.supportFragmentManager ?: return
        val dialogFragment = LuckyBoxRewardDialogFragment.newInstance(0, count)
        dialogFragment.isCancelable = false
        dialogFragment.show(fm, "lucky_box_hint")
    }

    private fun rewardUnlockPics(count: Int) {
        val activity = this.activity
        val fm = activity?.supportFragmentManager ?: return
        val dialogFragment = LuckyBoxRewardDialogFragment.newInstance(2, count)
        dialogFragment.isCancelable = false
        dialogFragment.show(fm, "lucky_box_unlock")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme)
        setSystemUiVisibility()
        // Starts loading an ad as soon as the dialog is created, so one may be ready by the time
        // the user taps play.
        loadAd()
        from = arguments?.getString(EXTRA_FROM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_lucky_box, container)
        dialog?.window?.let { ParseUtils.setupDialogWindow(0, it, 1) }
        return view
    }

    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(EXTRA_FROM, from)
        // Fires on every resume, not only the first, and carries the caller's origin passed in the
        // arguments.
        EventTracker.logEvent("PrizeWheel_Dialog_onCreate", bundle)
    }

    override fun onDestroyView() {
        // Stops a pending ad wait, so no ad is shown and no toast appears after the view is gone.
        adTimer?.cancel()
        adTimer = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return

        ivCancel = view.findViewById(R.id.iv_close)
        tvTitle = view.findViewById(R.id.tv_title)
        ivWheel = view.findViewById(R.id.iv_lucky_box_wheel)
        tvPlay = view.findViewById(R.id.tv_play)
        ivVideo = view.findViewById(R.id.iv_video)
        ivFree = view.findViewById(R.id.iv_free)
        tvPlayCountLeft = view.findViewById(R.id.tv_play_count_left)
        loadingView = view.findViewById(R.id.loading)

        // Posted so that the text view already has its measured height. The gradient then runs top
        // to bottom across that height, with colours clamped beyond its ends.
        tvTitle.post {
            val height = tvTitle.height.toFloat()
            val textShader: Shader = LinearGradient(0f, 0f, 0f, height,
                    intArrayOf(
                            ContextCompat.getColor(activity, R.color.lucky_box_title_text_color_start),
                            ContextCompat.getColor(activity, R.color.lucky_box_title_text_color_end)
                    ), null, Shader.TileMode.CLAMP)
            tvTitle.paint.shader = textShader
            tvTitle.invalidate()
        }

        ivCancel.setOnClickListener {
            dismissAllowingStateLoss()
            ParseUtils.logButtonClick("btn_text", "cancel", EventTracker.Companion, "PrizeWheel_Dialog_onClick")
        }

        tvPlay.setOnClickListener {
            if (playing) return@setOnClickListener
            // A count of 0 spins for free and a count of 1 to 4 shows an ad. At 5 or more the tap
            // does nothing, and the button is disabled anyway.
            val playCount = getPlayCount(activity)
            if (playCount == 0) {
                startLuckyBox()
                ParseUtils.logButtonClick("btn_text", "freeplay", EventTracker.Companion, "PrizeWheel_Dialog_onClick")
            } else if (playCount in 1..4) {
                if (UnlockStateManager.isMaxMediation("unlock")) {
                    watchMaxVideoAd(activity)
                } else {
                    watchVideoAd(activity)
                }
                ParseUtils.logButtonClick("btn_text", "adsplay", EventTracker.Companion, "PrizeWheel_Dialog_onClick")
            }
        }

        updatePlayCountLeft(getPlayCount(activity))
    }

    /**
     * Both ad paths call this; it shows the loading overlay while the fragment waits for an ad.
     */
    fun showAdLoading(show: Boolean) {
        loadingView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun watchMaxVideoAd(activity: FragmentActivity) {
        // A watched ad earns the spin, and so does an ad that fails.
        var hasError = false
        // A new listener object is made on each call, with its own hasError flag. A spin starts
        // only when the ad closes after a reward or a failure was reported. Every close reloads an
        // ad for the next play.
        val callback = object : AdListener() {
            override fun onAdClosed() {
                showAdLoading(false)
                if (hasError) {
                    isWatchAd = true
                    startLuckyBox()
                }
                loadAd()
            }

            override fun onRewarded(amount: Int, type: String?) {
                hasError = true
            }

            override fun onAdFailed(error: Int, msg: String) {
                hasError = true
            }
        }
        if (AdConfigManager.isMaxAdReady("unlock")) {
            // The listener is registered before show, so the reward and close callbacks for this
            // showing reach it.
            AdConfigManager.addListener("unlock", callback)
            AdConfigManager.show("unlock", true)
        } else {
            AdConfigManager.loadAd(activity, "unlock")
            AdConfigManager.addListener("unlock", callback)
            // Waits up to 7000 ms and checks readiness every 700 ms, about ten ticks. The first
            // tick that finds an ad ready shows it and stops the timer.
            adTimer = object: CountDownTimer(7000, 700) {
                override fun onFinish() {
                    showAdLoading(false)
                    // If the dialog is no longer resumed when the wait ends, nothing is shown and
                    // no toast appears.
                    if (!isResumed) return
                    if (AdConfigManager.isMaxAdReady("unlock")) {
                        AdConfigManager.show("unlock", true)
                    } else {
                        // No ad arrived within the wait, so the user only gets a toast and no spin
                        // is started.
                        ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && AdConfigManager.isMaxAdReady("unlock")) {
                        AdConfigManager.show("unlock", true)
                        showAdLoading(false)
                        cancel()
                    }
                }
            }
            adTimer?.start()
            showAdLoading(true)
        }
    }

    /**
     * Does the same as watchMaxVideoAd, but through the wrapper list. The listener is passed to
     * each show call instead of being registered ahead of time.
     */
    fun watchVideoAd(activity: FragmentActivity) {
        // A watched ad earns the spin, and so does an ad that fails.
        var hasError = false
        val callback = object : AdListener() {
            override fun onAdClosed() {
                showAdLoading(false)
                if (hasError) {
                    isWatchAd = true
                    startLuckyBox()
                }
                loadAd()
            }

            override fun onRewarded(amount: Int, type: String?) {
                hasError = true
            }

            override fun onAdFailed(error: Int, msg: String) {
                hasError = true
            }
        }
        if (UnlockStateManager.hasReadyWrapper(activity, unlockAdWrappers)) {
            UnlockStateManager.showAdByType(activity, "unlock", unlockAdWrappers, callback)
        } else {
            UnlockStateManager.preloadAds(activity, "unlock", unlockAdWrappers)
            // Uses the same 7000 ms wait and 700 ms polling as the Max path, preloading the
            // wrappers first.
            adTimer = object: CountDownTimer(7000, 700) {
                override fun onFinish() {
                    showAdLoading(false)
                    if (!isResumed) return
                    if (UnlockStateManager.hasReadyWrapper(activity, unlockAdWrappers)) {
                        UnlockStateManager.showAdByType(activity, "unlock", unlockAdWrappers, callback)
                    } else {
                        ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && UnlockStateManager.hasReadyWrapper(activity, unlockAdWrappers)) {
                        UnlockStateManager.showAdByType(activity, "unlock", unlockAdWrappers, callback)
                        showAdLoading(false)
                        cancel()
                    }
                }
            }
            adTimer?.start()
            showAdLoading(true)
        }
    }

    private fun setSystemUiVisibility() {
        // Sets the host activity's window to full screen, not only the dialog's window.
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun showReward() {
        val reward = currentReward ?: return
        // Types 0, 1 and 2 open the hint, diamond and unlock-picture dialogs and record the play.
        // Any other type shows nothing and leaves the daily count as it was.
        when (reward.rewardType) {
            0 -> {
                rewardHint(reward.rewardCount)
                recordPlayed()
            }
            1 -> {
                rewardDiamond(reward.rewardCount)
                recordPlayed()
            }
            2 -> {
                rewardUnlockPics(reward.rewardCount)
                recordPlayed()
            }
        }
    }

    private fun startLuckyBox() {
        // Takes the ad flag for this spin and resets it, so a later free spin starts with it
        // false.
        val reward = getReward(isWatchAd)
        isWatchAd = false
        currentReward = reward
        val endAngle = reward.stopAngle
        // Starts from the current angle reduced below 360, so repeated spins don't pile up
        // rotation. A wheel left at 1890 starts at 90; with a stop angle of 45 it then animates to
        // 1845, five full turns plus 45.
        val startAngle = ivWheel.rotation % 360
        val animator = ValueAnimator.ofFloat(startAngle, 360.0f * 5 + endAngle)
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            ivWheel.rotation = value
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                playing = false
                showReward()
            }
            override fun onAnimationCancel(animation: Animator?) { playing = false }
            override fun onAnimationStart(animation: Animator?) {
                playing = true
                // The pivot is set to the centre when the animation starts, so the wheel turns
                // about its middle.
                ivWheel.pivotX = ivWheel.width.toFloat() / 2
                ivWheel.pivotY = ivWheel.height.toFloat() / 2
            }
        })
        animator.interpolator = AccelerateDecelerateInterpolator()
        // The spin lasts 4000 ms and speeds up, then slows down, toward the stop angle.
        animator.duration = 4000
        animator.start()
    }

    private fun updatePlayCountLeft(playCount: Int) {
        // Turns the used count into spins left, never below zero. With 2 used, 3 are left and the
        // video icon shows. With 0 used, 5 are left and the free icon shows. With 5 used, none are
        // left, the play button is disabled and both icons are hidden.
        var count = 5 - playCount
        if (count < 0) count = 0
        tvPlayCountLeft.text = if (count <= 0) getString(R.string.lucky_box_play_count_0) else HtmlCompat.fromHtml(getString(R.string.lucky_box_play_count_left, count), HtmlCompat.FROM_HTML_MODE_LEGACY)
        tvPlay.isEnabled = count > 0
        ivVideo.visibility = if (count == 0 || count == 5) View.GONE else View.VISIBLE
        ivFree.visibility = if (count == 5) View.VISIBLE else View.GONE
    }
}
