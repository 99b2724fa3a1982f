/*
 * Shows the reward summary after a picture is finished and credits the reward as diamonds.
 * onCreate reads the intent extras into companion fields and fills three reward rows: coins for
 * the picture's pieces, a daily-quest finish bonus, and progress toward 50 accumulated pieces. It
 * sums them into rewardTotal. Claim starts a flying-coin animation with that total. Double shows a
 * rewarded ad through AdConfigManager or UnlockStateManager, and the total is doubled only once
 * the ad reports a reward. reward() credits diamonds through DiamondViewModel and saves quest
 * progress; it runs when the coins land and again in onDestroy, and isRewarded limits it to one
 * credit.
 */
package com.norsalix.art.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.AdWrapper
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.AdConfigManager
import kotlin.random.Random
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.view.DailyRewardsItemView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory

/**
 * Total polling window for an ad that is not yet ready; with 700 ms ticks this gives about ten
 * readiness checks before onFinish makes the last attempt.
 */
private const val AD_WATCHING_TIME = 7000L

private const val AD_TICK_INTERVAL = 700L
/**
 * Caps the per-coin start stagger: coin index times 70 ms is capped here, so coin 10 and any later
 * ones start 700 ms after the flight begins.
 */
private const val REWARD_DELAY = 700L

class CoinBonusActivity : BaseActivity() {

    /**
     * isStarted decides whether the double-button bounce restarts when it ends. isResumed is
     * checked by the ad polling timers, so an ad is never shown while the activity is not in the
     * foreground.
     */
    private var isStarted = false
    private var isResumed = false

    private lateinit var diamondViewModel: DiamondViewModel
    private var tvDiamondCount: AppCompatTextView? = null

    /**
     * These fields are static. Every onCreate overwrites them from the intent, so they describe
     * the most recently created instance.
     */
    companion object {
        private val LOG_TAG = CoinBonusActivity::class.java.simpleName

        /**
         * Diamond balance passed in by the caller. reward() credits only while the ViewModel's
         * current balance still equals this value.
         */
        private var diamondCount: Int = 0
        private var finishedImagePath: String? = null

        private var dailyQuestTargetLevel: Int = 0
        private var dailyQuestFinishCount: Int = 0
        private var rewardCount: Int = 0
        private var jigsawPieces: Int = 0
        private var jigsawRotate: Boolean = false
        private var bonusRewardPieces: Int = 0
        private var rewardTotal: Int = 0

        /**
         * Evaluated once, when the companion is first initialised, and then shared by preload,
         * readiness checks and show calls.
         */
        private val adWrapperList: List<AdWrapper> = AdLocationMapper.getAdsForLocation("ad_location_coin_bonus")
    }

    private var adTimer: CountDownTimer? = null
    /**
     * A single instance, started in makeMaxRewardAd and cancelled in onDestroy.
     */
    private val maxAdTimer = MaxAdTimer()

    private lateinit var clContainer: ConstraintLayout
    private lateinit var itemPieces: DailyRewardsItemView
    private lateinit var itemFinish: DailyRewardsItemView
    private lateinit var itemNumbers: DailyRewardsItemView

    private lateinit var tvRewardText: AppCompatTextView
    private lateinit var tvDoubleRewardText: AppCompatTextView
    private lateinit var clDoubleRewardBtn: ConstraintLayout
    private lateinit var clDoubleRewardAmount: ConstraintLayout
    private lateinit var btnAnimator: ValueAnimator
    private lateinit var clClaimBtn: ConstraintLayout
    private lateinit var rewardLight: ImageView
    private lateinit var rewardAnimation: RelativeLayout
    private lateinit var tvCoinRewardNotifyView: AppCompatImageView
    private lateinit var tvTotalCoinRewardNotifyView: AppCompatTextView
    private lateinit var loadingAdView: LoadingView

    private var clDiamondAddContainer: ConstraintLayout? = null

    /**
     * Set by the first successful reward() call. Later calls from the coin animation or onDestroy
     * then do nothing, so the diamonds are added once.
     */
    private var isRewarded: Boolean = false
    /**
     * Set when the coin flight starts and never cleared, because the activity finishes shortly
     * after. While it is true, dispatchTouchEvent drops every touch.
     */
    private var isStartedRewardAnimator = false

