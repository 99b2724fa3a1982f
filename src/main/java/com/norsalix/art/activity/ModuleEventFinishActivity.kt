/*
 * Shows a full-screen reward screen for a finished module event. It reads the event id, subtitle
 * and diamond count from the launching intent, fills in the texts, and plays a chained animation:
 * a bouncing gift, then a pop-in of the reward, then a light that turns without end. A touch
 * closes the screen; before that, the reward is collected through ModuleEventViewModel,
 * DiamondViewModel is credited with diamondCount, and the event is refreshed. The animation set is
 * built once in onCreate, started in onStart and cancelled in onStop. Callers should launch it
 * through createIntent, since the extra keys are private.
 */
package com.norsalix.art.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.BannerObservable
import com.ixvonix.lib.CompletableObserver
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.Subscription2
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.ModuleEventViewModel
import com.norsalix.art.viewmodel.ModuleEventViewModelFactory
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class ModuleEventFinishActivity : BaseActivity() {

    /**
     * Reward amount; it stays 30 when the intent carries no count.
     */
    private var diamondCount = 30
    private lateinit var groupName: String
    private lateinit var moduleId: String
    private var isStarted = false
    /**
     * Set after the diamonds are added, so later completions or touches do not add them again.
     */
    private var rewarded = false
    private lateinit var subtitleText: String

    private lateinit var tvTitle: AppCompatTextView
    private lateinit var tvSubtitle: AppCompatTextView
    private lateinit var ivAnimationGift: AppCompatImageView
    private lateinit var ivAnimationLight: AppCompatImageView
    private lateinit var ivAnimationDiamond: AppCompatImageView
    private lateinit var tvDescription: AppCompatTextView
    private lateinit var tvClaimButton: AppCompatTextView
    private lateinit var ivClose: AppCompatImageView

    /**
     * Built once in initAnimation and reused by every start and cancel.
     */
    private lateinit var animatorSet: AnimatorSet

    private lateinit var model: ModuleEventViewModel
    private lateinit var diamondViewModel: DiamondViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dims the system bars and hides the status bar so the reward fills the screen.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        moduleId = intent.getStringExtra(EXTRA_MODULE_THEME_ID).orEmpty()
        diamondCount = intent.getIntExtra(EXTRA_DIAMOND_COUNT, 30)
        groupName = intent.getStringExtra(EXTRA_GROUP_NAME).orEmpty()

        setContentView(R.layout.activity_module_event_finish)
        tvTitle = findViewById(R.id.tv_title)
        tvSubtitle = findViewById(R.id.tv_subtitle)
        ivAnimationGift = findViewById(R.id.iv_animation_gift)
        ivAnimationLight = findViewById(R.id.iv_animation_light)
        ivAnimationDiamond = findViewById(R.id.iv_animation_diamond)
        tvDescription = findViewById(R.id.tv_description)
        tvClaimButton = findViewById(R.id.tv_claim)
        ivClose = findViewById(R.id.iv_close)

        // The gradient needs the title's laid-out height, which is known only after layout, so it
        // is built in a posted runnable; in onCreate the height would still be zero.
        tvTitle.post {
            // Vertical gradient from the start color at the top of the title to the end color at
            // its bottom, clamped beyond those edges.
            val shader: Shader = LinearGradient(
                0f,
                0f,
                0f,
                tvTitle.height.toFloat(),
                intArrayOf(
                    ContextCompat.getColor(
                        this,
                        R.color.module_event_finish_title_start_color
                    ),
                    ContextCompat.getColor(
                        this,
                        R.color.module_event_finish_title_end_color
                    )
                ),
                null,
                Shader.TileMode.CLAMP
            )
            tvTitle.paint.shader = shader
            tvTitle.invalidate()
        }

        subtitleText = intent.getStringExtra(EXTRA_SUBTITLE).orEmpty()
        // A missing or empty subtitle removes the view so it takes no space.
        if (subtitleText.isEmpty()) {
            tvSubtitle.visibility = View.GONE
        } else {
            tvSubtitle.visibility = View.VISIBLE
            tvSubtitle.text = subtitleText
        }

        tvDescription.text =
            getString(R.string.module_event_finish_description, diamondCount)

        // The factory receives moduleId, so this view model works on the event named in the
        // intent.
        model = ViewModelProvider(
            this,
            ModuleEventViewModelFactory(application, moduleId)
        ).get(ModuleEventViewModel::class.java)
        diamondViewModel = ViewModelProvider(
            this,
            DiamondViewModelFactory(application)
        ).get(DiamondViewModel::class.java)
        initAnimation()
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
        // Runs the sequence from its first step each time the screen becomes visible.
        startAnimation()
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
        // Cancels the set so the endless light rotation does not keep running while the screen is
        // hidden.
        stopAnimation()
    }

    private fun initAnimation() {
        // Start state: the gift is visible and slightly squashed, and the reward views are shrunk
        // to nothing so the pop-in grows them from zero.
        ivAnimationGift.visibility = View.VISIBLE
        ivAnimationGift.translationY = 0f
        ivAnimationGift.scaleY = 0.9f
        tvDescription.scaleX = 0f
        tvDescription.scaleY = 0f
        ivAnimationLight.scaleX = 0f
        ivAnimationLight.scaleY = 0f
        ivAnimationDiamond.scaleX = 0f
        ivAnimationDiamond.scaleY = 0f

        // The keyframes 0,1,0,1,0 over 1000 ms make the gift bounce twice. At 1 it is lifted by
        // dpToPx(-10), that is 10 dp upward, and stretched to scaleY 1.1. At 0 it is back in place
        // at scaleY 0.9.
        val giftAnimator = ValueAnimator.ofFloat(0f, 1f, 0f, 1f, 0f)
        giftAnimator.addUpdateListener {
            val progress = it.animatedValue as Float
            ivAnimationGift.translationY = DensityUtils.dpToPx(-10f) * progress
            ivAnimationGift.scaleY = 0.9f + 0.2f * progress
        }
        giftAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit
            // Hides the gift once its bounce ends so the reward takes its place.
            override fun onAnimationEnd(animation: Animator) {
                ivAnimationGift.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationStart(animation: Animator) = Unit
        })

        giftAnimator.duration = 1000

        // Grows the description, light and diamond together from 0 to full size in 500 ms.
        val scaleAnimator = ValueAnimator.ofFloat(0f, 1f)
        scaleAnimator.addUpdateListener {
            val progress = it.animatedValue as Float
            tvDescription.scaleX = progress
            tvDescription.scaleY = progress
            ivAnimationLight.scaleX = progress
            ivAnimationLight.scaleY = progress
            ivAnimationDiamond.scaleX = progress
            ivAnimationDiamond.scaleY = progress
        }
        scaleAnimator.duration = 500

        // One full turn every 2500 ms at constant speed, repeated without limit, so the set as a
        // whole never ends on its own.
        val lightAnimator = ValueAnimator.ofFloat(0f, 1f)
        lightAnimator.addUpdateListener {
            val progress = it.animatedValue as Float
            ivAnimationLight.rotation = 360 * progress
        }
        lightAnimator.duration = 2500
        lightAnimator.interpolator = LinearInterpolator()
        lightAnimator.repeatCount = ValueAnimator.INFINITE

        animatorSet = AnimatorSet()
        // Each animator starts only when the previous one ends: bounce, then pop-in, then
        // rotation.
        animatorSet.playSequentially(giftAnimator, scaleAnimator, lightAnimator)
    }

    private fun startAnimation() {
        animatorSet.start()
    }

    private fun stopAnimation() {
        animatorSet.cancel()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // No exit transition, which matches the FLAG_ACTIVITY_NO_ANIMATION used at launch.
        overridePendingTransition(0, 0)
        // Once rewarded, a touch just closes the screen; otherwise the reward is collected first.
        // Returning true consumes every touch that reaches here.
        if (rewarded) {
            finish()
        } else {
            rewardAndFinish()
        }
        return true
    }

    private fun rewardAndFinish() {
        // collectReward runs inside the observable, subscribed on IoScheduler.io. The completion
        // is observed on MainThreadScheduler, so the view model updates and finish happen there.
        BannerObservable {
            model.collectReward()
            it.onComplete()
        }
            .subscribeOn(IoScheduler.io)
            .observeOn(MainThreadScheduler.get())
            .subscribe(object : CompletableObserver {
                override fun onComplete() {
                    // Only the first completion adds diamonds and sets rewarded.
                    if (!rewarded) {
                        diamondViewModel.addDiamondCount(diamondCount)
                        rewarded = true
                    }
                    model.refreshModuleEvent()
                    finish()
                }

                override fun onSubscribe(d: Subscription2) {
                }

                // On failure the error is logged and the screen closes without adding diamonds, so
                // rewarded stays false.
                override fun onError(e: Throwable) {
                    Log.e(LOG_TAG, "collectReward failed", e)
                    finish()
                }
            })
    }

    companion object {

        private val LOG_TAG = ModuleEventFinishActivity::class.java.simpleName

        private const val EXTRA_MODULE_THEME_ID = "extra_module_theme_id"
        private const val EXTRA_SUBTITLE = "extra_subtitle"
        private const val EXTRA_DIAMOND_COUNT = "extra_diamond_count"
        private const val EXTRA_GROUP_NAME = "extra_group_name"

        /**
         * Puts every value under the private extra keys that onCreate reads back.
         * FLAG_ACTIVITY_NO_ANIMATION makes the screen appear without a transition.
         */
        fun createIntent(
            context: Context,
            moduleId: String,
            subtitle: String,
            diamondCount: Int,
            groupName: String
        ): Intent {
            return Intent(context, ModuleEventFinishActivity::class.java)
                .putExtra(EXTRA_MODULE_THEME_ID, moduleId)
                .putExtra(EXTRA_SUBTITLE, subtitle)
                .putExtra(EXTRA_DIAMOND_COUNT, diamondCount)
                .putExtra(EXTRA_GROUP_NAME, groupName)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
    }

    /**
     * Each touch first goes to DetectTouchUtils.activityOnTouch and is then dispatched normally,
     * so it still reaches onTouchEvent when no child view consumes it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }
}
