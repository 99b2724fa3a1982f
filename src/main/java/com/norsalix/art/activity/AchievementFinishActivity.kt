/*
 * Shows the screen for a finished achievement: a looping badge fade-in with a pulsing button, then
 * either a direct claim of the level reward or a rewarded video for double. onCreate reads the
 * achievement id from the intent, leaves achievement null and finishes at once. Reward kind and
 * amount are decided in one three-way rule, shared by reward(), updateButtonText() and
 * showRewardNotifyView(). When no ad is ready, the three ad paths preload it and poll with a 7 s
 * countdown that ticks every 700 ms while a loading view is shown. Each reward animation ends by
 * finishing the activity.
 */
package com.norsalix.art.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.SkuConfig
import com.ixvonix.lib.PurchaseStatus
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.getLocalizedString
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.Achievement
import com.norsalix.art.view.AchievementFinishAnimationView
import com.norsalix.art.view.LoadingView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

/**
 * Two lifecycle flags drive the class: isStarted keeps the animators looping, and isResumed lets
 * the ad timers show an ad only while the screen is in front.
 */
class AchievementFinishActivity : BaseActivity() {

  private lateinit var clContainer: ConstraintLayout
  private lateinit var diamondViewModel: DiamondViewModel
  private lateinit var hintRewardViewModel: HintRewardViewModel

  private lateinit var animationView: AchievementFinishAnimationView
  private lateinit var badgeAnimator: ValueAnimator
  private lateinit var ivFinishBadge: AppCompatImageView
  private lateinit var ivFinishLevel: AppCompatImageView

  private lateinit var btnAnimator: ValueAnimator
  private lateinit var clDoubleRewardBtn: ConstraintLayout

  private lateinit var hintAnimation: RelativeLayout
  private lateinit var hintImage: ImageView
  private lateinit var tvHintCount: AppCompatTextView

  private lateinit var group: Group
  private lateinit var tvNextLevel: AppCompatTextView
  private lateinit var vDivider1: View
  private lateinit var tvNextLevelDescription: AppCompatTextView

  private lateinit var loadingAdView: LoadingView

  private lateinit var ivRewardIcon: AppCompatImageView

  private lateinit var tvDiamondRewardNotifyView: AppCompatTextView

  private lateinit var tvRewardText: AppCompatTextView

  /**
   * Every reward and ad callback dereferences this with !!, so each of them throws a
   * NullPointerException while it is still null.
   */
  private var achievement: Achievement? = null

  /**
   * Set in onStart and cleared in onStop. Both animators restart themselves from onAnimationEnd
   * only while this is true, so a stopped screen ends the loop instead of animating in the
   * background.
   */
  private var isStarted = false
  /**
   * Checked at each timer tick and at the finish, so an ad is never shown over a paused screen.
   * The shown timers hide the loading view and cancel instead.
   */
  private var isResumed = false

  /**
   * Base amount comes from notifyCollectLevel on claim and is doubled after a rewarded ad. In the
   * hint case it is multiplied by 10 when paid as diamonds. For example, a level value of 3 gives
   * 3 hints on claim, 6 hints after an ad, or 60 diamonds after an ad with unlimited hints.
   */
  private var rewardCount = 0
  private var isUnlimitedHint = false
  private var isYearSubscribed = false

  private var ivClose: AppCompatImageView? = null
  private var tvFinishDescription: AppCompatTextView? = null
  private var tvClaimButton: AppCompatTextView? = null

  private var ivGetHintBtnIcon: AppCompatImageView? = null
  private var tvGetHintBtnText: AppCompatTextView? = null

  /**
   * Set in onRewarded and read in onAdClosed. The reward animation therefore starts only after the
   * ad is dismissed, and only if the reward was earned. It is cleared so a second close does not
   * replay it.
   */
  private var shouldRewardByAd: Boolean = false
  private var pendingReward: Boolean = false

  private var mBillingViewModel: BillingViewModel? = null

  private var adTimer: CountDownTimer? = null

  private var vDivider2: View? = null

