/*
 * Shows a reward count beside a frame-animated flash, both inflated from its own layout into this
 * view. The count badge takes the Halloween background only if the interval check passes at
 * construction.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.model.HalloweenActivityInterval

class RewardNotifyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val ivNotifyFlash: AppCompatImageView
    private val tvNotifyCount: AppCompatTextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_reward_notify, this, true)
        ivNotifyFlash = findViewById(R.id.iv_notify_flash)
        tvNotifyCount = findViewById(R.id.tv_notify_count)
        if(HalloweenActivityInterval.isInHalloweenColorTaskInterval()) {
            tvNotifyCount.background = context.resources.getDrawable(R.drawable.ic_number_halloween)
        }
    }

    fun playNotifyAnimation(endAction: Runnable? = null) {
        val drawable = ivNotifyFlash.drawable
        // A flash image that is not an AnimationDrawable skips the animation and runs endAction at
        // once.
        val animationDrawable = drawable as? AnimationDrawable
            ?: if (null == endAction) {
                return
            } else {
                endAction.run()
                return
            }

        // Total run time is frames times the per-frame length, e.g. 10 frames of 50 ms give 500 ms
        // before endAction.
        val duration = animationDrawable.numberOfFrames *
                resources.getInteger(R.integer.notify_reward_flash_frame_length)

        animationDrawable.start()

        if (null == endAction)
            return

        // With no handler, as when the view is not attached, endAction is never posted.
        handler?.postDelayed(endAction, duration.toLong())
    }

    fun setNotifyCount(count: Int) {
        // Integer.MAX_VALUE shows the infinity sign; any other count shows with a plus, e.g. 5 as
        // "+5".
        if (count == Integer.MAX_VALUE) {
            tvNotifyCount.text = "\u221e"
        } else {
            tvNotifyCount.text = "+$count"
        }
    }

}