    /**
     * Set by onRewardEarned and consumed in onAdClosed. The doubled coin animation therefore runs
     * only after the ad screen has closed, and only when a reward was earned.
     */
    private var shouldRewardByAd = false
    private var pendingReward = false



    private lateinit var group: Group


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hides the system bars in immersive mode for this screen.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE)

        // Missing extras fall back to 0, false or null. A zero target level therefore hides the
        // quest row, and zero pieces give zero piece coins.
        diamondCount = intent.getIntExtra("diamondCount", 0)
        finishedImagePath = intent.getStringExtra("finishedImagePath")
        dailyQuestTargetLevel = intent.getIntExtra("KEY_LEVEL", 0)
        dailyQuestFinishCount = intent.getIntExtra("KEY_FINISH_COUNT", 0)
        rewardCount = intent.getIntExtra("rewardCount", 0)
        jigsawPieces = intent.getIntExtra("jigsawPieces", 0)
        jigsawRotate = intent.getBooleanExtra("jigsawRotate", false)
        // Pieces from this picture plus the remainder saved by earlier reward() calls. Example: 30
        // pieces and a stored 35 give 65.
        bonusRewardPieces = jigsawPieces + HighlightPatternPrefs.getInt("prefDailyQuestLevelBonusRewardPieces", 0)

        setContentView(R.layout.activity_coin_bonus)

        clContainer = findViewById(R.id.cl_container)
        itemPieces = findViewById(R.id.item_reward_pieces)
        itemFinish = findViewById(R.id.item_reward_finish)
        itemNumbers = findViewById(R.id.item_reward_numbers)
        tvRewardText = findViewById(R.id.tv_reward_text)
        tvDoubleRewardText = findViewById(R.id.tv_double_reward_amount_text)
        clDoubleRewardBtn = findViewById(R.id.cl_double_reward)
        clDoubleRewardAmount = findViewById(R.id.cl_double_reward_amount)
        clClaimBtn = findViewById(R.id.cl_claim)
        rewardLight = findViewById(R.id.light)
        rewardAnimation = findViewById(R.id.reward_animation)
        tvCoinRewardNotifyView = findViewById(R.id.tv_reward_coin_count)
        tvTotalCoinRewardNotifyView = findViewById(R.id.tv_reward_total_coin_count)
        group = findViewById(R.id.group)
        loadingAdView = findViewById(R.id.loading_ad)


        clDiamondAddContainer = findViewById(R.id.cl_diamond_add_container)

        // The container starts hidden but is still measured as the coins' flight target. Tapping
        // it opens the store dialog and logs the tap.
        clDiamondAddContainer?.run {
            this.visibility = View.GONE
            this.setOnClickListener { PromotionStoreDialogFragment.show(this@CoinBonusActivity); EventTracker.logEvent("Library_DiamondStore_onClick") }
        }

        tvDiamondCount = findViewById(R.id.tv_diamond_count)


        // The pieces description takes the rotate label as its second format argument, or an empty
        // string when the puzzle was not rotated.
        if (jigsawRotate) {
            val rotateText = itemPieces.resources.getString(R.string.daily_rewards_item_rotate)
            val descriptionText =
                Html.fromHtml(itemPieces.resources.getString(R.string.daily_rewards_item_pieces, jigsawPieces, rotateText))
            itemPieces.setDescriptionText(descriptionText)
        } else {
            val descriptionText = Html.fromHtml(itemPieces.resources.getString(R.string.daily_rewards_item_pieces, jigsawPieces, ""))
            itemPieces.setDescriptionText(descriptionText)
        }

        itemPieces.setCoinsAmount(rewardCount)
        itemPieces.setIcon(finishedImagePath)

        // A target of 0 or less hides the quest row and sets its amount to 0, so it adds nothing
        // to rewardTotal.
        if (dailyQuestTargetLevel <= 0) {
            itemFinish.setCoinsAmount(0)
            itemFinish.visibility = View.GONE
        } else {
            itemFinish.setProgress(dailyQuestFinishCount, dailyQuestTargetLevel, true)
            val descriptionText = Html.fromHtml(itemFinish.resources.getString(R.string.daily_rewards_item_finish, dailyQuestFinishCount))
            itemFinish.setDescriptionText(descriptionText)

            // The finish bonus is set only once the finish count reaches the target: 10 coins for
            // target 10, and 5 for any other target. Below the target, setCoinsAmount is not
            // called for this row.
            if (dailyQuestFinishCount >= dailyQuestTargetLevel) {
                itemFinish.setCoinsAmount(if (dailyQuestTargetLevel == 10) 10 else 5)
            }
        }

        // Progress toward 50 accumulated pieces. The reward is 2 coins per full 50, using integer
        // division: 65 gives 65 / 50 * 2 = 2, and 49 gives 0.
        itemNumbers.setProgress(bonusRewardPieces, 50, false)
        val descriptionText = Html.fromHtml(itemNumbers.resources.getString(R.string.daily_rewards_item_numbers, bonusRewardPieces, 50))
        itemNumbers.setDescriptionText(descriptionText)
        itemNumbers.setCoinsAmount(bonusRewardPieces / 50 * 2)

        // The rows' amounts are read back after setCoinsAmount so the total matches what the rows
        // display.
        rewardTotal = itemPieces.rewardAmount + itemFinish.rewardAmount + itemNumbers.rewardAmount

        updateRewardText()

        // Tapping only starts the ad. rewardTotal doubles later, in the listener's onRewardEarned,
        // and only if the ad grants a reward.
        clDoubleRewardBtn.setOnClickListener {
            showRewardAd()
            EventTracker.logEvent("TaskFinishedActivity_CoinBonus_onClick", Bundle().apply {
                putString("button", "double")
                putInt("size", jigsawPieces)
            })
        }

        // Claims the undoubled total, flying the coins from the claim button.
        clClaimBtn.setOnClickListener {
            showRewardNotifyView(false)
            EventTracker.logEvent("TaskFinishedActivity_CoinBonus_onClick", Bundle().apply {
                putString("button", "claim")
                putInt("size", jigsawPieces)
            })
        }

        initAnimation()

        EventTracker.logEvent("TaskFinishedActivity_CoinBonus_onCreate", Bundle().apply {
            putInt("size", jigsawPieces)
            putInt("count", dailyQuestFinishCount)
        })

        // Observing the balance keeps the counter label current, including right after reward()
        // adds diamonds.
        val factory = DiamondViewModelFactory(application)
        diamondViewModel = ViewModelProvider(this, factory).get(DiamondViewModel::class.java)
        diamondViewModel.getDiamondCount().observe(this, { tvDiamondCount?.text = it.toString() })

        // Preloads the rewarded ad so that a later double tap can usually show it at once instead
        // of polling.
        loadRewardAd()
    }

    private fun updateRewardText() {
        tvRewardText.text = "$rewardTotal"
        // The double button shows twice the current total, for example 7 becomes 14.
        tvDoubleRewardText.text = getString(R.string.daily_rewards_double_reward_count, rewardTotal * 2)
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
     * Calling reward() here credits the current total (doubled if an ad reward was earned) even
     * when the user leaves without claiming. The timers are cancelled so that no poll tries to
     * show an ad after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        reward()
        maxAdTimer.cancel()
        adTimer?.cancel()
    }

    private fun initAnimation() {
        // The badge bounces from translationY up by 10 dp and back, because the animator runs 0 to
        // 1 to 0. With repeatCount 3 each start runs four 250 ms passes. onAnimationEnd restarts
        // it while isStarted, so it loops until onStop cancels it.
        val translationY = DensityUtils.dpToPx(this, clDoubleRewardAmount.y.toInt())
        val endTranslationY = translationY - DensityUtils.dpToPx(this, 10)
        btnAnimator = ValueAnimator.ofFloat(0f, 1f, 0f)
        btnAnimator.addUpdateListener {
            val newTranslationY = translationY + (endTranslationY - translationY) * (it.animatedValue as Float)
            clDoubleRewardAmount.translationY = newTranslationY
        }
        btnAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                if (isStarted) {
                    btnAnimator.start()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        btnAnimator.duration = 250
        btnAnimator.repeatCount = 3
        btnAnimator.startDelay = 500
    }

    /**
     * Returning false swallows all input during the coin flight, so the claim and double buttons
     * cannot fire a second time.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isStartedRewardAnimator) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Starts the bounce only while the activity is visible; onStop pairs with this by clearing
     * isStarted and cancelling.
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

    private fun startAnimation() {
        btnAnimator.start()
    }

    private fun stopAnimation() {
        btnAnimator.cancel()
    }

    /**
     * Resets the total label, keeps it for 2000 ms, then shrinks it to nothing over 500 ms. After
     * 2500 ms, the sum of delay and duration, it sets RESULT_OK and finishes.
     */
    private fun showGetTotalCoinAnimation(count: Int) {
        tvTotalCoinRewardNotifyView.run {
            visibility = View.VISIBLE
            scaleX = 1f
            scaleY = 1f
            translationX = 0f
            translationY = 0f
            text = getString(R.string.add_n, count)
        }

        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator.addUpdateListener {
            // Despite its name this value drives the scale, which falls from 1 to 0 as the
            // animation runs.
            val alpha = 1 - it.animatedValue as Float
            tvTotalCoinRewardNotifyView.run {
                scaleX = alpha
                scaleY = alpha
            }
        }
        alphaAnimator.duration = 500
        alphaAnimator.startDelay = 2000
        alphaAnimator.start()

        Handler().postDelayed({
            setResult(Activity.RESULT_OK)
            finish()
        }, alphaAnimator.duration + alphaAnimator.startDelay)
    }

    /**
     * Coins take 1000 ms when count is 10 or more, otherwise 800 ms. reward() is posted for the
     * moment the flight ends, so the diamond counter updates as the coins arrive.
     */
    private fun showGetCoinAnimation(count: Int, isDoubleReward: Boolean) {
        tvCoinRewardNotifyView.visibility = View.INVISIBLE
        isStartedRewardAnimator = true
        val flyDuration = if (count >= 10) 1000L else 800L
        // Coin copies go into the template's parent and reuse its layout params, so they match the
        // template's size.
        val parent = tvCoinRewardNotifyView.parent as ViewGroup

        val startLocation = IntArray(2)
        val endLocation = IntArray(2)
        if (isDoubleReward) {
            clDoubleRewardBtn.getLocationInWindow(startLocation)
            startLocation[0] += clDoubleRewardBtn.width / 2
            startLocation[1] += clDoubleRewardBtn.height / 2
        } else {
            clClaimBtn.getLocationInWindow(startLocation)
            startLocation[0] += clClaimBtn.width / 2
            startLocation[1] += clClaimBtn.height / 2
        }

        // The target is the centre of the diamond container in window coordinates. The non-null
        // assertions require that view to exist in the layout.
        clDiamondAddContainer?.getLocationInWindow(endLocation)
        endLocation[0] += clDiamondAddContainer!!.width / 2
        endLocation[1] += clDiamondAddContainer!!.height / 2

        Handler().postDelayed({ reward() }, flyDuration)

        // Fly at most 10 coins from the button to the diamond counter
        val flyCount = if (count > 10) 10 else count
        for (index in 1..flyCount) {
            val imageView = AppCompatImageView(this)
            // Only the start x is jittered, by a random offset from -15 to 14 px, since the upper
            // bound of nextInt is exclusive.
            val startX = startLocation[0] + Random.nextInt(-15, 15)
            val startY = startLocation[1]
            val viewStartLocation = intArrayOf(startX, startY)
            parent.addView(imageView)
            imageView.setImageDrawable(tvCoinRewardNotifyView.drawable)
            imageView.layoutParams = tvCoinRewardNotifyView.layoutParams
            imageView.visibility = View.INVISIBLE

            val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
            alphaAnimator.addUpdateListener {
                val fraction = it.animatedValue as Float
                // Squaring the fraction makes each coin start slowly and speed up toward the
                // counter.
                imageView.x = viewStartLocation[0] + (endLocation[0] - viewStartLocation[0]) * fraction * fraction
                imageView.y = viewStartLocation[1] + (endLocation[1] - viewStartLocation[1]) * fraction * fraction
            }
            alphaAnimator.addListener(VisibilityToggleListener(imageView, imageView))
            // Each coin's delay plus its duration equals flyDuration, so all coins land together.
            // With count 10 and flyDuration 1000, coin 3 waits 210 ms and flies 790 ms, and coin
            // 10 waits 700 ms and flies 300 ms.
            alphaAnimator.duration = flyDuration - (70L * index).coerceAtMost(REWARD_DELAY)
            alphaAnimator.startDelay = (70L * index).coerceAtMost(REWARD_DELAY)
            alphaAnimator.start()
        }
    }

    /**
     * Makes the view visible when its animation actually starts, after any startDelay, and removes
     * it from layout when the animation ends. Here both arguments are the same coin.
     */
    class VisibilityToggleListener(private val hideView: AppCompatImageView, private val showView: AppCompatImageView) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator?) {
            hideView.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
            showView.visibility = View.VISIBLE
        }
    }

    /**
     * Disables the button group, starts the coin flight with the current total, and shows the
     * total label 1500 ms later. Together with that label's 2500 ms, the activity finishes about
     * 4000 ms after this call.
     */
    private fun showRewardNotifyView(isDoubleReward: Boolean) {
        group.isEnabled = false

        showGetCoinAnimation(rewardTotal, isDoubleReward)
        Handler().postDelayed({ showGetTotalCoinAnimation(rewardTotal) }, 1500)
    }

    /**
     * The same placement key selects the path: mediation preload through AdConfigManager, or
     * wrapper preload through UnlockStateManager.
     */
    private fun loadRewardAd() {
        if (UnlockStateManager.isMaxMediation("coin_bonus")) {
            AdConfigManager.preload(this, "coin_bonus", isRewardAd = true)
        } else {
            UnlockStateManager.preloadAds(this, "coin_bonus", adWrapperList)
        }
    }

    private fun showRewardAd() {
        if (UnlockStateManager.isMaxMediation("coin_bonus")) {
            makeMaxRewardAd()
        } else {
            makeRewardAd()
        }
    }

    private fun hideLoading() {
        loadingAdView.visibility = View.GONE
    }

    private fun showLoading() {
        loadingAdView.visibility = View.VISIBLE
    }

    // Polls until the Max rewarded ad is ready and shows it
    private inner class MaxAdTimer : CountDownTimer(AD_WATCHING_TIME, AD_TICK_INTERVAL) {
        /**
         * The last check at the end of the 7 s window. If the ad is ready it is shown; if not, the
         * user gets the failure toast and stays on the screen with the original total.
         */
        override fun onFinish() {
            if (!isResumed) {
                hideLoadingAndCancel()
                return
            }
            if (AdConfigManager.isReady("coin_bonus")) {
                AdConfigManager.show("coin_bonus", true)
                AdShowPolicy.recordAdShown("ad_coin_bonus")
                EventTracker.logEvent("RewardVideo_CoinBonus_show")
            } else {
                ToastHolder.makeText(this@CoinBonusActivity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                EventTracker.logEvent("ErrorMessage_onCreate", Bundle().apply { putString("type", "Ad is not ready") })
            }
            hideLoadingAndCancel()
        }

        /**
         * Every exit path of the timer ends here, so the loading view never stays up after polling
         * stops.
         */
        fun hideLoadingAndCancel() {
            hideLoading()
            cancel()
        }

        /**
         * A tick while paused ends polling without showing anything. The first tick that finds the
         * ad ready shows it and stops the timer, so onFinish is not reached.
         */
        override fun onTick(millisUntilFinished: Long) {
            if (!isResumed) {
                hideLoadingAndCancel()
                return
            }
            if (AdConfigManager.isReady("coin_bonus")) {
                AdConfigManager.show("coin_bonus", true)
                AdShowPolicy.recordAdShown("ad_coin_bonus")
                EventTracker.logEvent("RewardVideo_CoinBonus_show")
                hideLoadingAndCancel()
            }
        }
    }

    /**
     * If a wrapper is already ready the ad is shown at once. Otherwise the method preloads and
     * polls every 700 ms for up to 7 s, showing the loading view meanwhile.
     */
    private fun makeRewardAd() {
        val adListener = object : AdManager.AdListener() {

            override fun onAdLoaded(type: Any?) {
                EventTracker.logEvent("RV_Coin_Bonus_Request", Bundle().apply {
                    putString("result", "success")
                    putString("adType", "admob")
                })
            }

            // When no reward was earned, only a log event is sent. The user stays on the screen
            // and can still claim or retry.
            override fun onAdClosed() {
                hideLoading()
                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false
                    showRewardNotifyView(true)
                    EventTracker.logEvent("RV_Coin_Bonus_Close_Rewarded", Bundle().apply { putString("adType", "admob") })
                } else {
                    EventTracker.logEvent("RV_Coin_Bonus_Close_No_Rewarded", Bundle().apply { putString("adType", "admob") })
                }
            }

            // The doubling happens before onAdClosed, so showRewardNotifyView there animates and
            // later credits the doubled total.
            override fun onRewardEarned(amount: Int, name: String?) {

                shouldRewardByAd = true
                rewardTotal *= 2
                EventTracker.logEvent("RV_Coin_Bonus_Finish", Bundle().apply { putString("adType", "admob") })
            }

            override fun onAdFailed(error: String?) {
                EventTracker.logEvent("RV_Coin_Bonus_Request", Bundle().apply {
                    putString("result", "fail")
                    putString("adType", "admob")
                })
            }
        }

        // The same listener is passed to both the immediate path and the timer path, so rewards
        // are handled the same way in each.
        if (UnlockStateManager.hasReadyWrapper(this@CoinBonusActivity, adWrapperList)) {
            UnlockStateManager.showAdByType(this@CoinBonusActivity, "coin_bonus", adWrapperList, adListener)

            EventTracker.logEvent("RewardVideo_CoinBonus_show")

            return
        }

        UnlockStateManager.preloadAds(this@CoinBonusActivity, "coin_bonus", adWrapperList)

        // Stored in a field so that onDestroy can cancel it.
        adTimer = object : CountDownTimer(AD_WATCHING_TIME, AD_TICK_INTERVAL) {
            fun hideLoadingAndCancel() {
                hideLoading()
                cancel()
            }

            override fun onFinish() {
                if (!isResumed) {
                    hideLoadingAndCancel()
                    return
                }

                if (UnlockStateManager.hasReadyWrapper(this@CoinBonusActivity, adWrapperList)) {
                    UnlockStateManager.showAdByType(this@CoinBonusActivity, "coin_bonus", adWrapperList, adListener)
                    AdShowPolicy.recordAdShown("ad_coin_bonus")

                    EventTracker.logEvent("RewardVideo_CoinBonus_show")
                } else {
                    ToastHolder.makeText(this@CoinBonusActivity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                    EventTracker.logEvent("ErrorMessage_onCreate", Bundle().apply { putString("type", "Ad is not ready") })
                }
                hideLoadingAndCancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                if (!isResumed) {
                    hideLoadingAndCancel()
                    return
                }

                if (UnlockStateManager.hasReadyWrapper(this@CoinBonusActivity, adWrapperList)) {
                    UnlockStateManager.showAdByType(this@CoinBonusActivity, "coin_bonus", adWrapperList, adListener)
                    AdShowPolicy.recordAdShown("ad_coin_bonus")
                    EventTracker.logEvent("RewardVideo_CoinBonus_show")
                    hideLoadingAndCancel()
                }
            }
        }
        adTimer?.start()
        showLoading()
    }

    /**
     * The listener is attached before show() in the ready path, and after preload() in the polling
     * path, before maxAdTimer starts checking readiness.
     */
    private fun makeMaxRewardAd() {
        val definedAdListener = object : AdManager.AdListener() {

            override fun onAdClosed() {
                hideLoading()
                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false
                    showRewardNotifyView(true)
                }
            }

            override fun onRewardEarned(amount: Int, name: String?) {
                shouldRewardByAd = true
                rewardTotal *= 2
            }
        }
        val listener = definedAdListener
        val tag = "coin_bonus"
        if (AdConfigManager.isReady(tag)) {
            AdConfigManager.setAdListener(tag, listener)
            AdConfigManager.show(tag, true)
            AdShowPolicy.recordAdShown("ad_coin_bonus")
            EventTracker.logEvent("RewardVideo_CoinBonus_show")
        } else {
            AdConfigManager.preload(this, tag, isRewardAd = true)
            AdConfigManager.setAdListener(tag, listener)
            maxAdTimer.start()
            showLoading()
        }
    }

    private fun watchCnVideoAd() {
        val adListener = object : AdManager.AdListener() {

            override fun onAdClosed() {
                hideLoading()
                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false
                    showRewardNotifyView(true)
                }
            }

            override fun onAdFailed(error: String?) {
                EventTracker.logEvent("RV_Coin_Bonus_Request", Bundle().apply {
                    putString("result", "fail")
                    putString("adType", "pangle_qq")
                })
            }

            override fun onAdLoaded(type: Any?) {
                EventTracker.logEvent("RV_Coin_Bonus_Request", Bundle().apply {
                    putString("result", "success")
                    putString("adType", "pangle_qq")
                })
            }

            override fun onRewardEarned(amount: Int, name: String?) {
                shouldRewardByAd = true
                rewardTotal *= 2
                EventTracker.logEvent("RV_Coin_Bonus_Finish", Bundle().apply { putString("adType", "pangle_qq") })
            }
        }

        if (UnlockStateManager.hasReadyWrapper(this, adWrapperList)) {
            UnlockStateManager.showAdByType(this, "coin_bonus", adWrapperList, adListener)
            EventTracker.logEvent("RewardVideo_Coin_Bonus_show")
        } else {
            UnlockStateManager.preloadAds(this, "coin_bonus", adWrapperList)
            object : CountDownTimer(AD_WATCHING_TIME, AD_TICK_INTERVAL) {
                override fun onFinish() {
                    if (!isResumed) {
                        return
                    }
                    hideLoading()
                    if (UnlockStateManager.hasReadyWrapper(this@CoinBonusActivity, adWrapperList)) {
                        UnlockStateManager.showAdByType(this@CoinBonusActivity, "coin_bonus", adWrapperList, adListener)
                        EventTracker.logEvent("RewardVideo_Coin_Bonus_show")
                    } else {
                        ToastHolder.makeText(this@CoinBonusActivity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        EventTracker.logEvent("ErrorMessage_onCreate", Bundle().apply { putString("type", "Ad is not ready") })
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed) {
                        if (UnlockStateManager.hasReadyWrapper(this@CoinBonusActivity, adWrapperList)) {
                            cancel()
                        }
                    }
                    if (UnlockStateManager.hasReadyWrapper(this@CoinBonusActivity, adWrapperList)) {
                        UnlockStateManager.showAdByType(this@CoinBonusActivity, "coin_bonus", adWrapperList, adListener)
                        EventTracker.logEvent("RewardVideo_Coin_Bonus_show")
                        hideLoading()
                        cancel()
                    }
                }
            }.start()
            showLoading()
        }
    }

    /**
     * Credits once per activity, and only while the balance still equals the one passed in.
     * Example: with target 5 and 6 finished, 5 is saved as the quest level. With 65 accumulated
     * pieces, 65 % 50 = 15 is stored as the remainder, and rewardTotal diamonds are added.
     */
    private fun reward() {
        // A null LiveData value never equals the Int, so in that case nothing is credited and
        // isRewarded stays false.
        if (!isRewarded && diamondCount == diamondViewModel.getDiamondCount().value) {
            isRewarded = true
            // The range check holds only when the target is at least 1 and the finish count has
            // reached it.
            if (dailyQuestTargetLevel in 1..dailyQuestFinishCount) {
                HighlightPatternPrefs.setInt("prefDailyQuestLevel", dailyQuestTargetLevel)
            }
            HighlightPatternPrefs.setInt("prefDailyQuestLevelBonusRewardPieces", bonusRewardPieces % 50)

            diamondViewModel.addDiamondCount(rewardTotal)
        }
    }
}
