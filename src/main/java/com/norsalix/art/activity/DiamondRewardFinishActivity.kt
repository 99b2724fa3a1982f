/*
 * Shows the reward screen after a daily-quest step or a chest is finished. It grants a base reward
 * of diamonds or hints, and offers a rewarded ad that boosts that reward. onCreate reads the level
 * and finish count from the intent, picks the base amount, fills the progress views, builds the
 * intro animation and preloads a "hint" ad. The ad button routes to either the max-mediation path
 * or the wrapper-list path, and both may poll for up to seven seconds behind a loading view before
 * showing the ad. Back, close and the ad callbacks all end in rewardAndFinish, which credits at
 * most once per instance and returns the amount as the activity result.
 */
package com.norsalix.art.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieAnimationView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.PaintingConstants
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.DensityUtils
import com.norsalix.art.view.LoadingView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class DiamondRewardFinishActivity : BaseActivity() {

    /**
     * Set after the first credit through a view model; later back or close presses then only
     * finish, and rewardAndFinish skips the add so the reward is not credited twice by this
     * instance.
     */
    private var rewarded = false

    private var tvTitle: AppCompatTextView? = null
    private lateinit var tvSubtitle: AppCompatTextView
    private var ivAnimationDiamond: AppCompatImageView? = null
    private var ivAnimationLight: AppCompatImageView? = null
    private var ivAnimationGift: AppCompatImageView? = null
    private var tvDescription: AppCompatTextView? = null
    private var tvRewardCount: AppCompatTextView? = null
    private var tvX3: AppCompatTextView? = null
    private lateinit var tvADButton: AppCompatTextView
    private lateinit var ivClose: AppCompatImageView
    private var tvNextLevel: AppCompatTextView? = null
    private var clNext: ConstraintLayout? = null
    private var tvProgress: TextView? = null
    private var lottieProgress: LottieAnimationView? = null
    private var progress: ProgressBar? = null
    private lateinit var loadingAdView: LoadingView
    private var tvDiamondCount: AppCompatTextView? = null
    private var tvDailyProgressDescription: TextView? = null
    private var clDiamondContainer: ConstraintLayout? = null

    private lateinit var diamondViewModel: DiamondViewModel
    private lateinit var hintViewModel: HintRewardViewModel

    /**
     * Base reward amount; onCreate sets it to 10 for level 10 and 5 otherwise, and the ad
     * callbacks multiply it by 3 for diamonds or 2 for hints.
     */
    private var diamondCount = 5
    /**
     * Daily-quest level from KEY_LEVEL, defaulting to 0; it selects both the base amount and the
     * progress target.
     */
    private var level = 0
    /**
     * Finish count from KEY_FINISH_COUNT; above 0 shows the progress section and logs under
     * DailyTask, while 0 or less hides it and switches the event prefix to PaintingBox.
     */
    private var count = 0

    /**
     * Assigned in initAnimation, which onCreate calls before onStart can reach startAnimation, so
     * the lateinit is set by then.
     */
    private lateinit var animatorSet: AnimatorSet

    /**
     * Kept in step with onResume and onPause; the polling timers read it and stop instead of
     * showing an ad once the screen is no longer in front.
     */
    private var isResumed: Boolean = false
    private var isStarted: Boolean = false

    /**
     * Prefix for analytics event names; onCreate may change it before any click listener can fire,
     * so button events use the final value.
     */
    private var EVENT_LAYOUT = "DailyTask"

    private var pendingReward = false
    private var shouldRewardByAd = false

    companion object {

        private val LOG_TAG = DiamondRewardFinishActivity::class.java.simpleName

        const val KEY_FROM = "KEY_FROM"
        const val KEY_LEVEL = "KEY_LEVEL"
        const val KEY_FINISH_COUNT = "KEY_FINISH_COUNT"
        const val KEY_DIAMOND_COUNT = "KEY_DIAMOND_COUNT"
        const val KEY_HINT_COUNT = "KEY_HINT_COUNT"

        const val FROM_DAILY_QUEST = "FROM_DAILY_QUEST"
        const val FROM_CHEST = "FROM_CHEST"

        /**
         * Ad wrappers for the daily-quest location, resolved once when the companion is first used
         * and shared by the preload, readiness check and show calls of the wrapper path.
         */
        private val adWrapperList = AdLocationMapper.getAdsForLocation("ad_location_daily_quest")

        /**
         * Chest entry point with no window transition; it passes no level or finish count, so
         * onCreate takes the count-0 branch with a base of 5.
         */
        fun newChestIntent(context: Context): Intent {
            return Intent(context, DiamondRewardFinishActivity::class.java)
                .putExtra(KEY_FROM, FROM_CHEST)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
    }

    /**
     * A missing KEY_FROM counts as the daily quest; only the newUI layout choice reads it.
     */
    private fun getFrom(): String {
        return intent.getStringExtra(KEY_FROM) ?: FROM_DAILY_QUEST
    }

    /**
     * 0 means diamonds and 1 means hints, chosen by PaintingConstants.iabDiamond; the value picks
     * the view model that is credited, the result extra, the button label and the ad multiplier.
     */
    private fun getRewardType(): Int {
        return if (PaintingConstants.iabDiamond) {
            // 0 - Diamond
            0
        } else {
            // 1 - hint
            1
        }
    }

    /**
     * The fade pair is applied after super.finish() so the exit uses it instead of the default
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
    }

    /**
     * Returns false, so onCreate inflates activity_diamond_reward_finish and applies the title
     * gradient.
     */
    private fun newUI(): Boolean {
        return false
    }

    /**
     * Back never leaves empty-handed: before the first credit it grants the base amount and
     * finishes.
     */
    override fun onBackPressed() {
        if (rewarded) {
            finish()
        } else {
            rewardAndFinish(diamondCount)
        }
    }

    /**
     * Credits the given amount once, then sets RESULT_OK with that amount under KEY_DIAMOND_COUNT
     * or KEY_HINT_COUNT and finishes. Example with diamonds at level 10: closing passes 10, and an
     * ad callback passes 30.
     */
    private fun rewardAndFinish(diamondCount: Int) {
        if (!rewarded) {
            when (getRewardType()) {
                0 -> {
                    // Diamond
                    diamondViewModel.addDiamondCount(diamondCount)
                }
                1 -> {
                    // Hint
                    hintViewModel.addHintRewardCount(diamondCount)
                }
                else -> {
                    // do nothing
                }
            }
            // Set right after the add so a second call from back, close or an ad callback cannot
            // credit again.
            rewarded = true
        }
        when (getRewardType()) {
            0 -> {
                // Diamond
                val intent = Intent().apply { putExtra(KEY_DIAMOND_COUNT, diamondCount) }
                setResult(RESULT_OK, intent)
            }
            1 -> {
                // Hint
                val intent = Intent().apply { putExtra(KEY_HINT_COUNT, diamondCount) }
                setResult(RESULT_OK, intent)
            }
        }

        if (!isFinishing || !isDestroyed) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Low-profile, fullscreen and immersive flags hide the status bar and dim the navigation
        // controls for this screen.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE

        level = intent.getIntExtra(KEY_LEVEL, 0)
        // Example: level 10 gives 10; any other level, including the default 0 from a missing
        // extra, gives 5.
        diamondCount = if (level == 10) 10 else 5

        count = intent.getIntExtra(KEY_FINISH_COUNT, 0)

        // The level is stored only when a finish count was passed, so the chest entry leaves the
        // saved value alone.
        if (count > 0) {
            HighlightPatternPrefs.putInt("prefDailyQuestLevel", level)
        }

        setContentView(
                if (newUI()) {
                    if (getFrom() == FROM_CHEST) R.layout.activity_chest_reward_finish
                    else R.layout.activity_daily_quest_reward_finish
                } else {
                    R.layout.activity_diamond_reward_finish
                }
        )

        tvTitle = findViewById(R.id.tv_title)
        tvSubtitle = findViewById(R.id.tv_subtitle)
        ivAnimationGift = findViewById(R.id.iv_animation_gift)
        ivAnimationLight = findViewById(R.id.iv_animation_light)
        ivAnimationDiamond = findViewById(R.id.iv_animation_diamond)
        tvDescription = findViewById(R.id.tv_description)
        tvRewardCount = findViewById(R.id.tv_reward_count)
        tvX3 = findViewById(R.id.tv_x3)
        tvNextLevel = findViewById(R.id.tv_next_level)
        tvADButton = findViewById(R.id.tv_ad)
        ivClose = findViewById(R.id.iv_close)
        clNext = findViewById(R.id.next)
        tvProgress = findViewById(R.id.tv_progress)
        progress = findViewById(R.id.daily_progress)
        lottieProgress = findViewById(R.id.lottie_progress)
        loadingAdView = findViewById(R.id.loading_ad)
        clDiamondContainer = findViewById(R.id.cl_diamond_add_container)
        tvDiamondCount = findViewById(R.id.tv_diamond_count)
        tvDailyProgressDescription = findViewById(R.id.tv_complete_description)

        // The balance container appears only for the diamond type, and it shows the live count
        // observed from diamondViewModel further down.
        clDiamondContainer?.setBackgroundResource(R.drawable.bg_diamond)
        clDiamondContainer?.visibility = if (getRewardType() == 0) View.VISIBLE else View.GONE
        ivAnimationDiamond?.setImageResource(if (getRewardType() == 0) R.drawable.img_congratulations_diamonds else R.drawable.img_congratulations_hints)
        // The label names the multiplier the ad grants: triple for diamonds, double for hints.
        tvADButton.setText(if (getRewardType() == 0) R.string.daily_quest_triple else R.string.daily_quest_double)
        // Tapping only starts the ad flow; the boosted reward is credited later by an ad listener,
        // not here.
        tvADButton.setOnClickListener {
            showRewardAd()
            ParseUtils.reportEvent("btn", "double rewards", EventTracker.Companion, EVENT_LAYOUT + "_RewardsWindow_onClick")
        }
        // Closing credits the base amount if nothing was granted yet, then finishes either way.
        ivClose.setOnClickListener {
            if (rewarded) {
                finish()
            } else {
                rewardAndFinish(diamondCount)
            }
            ParseUtils.reportEvent("btn", "cancel", EventTracker.Companion, EVENT_LAYOUT + "_RewardsWindow_onClick")
        }

        if (count > 0) {
            // Target for the progress bar: level 3 aims at 5, level 5 at 10, and any other level
            // has no target, marked as -1.
            val maxCount = when (level) {
                3 -> 5
                5 -> 10
                else -> -1
            }

            val bundle = Bundle().apply {
                putString("type", "level_$level")
            }
            EventTracker.logEvent(EVENT_LAYOUT + "_RewardsWindow_onCreate", bundle)

            tvSubtitle.visibility = View.VISIBLE
            clNext?.visibility = View.VISIBLE
            // The last level has no next target: its remaining count and m/n bar are hidden.
            val nextVisibility = if (maxCount > 0) View.VISIBLE else View.GONE
            tvNextLevel?.visibility = nextVisibility
            (progress?.parent as? View)?.visibility = nextVisibility
            // Example: level 3 with count 3 shows 2 remaining and 3/5, with the bar at 3 of 5.
            // With a target of -1 these texts are still set, but their views are hidden.
            tvNextLevel?.text = HtmlCompat.fromHtml(getString(R.string.tv_next_level, maxCount - count), HtmlCompat.FROM_HTML_MODE_LEGACY)
            tvProgress?.text = getString(R.string.m_over_n, count, maxCount)
            progress?.max = maxCount
            progress?.progress = count

            // The Lottie asset follows the finish count; any count other than 3 or 5 uses the 10
            // asset.
            lottieProgress?.setAnimation(when (count) {
                3 -> "daily_quest_progress_3.zip"
                5 -> "daily_quest_progress_5.zip"
                else -> "daily_quest_progress_10.zip"
            })
            lottieProgress?.playAnimation()
            // Only counts 3 and 5 set the in-progress description; other counts keep the layout's
            // text.
            when (count) {
                3 -> {
                    tvDailyProgressDescription?.text = getString(R.string.daily_quest_complete_description_in_progress, 2)
                }
                5 -> {
                    tvDailyProgressDescription?.text = getString(R.string.daily_quest_complete_description_in_progress, 5)
                }
            }

        } else {
            // Chest branch: the progress section is hidden, and later analytics use the
            // PaintingBox prefix.
            tvSubtitle.text = getString(R.string.daily_quest_finish, 500)
            clNext?.visibility = View.GONE

            EVENT_LAYOUT = "PaintingBox"
            EventTracker.logEvent(EVENT_LAYOUT + "_RewardsWindow_onCreate")
        }

        if (!newUI()) {
            // Posted so the title is laid out and its height is known; the gradient runs top to
            // bottom over that height, or over 0 if the view is missing.
            tvTitle?.post {
                val textShader: Shader = LinearGradient(0f, 0f, 0f, tvTitle?.height?.toFloat() ?: 0f,
                        intArrayOf(ContextCompat.getColor(this@DiamondRewardFinishActivity, R.color.module_event_finish_title_start_color),
                                ContextCompat.getColor(this@DiamondRewardFinishActivity, R.color.module_event_finish_title_end_color)), null, Shader.TileMode.CLAMP)
                tvTitle?.paint?.shader = textShader
                tvTitle?.invalidate()
            }
        }

        // Base labels first; tvX3 shows the boosted amount, e.g. a base of 5 gives +15 for
        // diamonds or +10 for hints.
        tvDescription?.text = "+$diamondCount"
        tvRewardCount?.text = "x $diamondCount"
        tvX3?.text = "+" + (if (getRewardType() == 0) diamondCount * 3 else diamondCount * 2)

        // Clicks and back presses can only arrive after onCreate returns, so rewardAndFinish
        // always finds both view models created.
        diamondViewModel =
                ViewModelProvider(
                        this,
                        DiamondViewModelFactory(application)
                ).get(DiamondViewModel::class.java)
        // Keeps the balance label in step with the stored diamond count while the activity is
        // started.
        diamondViewModel.diamondCount.observe(this, { integer -> tvDiamondCount?.text = integer.toString() })

        hintViewModel =
                ViewModelProvider(
                        this,
                        HintRewardViewModelFactory(application)
                ).get(HintRewardViewModel::class.java)

        // initAnimation has to run before onStart starts animatorSet; loadRewardAd warms the ad
        // before the user taps.
        initAnimation()
        loadRewardAd()
    }

    /**
     * Both polling timers are cancelled so their callbacks stop touching views and showing ads
     * after destruction.
     */
    override fun onDestroy() {
        maxAdTimer.cancel()
        adTimer?.cancel()

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    /**
     * The animation runs only while visible: onStart replays the whole sequence from the gift
     * bounce, and onStop cancels it.
     */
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

    private fun showLoading() {
        loadingAdView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        loadingAdView.visibility = View.GONE
    }

    /**
     * This uses the same mediation check as showRewardAd, so the ad loaded here is the one the
     * button later tries to show.
     */
    private fun loadRewardAd() {
        if (UnlockStateManager.isMaxMediation("daily_quest")) {
            AdConfigManager.loadAd(this, "hint", force = true)
        } else {
            UnlockStateManager.preloadAds(this, "hint", adWrapperList)
        }
    }

    // polls until the max "hint" placement is ready, then shows it
    private val maxAdTimer: CountDownTimer = object: CountDownTimer(7000, 700) {
        // After 7 seconds a final readiness check either shows the ad or toasts a failure and
        // reports it; if the screen left the front meanwhile, nothing is shown.
        override fun onFinish() {
            if (!isResumed) {
                hideLoadingAndCancel()
                return
            }
            if (AdConfigManager.isPlacementReady("hint")) {
                AdConfigManager.showAd("hint", true)
                EventTracker.logEvent("RewardVideo_Honor_show")
            } else {
                ToastHolder.makeText(this@DiamondRewardFinishActivity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                ParseUtils.reportEvent("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
            }
            hideLoadingAndCancel()
        }

        // Runs about every 700 ms; once the screen is not resumed, it hides the loading view and
        // stops instead of showing an ad over another screen.
        override fun onTick(millisUntilFinished: Long) {
            if (!isResumed) {
                hideLoadingAndCancel()
                return
            }
            if (AdConfigManager.isPlacementReady("hint")) {
                AdConfigManager.showAd("hint", true)
                EventTracker.logEvent("RewardVideo_Honor_show")
                hideLoadingAndCancel()
            }
        }

        // Hiding and cancelling together keeps the loading view from staying up after polling
        // ends.
        private fun hideLoadingAndCancel() {
            hideLoading()
            cancel()
        }
    }

    /**
     * Holds the latest wrapper-path timer so onDestroy can cancel it; each tap without a ready ad
     * replaces it.
     */
    private var adTimer: CountDownTimer? = null

    /**
     * Max path: if the placement is ready, the listener is registered and the ad shown at once.
     * Otherwise it forces a load, registers the listener and starts maxAdTimer behind the loading
     * view. In both branches the listener is registered before any show call.
     */
    private fun makeMaxRewardAd() {
        val adListener = object: AdManager.AdListener() {
            // Closing hides the loading view; the credit itself comes from onAdFailed or
            // onRewarded.
            override fun onAdClosed() {
                hideLoading()
                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false
                }
            }

            // Credits the boosted amount, 3 times the base for diamonds or 2 times for hints (5
            // becomes 15 or 10), and finishes the screen.
            override fun onAdFailed(code: Int, message: String?) {
                shouldRewardByAd = true
                rewardAndFinish(if (getRewardType() == 0) diamondCount * 3 else diamondCount * 2)
            }

            // A watched ad earns the boosted amount through the same path.
            override fun onRewarded(amount: Int, type: String?) = onAdFailed(amount, type)
        }

        if (AdConfigManager.isPlacementReady("hint")) {
            AdConfigManager.registerListener("hint", adListener)
            AdConfigManager.showAd("hint", true)
        } else {
            AdConfigManager.loadAd(this, "hint", force = true)
            AdConfigManager.registerListener("hint", adListener)
            maxAdTimer.start()
            showLoading()
        }
    }

    /**
     * Wrapper path: same flow as the max path, but readiness, preload and show go through
     * UnlockStateManager with adWrapperList, and the listener is handed to each show call.
     */
    private fun makeRewardAd() {
        val adListener = object: AdManager.AdListener() {
            override fun onAdClosed() {
                hideLoading()
                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false
                }
            }

            override fun onAdFailed(code: Int, message: String?) {
                shouldRewardByAd = true
                rewardAndFinish(if (getRewardType() == 0) diamondCount * 3 else diamondCount * 2)
            }

            // A watched ad earns the boosted amount through the same path.
            override fun onRewarded(amount: Int, type: String?) = onAdFailed(amount, type)

            override fun onAdError(error: String?) {}

            override fun onAdLoaded(ad: Any?) {}
        }

        if (UnlockStateManager.hasReadyWrapper(this, adWrapperList)) {
            UnlockStateManager.showAdByType(this, "hint", adWrapperList, adListener)
        } else {
            UnlockStateManager.preloadAds(this, "hint", adWrapperList)
            // A fresh timer per tap: onTick shows the ad as soon as a wrapper is ready, and
            // onFinish makes a last check that shows it or toasts a failure.
            adTimer = object : CountDownTimer(7000, 700) {
                override fun onFinish() {
                    if (!isResumed) {
                        hideLoadingAndCancel()
                        return
                    }
                    if (UnlockStateManager.hasReadyWrapper(this@DiamondRewardFinishActivity, adWrapperList)) {
                        UnlockStateManager.showAdByType(this@DiamondRewardFinishActivity, "hint", adWrapperList, adListener)
                        EventTracker.logEvent("RewardVideo_Honor_show")
                    } else {
                        ToastHolder.makeText(this@DiamondRewardFinishActivity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                        ParseUtils.reportEvent("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                    }
                    hideLoadingAndCancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (!isResumed) {
                        hideLoadingAndCancel()
                        return
                    }
                    if (UnlockStateManager.hasReadyWrapper(this@DiamondRewardFinishActivity, adWrapperList)) {
                        UnlockStateManager.showAdByType(this@DiamondRewardFinishActivity, "hint", adWrapperList, adListener)
                        EventTracker.logEvent("RewardVideo_Honor_show")
                        hideLoadingAndCancel()
                    }
                }

                private fun hideLoadingAndCancel() {
                    hideLoading()
                    cancel()
                }
            }
            adTimer?.start()

            showLoading()
        }
    }

    /**
     * The button dispatches on the same daily_quest mediation flag that loadRewardAd used.
     */
    private fun showRewardAd() {
        if (UnlockStateManager.isMaxMediation("daily_quest")) {
            makeMaxRewardAd()
        } else {
            makeRewardAd()
        }
    }

    private fun watchCnVideoAd() {
        val adListener = object : AdManager.AdListener() {
            override fun onAdClosed() {
                hideLoading()
                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false
                }
            }

            override fun onAdFailed(code: Int, message: String?) {
                shouldRewardByAd = true
                rewardAndFinish(diamondCount * 3)
            }

            override fun onRewarded(amount: Int, type: String?) = onAdFailed(amount, type)

            override fun onAdError(error: String?) {}

            override fun onAdLoaded(ad: Any?) {}
        }

        if (UnlockStateManager.hasReadyWrapper(this, adWrapperList)) {
            UnlockStateManager.showAdByType(this, "hint", adWrapperList, adListener)
        } else {
            UnlockStateManager.preloadAds(this, "hint", adWrapperList)
            object : CountDownTimer(7000, 700) {
                override fun onFinish() {
                    if (!isResumed) {
                        return
                    }
                    hideLoading()

                    if (UnlockStateManager.hasReadyWrapper(this@DiamondRewardFinishActivity, adWrapperList)) {
                        UnlockStateManager.showAdByType(this@DiamondRewardFinishActivity, "hint", adWrapperList, adListener)
                    } else {
                        ToastHolder.makeText(this@DiamondRewardFinishActivity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                    }

                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed) {
                        if (UnlockStateManager.hasReadyWrapper(this@DiamondRewardFinishActivity, adWrapperList)) {
                            cancel()
                        }
                    }

                    if (UnlockStateManager.hasReadyWrapper(this@DiamondRewardFinishActivity, adWrapperList)) {
                        UnlockStateManager.showAdByType(this@DiamondRewardFinishActivity, "hint", adWrapperList, adListener)
                        hideLoading()
                        cancel()
                    }
                }
            }.start()

            showLoading()
        }
    }

    /**
     * Puts the views in their start state before the first frame: the gift at rest and slightly
     * squashed, and the description, light and diamond scaled to zero until the pop grows them.
     */
    private fun initAnimation() {
        ivAnimationGift?.visibility = View.VISIBLE
        ivAnimationGift?.translationY = 0f
        ivAnimationGift?.scaleY = 0.9f
        tvDescription?.scaleX = 0f
        tvDescription?.scaleY = 0f
        ivAnimationLight?.scaleX = 0f
        ivAnimationLight?.scaleY = 0f
        ivAnimationDiamond?.scaleX = 0f
        ivAnimationDiamond?.scaleY = 0f

        // Keyframes 0, 1, 0, 1, 0 over one second make the gift bounce twice. At each peak it
        // rises 10 dp and stretches from 0.9 to 1.1, and it is hidden when the bounce ends.
        val animationGift = ValueAnimator.ofFloat(0f, 1f, 0f, 1f, 0f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                ivAnimationGift?.translationY = DensityUtils.dpToPx(-10f) * value
                ivAnimationGift?.scaleY = 0.9f + 0.2f * value
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    ivAnimationGift?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            duration = 1000
        }

        // This local shadows the field; it is the 0.5 s pop that scales the description, light and
        // diamond from 0 to 1 together.
        val animatorSet = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                tvDescription?.scaleX = value
                tvDescription?.scaleY = value
                ivAnimationLight?.scaleX = value
                ivAnimationLight?.scaleY = value
                ivAnimationDiamond?.scaleX = value
                ivAnimationDiamond?.scaleY = value
            }
            duration = 500
        }

        // Spins the light one full turn every 2.5 s at constant speed and repeats forever, so the
        // set never ends on its own and relies on stopAnimation.
        val rotation = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                ivAnimationLight?.rotation = 360 * value
            }
            duration = 2500
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
        }

        // Played in order: bounce, then pop, then the endless spin.
        this.animatorSet = AnimatorSet()
        this.animatorSet.playSequentially(animationGift, animatorSet, rotation)
    }

    /**
     * Each touch is handed to DetectTouchUtils before normal dispatch, and the framework's result
     * is returned unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    private fun startAnimation() {
        animatorSet.start()
    }

    /**
     * Cancelling stops the endless rotation; the next start replays the full sequence.
     */
    private fun stopAnimation() {
        animatorSet.cancel()
    }
}