  /**
   * Polls the mediated ad that makeMaxRewardAd just requested. It is a single instance, which lets
   * onDestroy cancel it.
   */
  private val maxAdTimer = object : CountDownTimer(
      7000L, 700L) {
    private fun hideLoadingAndCancel() {
      hideLoading()
      cancel()
    }

    // This is the last chance at 7 s. The timer shows the ad if it is ready, otherwise it shows a
    // failure toast and logs the error. The loading view is hidden either way.
    override fun onFinish() {
      if (!isResumed) {
        hideLoadingAndCancel()
        return
      }
      if (AdConfigManager.isAdReady("achievement")) {
        AdConfigManager.showAd("achievement", true)
        AdShowPolicy.recordAdShown("ad_hint")
        EventTracker.logEvent("RewardVideo_Honor_show")
      } else {
        ToastHolder.makeText(this@AchievementFinishActivity, R.string.toast_message_reward_fail, 0).show()
        val bundle = Bundle()
        bundle.putString("type", "Ad is not ready")
        EventTracker.logEvent("ErrorMessage_onCreate", bundle)
      }
      hideLoadingAndCancel()
    }

    // The ad is shown on the first tick that finds it ready. Cancelling here keeps onFinish from
    // showing it a second time.
    override fun onTick(millisUntilFinished: Long) {
      if (!isResumed) {
        hideLoadingAndCancel()
        return
      }
      if (AdConfigManager.isAdReady("achievement")) {
        AdConfigManager.showAd("achievement", true)
        AdShowPolicy.recordAdShown("ad_hint")
        EventTracker.logEvent("RewardVideo_Honor_show")
        hideLoadingAndCancel()
      }
    }
  }

  private fun onCloseClick(activity: AchievementFinishActivity, view: View) {
    activity.finish()
  }

  /**
   * Only starts the ad. The doubled reward is credited later in the ad listener's onRewarded. The
   * log reads the achievement title, so achievement must be non-null.
   */
  private fun onDoubleRewardClick(activity: AchievementFinishActivity, view: View) {
    activity.showRewardAd()
    val bundle = Bundle()
    bundle.putString("badge", activity.getLocalizedString(activity.achievement!!.titleResId))
    EventTracker.logEvent("HonorAnimation_Double_onClick", bundle)
  }

  /**
   * Order matters: rewardCount must be set before showRewardNotifyView and reward() read it.
   */
  private fun onClaimClick(activity: AchievementFinishActivity, view: View) {
    activity.rewardCount = activity.achievement!!.notifyCollectLevel(activity)
    activity.showRewardNotifyView()
    activity.reward()
    val bundle = Bundle()
    bundle.putString("badge", activity.getLocalizedString(activity.achievement!!.titleResId))
    EventTracker.logEvent("HonorAnimation_Claim_onClick", bundle)
  }

  /**
   * Refreshes the button so its label switches to the diamond amount when unlimited hints turn on.
   */
  private fun onUnlimitedHintChanged(activity: AchievementFinishActivity, unlimitedHint: Boolean) {
    activity.isUnlimitedHint = unlimitedHint
    activity.updateButtonText(activity.achievement!!)
  }

  /**
   * A null status or product id returns early and leaves isYearSubscribed unchanged.
   */
  private fun onSubscriptionChanged(activity: AchievementFinishActivity, subscription: PurchaseStatus?) {
    val productId: String? = subscription?.productId
    if (productId == null) {
      return
    }
    activity.isYearSubscribed = SkuConfig.isYearSubscription(productId)
    activity.updateButtonText(activity.achievement!!)
  }

  /**
   * A targetRewardType of 1 pays diamonds one to one. Otherwise an unlimited-hint or yearly user
   * gets rewardCount × 10 diamonds, and everyone else gets rewardCount hints.
   */
  private fun reward() {
    if (achievement!!.targetRewardType == 1) {
      diamondViewModel.addDiamondCount(rewardCount)
    } else if (isUnlimitedHint || isYearSubscribed) {
      diamondViewModel.addDiamondCount(rewardCount * 10)
    } else {
      hintRewardViewModel.addHintRewardCount(rewardCount)
    }
  }

