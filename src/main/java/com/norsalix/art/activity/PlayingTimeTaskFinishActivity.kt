/*
 * Shows the result screen after a playing-time task, reading the played time and a diamond count
 * from the launching intent. The user can claim the count, close (which also credits it), or tap a
 * pulsing button that tries to show a rewarded video for a doubled count. The ad route depends on
 * UnlockStateManager.isMaxMediation: one route uses AdConfigManager and the shared maxAdTimer, the
 * other uses adWrapperList and a per-tap adTimer, and both wait up to 7 seconds behind a loading
 * view when no ad is ready. Ad callbacks share rewardCount, shouldRewardByAd and pendingReward, so
 * crediting and the final shrinking notice see the doubled count. Lifecycle hooks keep isResumed
 * and isStarted current, and these gate ad display and the pulse loop.
 */
package com.norsalix.art.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.LevelTable
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.UnlockStateManager
import com.norsalix.art.view.LoadingView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class PlayingTimeTaskFinishActivity : BaseActivity() {

    /**
     * Set true in onResume and false in onPause; the ad timers only show an ad while this is true
     * and stop waiting as soon as it is false.
     */
    private var isResumed = false
    /**
     * Set in onStart and cleared in onStop before the pulse is cancelled; the pulse's end listener
     * restarts it only while this is true, so clearing it first keeps the cancel from restarting
     * the loop.
     */
    private var isStarted = false

    /**
     * Played time from EXTRA_TIME, 0 when the extra is missing; shown in the title and used to
     * pick the next level.
     */
    private var time = 0
    /**
     * Diamonds to credit, from EXTRA_REWARD or 0; an ad failure doubles it in place, so reward()
     * and the notice text read the doubled value afterwards.
     */
    private var rewardCount = 0;
    /**
     * Set in onAdClosed once an ad-path credit has happened; together with shouldRewardByAd it
     * makes the guarded failure callbacks return early.
     */
    private var pendingReward = false
    /**
     * Set when a failure has doubled and credited the count; onAdClosed turns it into
     * pendingReward and shows the notice.
     */
    private var shouldRewardByAd = false

    private lateinit var clContainer: ConstraintLayout

    private lateinit var tvRewardText: AppCompatTextView

    private lateinit var tvNextLevel: AppCompatTextView

    private lateinit var tvFinishDescription: AppCompatTextView

    private lateinit var clDoubleRewardBtn: ConstraintLayout

    private lateinit var tvClaimButton: AppCompatTextView

    private lateinit var ivGetHintBtnIcon: AppCompatImageView

    private lateinit var tvGetHintBtnText: AppCompatTextView

    private lateinit var ivClose: AppCompatImageView

    private lateinit var tvDiamondRewardNotifyView: AppCompatTextView

    private lateinit var group: Group

    private lateinit var loadingAdView: LoadingView

    /**
     * Timer of the non-Max route, kept so onDestroy can cancel it; each tap without a ready ad
     * replaces it.
     */
    private var adTimer: CountDownTimer? = null

    // Polls for up to 7 seconds until the rewarded ad is ready, then shows it.
    private val maxAdTimer: CountDownTimer = object : CountDownTimer(7000L, 700) {
        // Runs about every 700 ms, roughly ten times in 7 s; the first tick where the screen is
        // resumed and the ad is ready shows it and stops, and a tick while paused also stops,
        // dropping the wait.
        override fun onTick(millisUntilFinished: Long) {
            if (isResumed && AdConfigManager.isAdReady("playing_time")) {
                DensityUtils.showAd(
                    AdConfigManager,
                    "playing_time",
                    true,
                    null
                )
                AdShowPolicy.recordAdShown("ad_hint")
                hideLoadingAndCancel()
            } else if (!isResumed) {
                hideLoadingAndCancel()
            }
        }

        // At the 7 s mark, and only when resumed, shows the ad if ready, else a failure toast and
        // an error event; the loading view is hidden either way.
        override fun onFinish() {
            if (isResumed) {
                if (AdConfigManager.isAdReady("playing_time")) {
                    DensityUtils.showAd(
                        AdConfigManager,
                        "playing_time",
                        true,
                        null
                    )
                    AdShowPolicy.recordAdShown("ad_hint")
                } else {
                    ToastHolder.makeText(this@PlayingTimeTaskFinishActivity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                    ParseUtils.trackEvent("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                }
            }
            hideLoadingAndCancel()
        }

        // cancel() here is the timer's own, so the shared timer can be started again by a later
        // tap.
        private fun hideLoadingAndCancel() {
            hideLoading()
            cancel()
        }
    }

    private lateinit var diamondViewModel: DiamondViewModel

    private lateinit var btnAnimator: ValueAnimator

    /**
     * Builds the pulse once in onCreate; onStart calls start on it, so it must exist before the
     * first onStart.
     */
    private fun initAnimation() {
        // Scale goes 1 to 1.1 and back; with repeatCount 1 and a 500 ms start delay, one round
        // takes 500 + 2 × 400 = 1300 ms.
        btnAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                clDoubleRewardBtn.scaleX = value
                clDoubleRewardBtn.scaleY = value
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Restarting here makes the pulse loop while the screen is started; Android also
                // calls onAnimationEnd after cancel, hence the isStarted check.
                override fun onAnimationEnd(animation: Animator) {
                    if (isStarted){
                        btnAnimator.start()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })

            duration = 400
            repeatCount = 1
            startDelay = 500
        }
    }

    /**
     * Loads at creation so a later tap on the double button is more likely to find an ad ready;
     * the route matches the one showRewardAd takes.
     */
    private fun loadRewardAd() {
        if (UnlockStateManager.isMaxMediation("playing_time")) {
            DensityUtils.loadAd(AdConfigManager, this, "playing_time", false, true)
        } else {
            UnlockStateManager.preloadAds(this, "playing_time", adWrapperList)
        }
    }

    private fun showLoading() {
        loadingAdView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loadingAdView.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar and dims the system bars for a full-screen result.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        time = intent.getIntExtra(EXTRA_TIME, 0)
        rewardCount = intent.getIntExtra(EXTRA_REWARD, 0)
        setContentView(R.layout.activity_playing_time_task_finish)
        clContainer = findViewById(R.id.cl_container)
        tvFinishDescription = findViewById(R.id.tv_finish_description)
        tvRewardText = findViewById(R.id.tv_reward_text)
        tvNextLevel = findViewById(R.id.tv_finish_next_level)
        clDoubleRewardBtn = findViewById(R.id.cl_double_reward)
        tvClaimButton = findViewById(R.id.tv_claim)
        ivGetHintBtnIcon = findViewById(R.id.iv_btn_icon)
        tvGetHintBtnText = findViewById(R.id.tv_btn_text)
        ivClose = findViewById(R.id.iv_close)
        tvDiamondRewardNotifyView = findViewById(R.id.tv_reward_diamond_count)
        group = findViewById(R.id.group)
        loadingAdView = findViewById(R.id.loading_ad)
        tvFinishDescription.text = getString(R.string.playing_time_task_finish_title, time)
        // Takes the first entry in list order whose target is above the time, e.g. targets 10, 30,
        // 60 and time 30 pick 60; with none above, the line is hidden but keeps its space.
        val nextLevel = LevelTable.levels.firstOrNull { it.target > time }
        if (nextLevel != null) {
            tvNextLevel.visibility = View.VISIBLE
            tvNextLevel.text = SpannableStringBuilder().apply {
                append(getString(R.string.achievement_next_level))
                append(" : ")
                append(
                    HtmlCompat.fromHtml(
                        resources.getString(
                            R.string.playing_time_task_finish_next,
                            nextLevel.target
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                )
            }
        } else {
            tvNextLevel.visibility = View.INVISIBLE
        }
        updateButtonText()
        // Double button: tries the rewarded ad; crediting is left to the ad callbacks.
        clDoubleRewardBtn.setOnClickListener {
            showRewardAd()
            ParseUtils.trackEvent("button", "double", EventTracker.Companion, "TimeSpend_CoinBonus_onClick")
        }
        // Claim starts the 2 s notice, then credits the count; the notice ends by closing the
        // screen.
        tvClaimButton.setOnClickListener {
            showRewardNotifyView()
            reward()
            ParseUtils.trackEvent("button", "claim", EventTracker.Companion, "TimeSpend_CoinBonus_onClick")
        }
        // Closing still credits the current count before leaving.
        ivClose.setOnClickListener {
            reward()
            finish()
        }
        initAnimation()
        diamondViewModel =
            ViewModelProvider(this, DiamondViewModelFactory(application)).get(DiamondViewModel::class.java)
        loadRewardAd()
        EventTracker.logEvent("TimeSpend_CoinBonus_onCreate", bundleOf("count" to time.toString()))
    }

    /**
     * Passes each touch to DetectTouchUtils before normal dispatch and returns the normal result.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending waits so neither timer shows an ad or touches views after the screen is
        // gone.
        maxAdTimer.cancel();
        adTimer?.cancel()
    }

    override fun finish() {
        super.finish()
        // Removes the exit transition so the screen closes without animation.
        overridePendingTransition(0, 0)
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
        startAnimation()
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
        stopAnimation()
    }

    private fun startAnimation() {
        btnAnimator.start()
    }

    private fun stopAnimation() {
        btnAnimator.cancel()
    }

    /**
     * Called once at creation, so it shows the count from the intent.
     */
    private fun updateButtonText() {
        tvRewardText.text =
            getString(
                R.string.achievement_finish_get_hint_animation, rewardCount
            )
    }

    private fun showRewardAd() {
        if (UnlockStateManager.isMaxMediation("playing_time")) {
            makeMaxRewardAd()
        } else {
            makeRewardAd()
        }
    }

    /**
     * When the ad is ready, the callback is set before showing so close and failure events reach
     * it; otherwise a load is started, the callback set, and the shared timer shows the ad once it
     * is ready.
     */
    private fun makeMaxRewardAd() {
        val callback = object : AdManager.AdListener() {
            // Hides loading; the notice with the doubled count, which then closes the screen,
            // appears only after a failure has credited. An ad closed without a failure credits
            // and shows nothing here.
            override fun onAdClosed() {
                hideLoading()
                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false;
                    showRewardNotifyView()
                }
            }

            // Doubles the count and credits it right away. Further failures credit nothing more,
            // so a count of 10 gives 20 once.
            override fun onAdFailed(errorCode: Int, message: String) {
                if (shouldRewardByAd || pendingReward) return
                shouldRewardByAd = true
                rewardCount *= 2;
                reward()
            }
        }

        if (AdConfigManager.isAdReady("playing_time")) {
            AdConfigManager.setAdCallback("playing_time", callback)
            DensityUtils.showAd(
                AdConfigManager,
                "playing_time",
                true,
                null
            )
            AdShowPolicy.recordAdShown("ad_hint")
        } else {
            DensityUtils.loadAd(AdConfigManager, this, "playing_time", false, true)
            AdConfigManager.setAdCallback("playing_time", callback)
            maxAdTimer.start();
            showLoading()
        }
    }

    /**
     * Non-Max route: shows at once if any wrapper in adWrapperList is ready, else preloads and
     * waits with a fresh timer shaped like maxAdTimer, without the error event.
     */
    private fun makeRewardAd() {
        val callback = object : AdManager.AdListener() {
            override fun onAdShown(providerName: String?) {
            }

            override fun onAdClosed() {
                hideLoading()
                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false;
                    showRewardNotifyView()
                }
            }

            override fun onAdCompleted(data: Any?) {}

            // Same as the Max route: the first failure doubles, e.g. 10 to 20, and credits 20; if
            // either flag is set, later failures return.
            override fun onAdFailed(errorCode: Int, message: String) {
                if (shouldRewardByAd || pendingReward) return
                shouldRewardByAd = true
                rewardCount *= 2;
                reward()
            }
        }

        if (UnlockStateManager.hasReadyWrapper(this, adWrapperList)) {
            UnlockStateManager.showAdByType(this, "playing_time", adWrapperList, callback)
        } else {
            UnlockStateManager.preloadAds(this, "playing_time", adWrapperList)
            val adTimer = object : CountDownTimer(7000L, 700) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && UnlockStateManager.hasReadyWrapper(this@PlayingTimeTaskFinishActivity, adWrapperList)) {
                        UnlockStateManager.showAdByType(this@PlayingTimeTaskFinishActivity, "playing_time", adWrapperList, callback)
                        AdShowPolicy.recordAdShown("ad_hint")
                        hideLoadingAndCancel()
                    } else if (!isResumed) {
                        hideLoadingAndCancel()
                    }
                }

                override fun onFinish() {
                    if (isResumed) {
                        if (UnlockStateManager.hasReadyWrapper(this@PlayingTimeTaskFinishActivity, adWrapperList)) {
                            UnlockStateManager.showAdByType(this@PlayingTimeTaskFinishActivity, "playing_time", adWrapperList, callback)
                            AdShowPolicy.recordAdShown("ad_hint")
                        } else {
                            ToastHolder.makeText(this@PlayingTimeTaskFinishActivity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                        }
                    }
                    hideLoadingAndCancel()
                }

                private fun hideLoadingAndCancel() {
                    hideLoading()
                    cancel()
                }
            }
            // Stored in the field so onDestroy cancels it; the local of the same name shadows the
            // field, hence this.
            this.adTimer = adTimer
            adTimer.start()
            showLoading()
        }
    }

    /**
     * Same wait-and-show flow as makeRewardAd, but the timer is not kept, no show is recorded, and
     * a different toast text is used when no ad appears.
     */
    private fun watchCnVideoAd() {
        val callback = object : AdManager.AdListener() {
            override fun onAdShown(providerName: String?) {}

            override fun onAdClosed() {
                hideLoading()
                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false;
                    showRewardNotifyView()
                }
            }

            override fun onAdCompleted(data: Any?) {}

            // No guard here: each failure doubles and credits again, so 10 credits 20, then 40
            // more on a second failure.
            override fun onAdFailed(errorCode: Int, message: String) {
                shouldRewardByAd = true
                rewardCount *= 2;
                reward()
            }
        }

        if (UnlockStateManager.hasReadyWrapper(this, adWrapperList)) {
            UnlockStateManager.showAdByType(this, "playing_time", adWrapperList, callback)
            return
        } else {
            UnlockStateManager.preloadAds(this, "playing_time", adWrapperList)
            object : CountDownTimer(7000, 700) {
                override fun onFinish() {
                    // When paused at the end, it returns before hiding loading or trying to show.
                    if (!isResumed) return
                    hideLoading()
                    if (UnlockStateManager.hasReadyWrapper(this@PlayingTimeTaskFinishActivity, adWrapperList)) {
                        UnlockStateManager.showAdByType(this@PlayingTimeTaskFinishActivity, "playing_time", adWrapperList, callback)
                    } else {
                        ToastHolder.makeText(this@PlayingTimeTaskFinishActivity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && UnlockStateManager.hasReadyWrapper(this@PlayingTimeTaskFinishActivity, adWrapperList)) {
                        UnlockStateManager.showAdByType(this@PlayingTimeTaskFinishActivity, "playing_time", adWrapperList, callback)
                        hideLoading()
                        cancel()
                    }
                }
            }.start()
            showLoading()
        }
    }



    /**
     * Credits the current count, so a call after doubling credits the doubled value.
     */
    private fun reward() {
        diamondViewModel.addDiamondCount(rewardCount)
    }

    /**
     * Clears the backdrop and hides the main group so only the diamond notice remains.
     */
    private fun showRewardNotifyView() {
        clContainer.setBackgroundColor(Color.TRANSPARENT)
        group.visibility = View.GONE
        showGetDiamondAnimation(rewardCount)
    }

    /**
     * Resets scale and translation so the notice starts full size in place, waits 2 s, then
     * shrinks to 0 over 500 ms and finishes the screen.
     */
    private fun showGetDiamondAnimation(diamondCount: Int) {
        tvDiamondRewardNotifyView.visibility = View.VISIBLE
        tvDiamondRewardNotifyView.scaleX = 1f
        tvDiamondRewardNotifyView.scaleY = 1f
        tvDiamondRewardNotifyView.translationX = 0f
        tvDiamondRewardNotifyView.translationY = 0f
        tvDiamondRewardNotifyView.text = getString(R.string.add_n, diamondCount)
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val value = 1 - (animation.animatedValue as Float)
                tvDiamondRewardNotifyView.scaleX = value
                tvDiamondRewardNotifyView.scaleY = value
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    finish()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            duration = 500
            startDelay = 2000
        }
        animator.start()
    }

    companion object {
        private val LOG_TAG = PlayingTimeTaskFinishActivity::class.java.simpleName

        private const val EXTRA_TIME = "extra_time"
        private const val EXTRA_REWARD = "extra_reward"
        /**
         * Resolved once for the class from the location key and shared by every instance and every
         * ad call here.
         */
        private val adWrapperList = AdLocationMapper.getAdsForLocation("ad_location_playing_time")

    }
}
