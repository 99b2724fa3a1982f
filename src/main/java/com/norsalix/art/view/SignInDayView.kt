/*
 * Shows one day of a sign-in reward strip: a day label, a reward icon with its count and a claimed
 * mark. Day number, reward type and count are read once from XML attributes in init and choose the
 * inflated layout and icon; their setters are private. setAsToday and setClaimed then move the
 * view through its states. A looping bob of the reward icon runs only for today's unclaimed
 * non-skin reward and is started and cancelled by attach and detach, with the attached flag
 * keeping onAnimationEnd from restarting it after detach.
 */
package com.norsalix.art.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.R.styleable

class SignInDayView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    var dayCount = 0
        private set
    var isToday = false
        private set
    var isClaimed = false
        private set
    /**
     * One of the REWARD_TYPE_ constants; a skin reward inflates its own layout and never animates.
     */
    var rewardType = REWARD_TYPE_DIAMOND
        private set
    var rewardCount = 0
        private set

    private var clContainer: ConstraintLayout? = null
    private var tvDay: AppCompatTextView? = null
    private var ivClaimed: AppCompatImageView? = null
    private var ivReward: AppCompatImageView? = null
    private var tvRewardCount: AppCompatTextView? = null
    // isAttachedToWindow still holds inside onDetachedFromWindow, where the animator is cancelled.
    private var attached = false
    /**
     * Over 1000 ms the icon bobs 10 px up and back twice. It runs once and is restarted from
     * onAnimationEnd while needAnimation() holds and the view is attached, waiting the 100 ms
     * start delay before each run.
     */
    private val rewardIconAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, -10f, 0f, -10f, 0f).also {
        it.interpolator = LinearInterpolator()
        it.duration = 1000
        it.startDelay = 100
        // Moves only the icon, leaving the text and background still.
        it.addUpdateListener { animation ->
            val translation = animation.animatedValue as Float
            ivReward?.translationY = translation
        }
        it.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // onAnimationEnd also runs after cancel(), so setClaimed and onDetachedFromWindow
            // change isClaimed or attached before cancelling, which keeps this check from
            // restarting the loop.
            override fun onAnimationEnd(animation: Animator) {
                if (needAnimation() && attached) {
                    it.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
    }

    private fun needAnimation(): Boolean {
        // ivReward is null when the inflated layout has no view with that id, leaving nothing to
        // move.
        return isToday && !isClaimed && rewardType != REWARD_TYPE_SKIN && ivReward != null
    }

    init {
        // Attributes are read by index into the styleable array: 0 is the day, 1 the reward count
        // and 2 the reward type.
        val typedArray = context.obtainStyledAttributes(attr, styleable.SignInDayView)
        try {
            dayCount = typedArray.getInteger(0, 0)
            rewardType = typedArray.getInt(2, REWARD_TYPE_DIAMOND)
            rewardCount = typedArray.getInteger(1, 0)
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            typedArray.recycle()
        }
        val resId = if (rewardType == REWARD_TYPE_SKIN) R.layout.layout_sign_in_day_skin else R.layout.layout_sign_in_day_reward
        LayoutInflater.from(context).inflate(resId, this, true)
        clContainer = findViewById(R.id.cl_container)
        tvDay = findViewById(R.id.tv_day)
        ivClaimed = findViewById(R.id.iv_claimed)
        ivReward = findViewById(R.id.iv_reward)
        tvRewardCount = findViewById(R.id.tv_reward_count)
        tvDay?.text = context.getString(R.string.sign_in_dialog_day, dayCount)
        val icon = when (rewardType) {
            REWARD_TYPE_DIAMOND -> {
                // Larger counts get fuller diamond art with exclusive bounds: 50 gives
                // ic_diamond_3, 30 gives ic_diamond_2, and 20 gives ic_diamond_1.
                when {
                    rewardCount > 40 -> R.drawable.ic_diamond_3
                    rewardCount > 20 -> R.drawable.ic_diamond_2
                    else -> R.drawable.ic_diamond_1
                }
            }
            REWARD_TYPE_HINT -> R.drawable.ic_sign_in_reward_hint
            else -> 0
        }
        // For skin rewards the id is 0, so no drawable resource is named.
        ivReward?.setImageResource(icon)
        tvRewardCount?.text = context.getString(R.string.sign_in_dialog_reward_count, rewardCount)
    }

    /**
     * The animator can start here before the view is attached; onAttachedToWindow checks isStarted
     * so it does not start it again.
     */
    fun setAsToday() {
        isToday = true
        tvDay?.text = context.getString(R.string.sign_in_dialog_today)
        if (needAnimation()) {
            rewardIconAnimator.start()
        }
    }

    /**
     * Sets isClaimed before cancelling so the end callback sees needAnimation() false; the claimed
     * look hides the day label and shows the claimed icon.
     */
    fun setClaimed() {
        isClaimed = true
        rewardIconAnimator.cancel()
        clContainer?.setBackgroundResource(R.drawable.bg_sign_in_day_claimed)
        tvRewardCount?.setTextColor(0xFFFFFFFF.toInt())
        ivClaimed?.visibility = View.VISIBLE
        tvDay?.visibility = View.GONE
    }

    /**
     * Resumes a loop cancelled by an earlier detach; the isStarted check skips an animator already
     * running or waiting out its start delay.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        if (needAnimation() && !rewardIconAnimator.isStarted) {
            rewardIconAnimator.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cleared before cancel() so the end callback it triggers finds the view detached.
        attached = false
        rewardIconAnimator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (true) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            setMeasuredDimension(0, 0)
        }
    }

    companion object {
        /**
         * Compared with the integer the rewardType attribute supplies in init.
         */
        const val REWARD_TYPE_SKIN = 2
        const val REWARD_TYPE_HINT = 1
        const val REWARD_TYPE_DIAMOND = 0
    }
}