  /**
   * Uses the same branch order as reward(), so the label and icon match what is actually credited.
   * Both diamond branches share one string resource, and only the amount differs.
   */
  private fun updateButtonText(achievement: Achievement) {
    if (achievement.targetRewardType == 1) {
      tvRewardText.text =
          this.getString(R.string.achievement_finish_get_hint_animation, rewardCount)
      ivRewardIcon.setImageResource(R.drawable.ic_achievement_button_diamond)
    } else if (isUnlimitedHint || isYearSubscribed) {
      tvRewardText.text =
          this.getString(R.string.achievement_finish_get_hint_animation, rewardCount * 10)
      ivRewardIcon.setImageResource(R.drawable.ic_achievement_button_diamond)
    } else {
      tvRewardText.text =
          this.getString(R.string.achievement_task_list_get_hint, rewardCount)
      ivRewardIcon.setImageResource(R.drawable.achievement_finish_button_icon)
    }
  }

  private fun initAnimation() {
    // Keyframes sit at fractions 0, 0.5 and 1. The badge and level fade in over roughly the first
    // second of the 2000 ms run, then stay opaque.
    badgeAnimator = ValueAnimator.ofFloat(0f, 1f, 1f)
    badgeAnimator.addUpdateListener { animation ->
      val alpha = animation.animatedValue as Float
      ivFinishBadge.alpha = alpha
      ivFinishLevel.alpha = alpha
    }
    badgeAnimator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {
        animationView.playAnimation()
      }

      // Restarting resets alpha to 0, so each cycle fades the badge in again. It also fires
      // onAnimationStart, which replays the companion view animation.
      override fun onAnimationEnd(animation: Animator) {
        if (isStarted) {
          badgeAnimator.start()
        }
      }

      // stopAnimation cancels this animator, and that in turn stops the companion view.
      override fun onAnimationCancel(animation: Animator) {
        animationView.cancelAnimation()
      }

      override fun onAnimationRepeat(animation: Animator) {
        animationView.playAnimation()
      }
    })
    badgeAnimator.duration = 2000

    // Pulses the double-reward button to 110 % and back. With repeatCount 1, duration 400 ms and a
    // 500 ms startDelay, each cycle is 500 + 2 × 400 = 1300 ms before onAnimationEnd restarts it.
    btnAnimator = ValueAnimator.ofFloat(1f, 1.1f, 1f)
    btnAnimator.addUpdateListener { animation ->
      val scale = animation.animatedValue as Float
      clDoubleRewardBtn.scaleX = scale
      clDoubleRewardBtn.scaleY = scale
    }
    btnAnimator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {}
      override fun onAnimationEnd(animation: Animator) {
        if (isStarted) {
          btnAnimator.start()
        }
      }

      override fun onAnimationCancel(animation: Animator) {}
      override fun onAnimationRepeat(animation: Animator) {}
    })
    btnAnimator.duration = 400
    btnAnimator.repeatCount = 1
    btnAnimator.startDelay = 500
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Hides the status bar and dims system UI, so the finish screen is shown fullscreen and
    // immersive.
    window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE
    // Falls back to 0 when the intent carries no id.
    val achievementId = intent.getIntExtra(EXTRA_ACHIEVEMENT_ID, 0)
    // No achievement is resolved for the id, so the screen closes right away.
    achievement = null
    val errorMessage = "achievement is null $achievementId"
    finish()
  }

  /**
   * Called from onStart. The two animators then keep themselves running through their end
   * listeners.
   */
  private fun startAnimation() {
    badgeAnimator.start()
    btnAnimator.start()
  }

  private fun stopAnimation() {
    badgeAnimator.cancel()
    btnAnimator.cancel()
  }

  /**
   * The mediated path and the wrapper-list path each keep their own listener and their own polling
   * timer.
   */
  private fun showRewardAd() {
    if (UnlockStateManager.isMaxMediation("achievement")) {
      makeMaxRewardAd()
    } else {
      makeRewardAd()
    }
  }

  /**
   * A transparent background and hidden level info leave only the reward animation visible. The
   * amount follows the same three-way rule as reward().
   */
  private fun showRewardNotifyView() {
    clContainer.setBackgroundColor(0)
    group.visibility = View.GONE
    tvNextLevel.visibility = View.GONE
    vDivider1.visibility = View.GONE
    vDivider2?.visibility = View.GONE
    tvNextLevelDescription.visibility = View.GONE

    if (achievement!!.targetRewardType == 1) {
      showGetDiamondAnimation(rewardCount)
    } else if (isUnlimitedHint || isYearSubscribed) {
      showGetDiamondAnimation(rewardCount * 10)
    } else {
      showGetHintAnimation(rewardCount)
    }
  }

  /**
   * Scale and translation are reset first so the text starts full size at its own place. The text
   * shows "+num", holds for 2000 ms, shrinks to zero over 500 ms and then finishes the activity.
   */
  private fun showGetDiamondAnimation(num: Int) {
    tvDiamondRewardNotifyView.visibility = View.VISIBLE
    tvDiamondRewardNotifyView.scaleX = 1f
    tvDiamondRewardNotifyView.scaleY = 1f
    tvDiamondRewardNotifyView.translationX = 0f
    tvDiamondRewardNotifyView.translationY = 0f

    tvDiamondRewardNotifyView.text = this.getString(R.string.add_n, num)
    val animator = ValueAnimator.ofFloat(0f, 1f)
    animator.addUpdateListener { animation ->
      val value = animation.animatedValue as Float
      tvDiamondRewardNotifyView.scaleX = 1 - value
      tvDiamondRewardNotifyView.scaleY = 1 - value
    }
    animator.addListener(object : Animator.AnimatorListener {
      override fun onAnimationStart(animation: Animator) {}

      override fun onAnimationEnd(animation: Animator) {
        finish()
      }

      override fun onAnimationCancel(animation: Animator) {}
      override fun onAnimationRepeat(animation: Animator) {}
    })
    animator.duration = 500
    animator.startDelay = 2000
    animator.start()
  }

  /**
   * Starts the frame animation of the hint image, then plays the scale animation on its container.
   * The end of the scale animation closes the screen.
   */
  private fun showGetHintAnimation(num: Int) {
    tvHintCount.text = this.getString(R.string.achievement_task_list_get_hint_animation, num)

    hintImage.setImageResource(R.drawable.hint_animation_change_image)
    (hintImage.drawable as AnimationDrawable).start()

    hintAnimation.visibility = View.VISIBLE
    val scale = AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
    scale.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation) {}
      override fun onAnimationEnd(animation: Animation) {
        finish()
      }

      override fun onAnimationRepeat(animation: Animation) {}
    })
    hintAnimation.startAnimation(scale)
  }

  /**
   * Each touch event goes to a touch-detection utility first, then to normal dispatch.
   */
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    DetectTouchUtils.activityOnTouch("bolts", ev)
    return super.dispatchTouchEvent(ev)
  }

  /**
   * overridePendingTransition(0, 0) right after finishing makes the screen close without an exit
   * animation.
   */
  override fun finish() {
    super.finish()
    overridePendingTransition(0, 0)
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

  override fun onResume() {
    super.onResume()
    isResumed = true
  }

  override fun onPause() {
    super.onPause()
    isResumed = false
  }

  /**
   * Cancels both stored timers so no tick tries to show an ad after the activity is gone.
   */
  override fun onDestroy() {
    super.onDestroy()
    maxAdTimer.cancel()
    adTimer?.cancel()
  }

  /**
   * If the wrapper list has a ready ad, it is shown at once. Otherwise the list is preloaded,
   * adTimer polls for up to 7 s and the loading view stays up until the ad is shown or the timer
   * ends.
   */
  private fun makeRewardAd() {
    val adListener = object : AdManager.AdListener() {
      // Reached after onRewarded when the user watched to the end. A close without a reward only
      // logs the event.
      override fun onAdClosed() {
        hideLoading()
        if (shouldRewardByAd) {
          pendingReward = true
          shouldRewardByAd = false
          showRewardNotifyView()
          val bundle = Bundle()
          bundle.putString("adType", "admob")
          EventTracker.logEvent("RV_Achievement_Close_Rewarded", bundle)
        } else {
          val bundle = Bundle()
          bundle.putString("adType", "admob")
          EventTracker.logEvent("RV_Achievement_Close_No_Rewarded", bundle)
        }
      }

      override fun onAdLoaded(ad: Any?) {
        EventTracker.logEvent(
          "RV_Achievement_Request",
          Bundle().apply {
            putString("result", "success")
            putString("adType", "admob")
          }
        )
      }

      // The doubled reward is credited here, before the ad closes, so closing the ad only plays
      // the animation. For example, a level value of 4 gives a rewardCount of 8.
      override fun onRewarded(errorCode: Int, errorMessage: String?) {
        shouldRewardByAd = true
        rewardCount = achievement!!.notifyCollectLevel(this@AchievementFinishActivity) * 2
        reward()
        val bundle = Bundle()
        bundle.putString("adType", "admob")
        EventTracker.logEvent("RV_Achievement_Finish", bundle)
      }

      override fun onAdFailedToLoad(errorMessage: String?) {
        EventTracker.logEvent(
          "RV_Achievement_Request",
          Bundle().apply {
            putString("result", "fail")
            putString("adType", "admob")
          }
        )
      }
    }
    if (UnlockStateManager.hasReadyWrapper(this, adWrapperList)) {
      UnlockStateManager.showAdByType(
        this,
        "achievement",
        adWrapperList,
        adListener
      )
      EventTracker.logEvent("RewardVideo_Honor_show")
      return
    }

    UnlockStateManager.preloadAds(
      this,
      "achievement",
      adWrapperList
    )
    // Stored in a field so onDestroy can cancel it. The polling logic matches maxAdTimer but
    // checks the wrapper list instead.
    adTimer = object : CountDownTimer(7000L, 700L) {
      private fun hideLoadingAndCancel() {
        hideLoading()
        cancel()
      }

      override fun onFinish() {
        if (!isResumed) {
          hideLoadingAndCancel()
          return
        }
        if (UnlockStateManager.hasReadyWrapper(this@AchievementFinishActivity, adWrapperList)) {
          UnlockStateManager.showAdByType(
            this@AchievementFinishActivity,
            "achievement",
            adWrapperList,
            adListener
          )
          AdShowPolicy.recordAdShown("ad_hint")
          EventTracker.logEvent("RewardVideo_Honor_show")
        } else {
          ToastHolder.makeText(this@AchievementFinishActivity, R.string.toast_message_reward_fail, 0).show()
          val bundle = Bundle()
          bundle.putString("type", "Ad is not ready")
          EventTracker.logEvent("ErrorMessage_onCreate", bundle)
        }
        hideLoadingAndCancel()
      }

      override fun onTick(millisUntilFinished: Long) {
        if (!isResumed) {
          hideLoadingAndCancel()
          return
        }
        if (UnlockStateManager.hasReadyWrapper(this@AchievementFinishActivity, adWrapperList)) {
          UnlockStateManager.showAdByType(
            this@AchievementFinishActivity,
            "achievement",
            adWrapperList,
            adListener
          )
          AdShowPolicy.recordAdShown("ad_hint")
          EventTracker.logEvent("RewardVideo_Honor_show")
          hideLoadingAndCancel()
        }
      }
    }
    adTimer?.start()
    showLoading()
  }

  /**
   * The listener is attached before the show, so the reward callbacks reach this screen. When no
   * ad is ready, the mediated ad is initialised and maxAdTimer polls for it.
   */
  private fun makeMaxRewardAd() {
    val adListener = object : AdManager.AdListener() {
      override fun onAdClosed() {
        hideLoading()
        if (shouldRewardByAd) {
          pendingReward = true
          shouldRewardByAd = false
          showRewardNotifyView()
        }
      }

      // Same doubled credit as the wrapper-list path, without the analytics events.
      override fun onRewarded(errorCode: Int, errorMessage: String?) {
        shouldRewardByAd = true
        rewardCount = achievement!!.notifyCollectLevel(this@AchievementFinishActivity) * 2
        reward()
      }
    }
    if (AdConfigManager.isAdReady("achievement")) {
      AdConfigManager.setAdListener("achievement", adListener)
      AdConfigManager.showAd("achievement", true)
      AdShowPolicy.recordAdShown("ad_hint")
      EventTracker.logEvent("RewardVideo_Honor_show")
    } else {
      AdConfigManager.initMaxMediationAd(this, "achievement", isRewarded = true)
      AdConfigManager.setAdListener("achievement", adListener)
      maxAdTimer.start()
      showLoading()
    }
  }

  /**
   * Warms up whichever provider showRewardAd would pick, without showing anything.
   */
  private fun loadRewardAd() {
    if (UnlockStateManager.isMaxMediation("achievement")) {
      AdConfigManager.initMaxMediationAd(this, "achievement", isRewarded = true)
    } else {
      UnlockStateManager.preloadAds(
        this,
        "achievement",
        adWrapperList
      )
    }
  }

  private fun showLoading() {
    loadingAdView.visibility = View.VISIBLE
  }

  private fun hideLoading() {
    loadingAdView.visibility = View.GONE
  }

  /**
   * Same claim-by-video flow as makeRewardAd, with its own event names and failure toast. The
   * timer is not kept in a field, so only its own cancel stops it.
   */
  private fun watchCnVideoAd() {
    val adListener = object : AdManager.AdListener() {
      override fun onAdClosed() {
        hideLoading()
        if (shouldRewardByAd) {
          pendingReward = true
          shouldRewardByAd = false
          showRewardNotifyView()
        }
      }

      override fun onAdLoaded(ad: Any?) {
        EventTracker.logEvent(
          "RV_Achievement_Request",
          Bundle().apply {
            putString("result", "success")
            putString("adType", "pangle_qq")
          }
        )
      }

      override fun onRewarded(errorCode: Int, errorMessage: String?) {
        shouldRewardByAd = true
        rewardCount = achievement!!.notifyCollectLevel(this@AchievementFinishActivity) * 2
        reward()
        val bundle = Bundle()
        bundle.putString("adType", "pangle_qq")
        EventTracker.logEvent("RV_Achievement_Finish", bundle)
      }

      override fun onAdFailedToLoad(errorMessage: String?) {
        EventTracker.logEvent(
          "RV_Achievement_Request",
          Bundle().apply {
            putString("result", "fail")
            putString("adType", "pangle_qq")
          }
        )
      }
    }
    if (UnlockStateManager.hasReadyWrapper(this, adWrapperList)) {
      UnlockStateManager.showAdByType(this, "achievement", adWrapperList, adListener)
      EventTracker.logEvent("RewardVideo_Achievement_show")
    } else {
      UnlockStateManager.preloadAds(
        this,
        "achievement",
        adWrapperList
      )
      object : CountDownTimer(7000L, 700L) {

        // When paused at the 7 s mark it returns before hiding the loading view. Otherwise it
        // shows a ready ad or a failure toast, then cancels.
        override fun onFinish() {
          if (!isResumed) {
            return
          }
          hideLoading()
          if (UnlockStateManager.hasReadyWrapper(this@AchievementFinishActivity, adWrapperList)) {
            UnlockStateManager.showAdByType(
              this@AchievementFinishActivity,
              "achievement",
              adWrapperList,
              adListener
            )
            EventTracker.logEvent("RewardVideo_Achievement_show")
          } else {
            ToastHolder.makeText(this@AchievementFinishActivity, R.string.toast_message_unlock_fail, 0).show()
            val bundle = Bundle()
            bundle.putString("type", "Ad is not ready")
            EventTracker.logEvent("ErrorMessage_onCreate", bundle)
          }
          cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
          // Ticks while paused do nothing, and polling continues until a ready ad is found or time
          // runs out.
          if (isResumed && UnlockStateManager.hasReadyWrapper(this@AchievementFinishActivity, adWrapperList)) {
            UnlockStateManager.showAdByType(
              this@AchievementFinishActivity,
              "achievement",
              adWrapperList,
              adListener
            )
            EventTracker.logEvent("RewardVideo_Achievement_show")
            hideLoading()
            cancel()
          }
        }
      }.start()
      showLoading()
    }
  }

  companion object {

    /**
     * Resolved once when the companion is first used and shared by every instance and every ad
     * path.
     */
    private val adWrapperList = AdLocationMapper.getAdsForLocation("ad_location_achievement")

    private val LOG_TAG = AchievementFinishActivity::class.java.simpleName

    /**
     * Intent extra key that onCreate reads the achievement id from.
     */
    private const val EXTRA_ACHIEVEMENT_ID = "extra_achievement_id"
  }
}
