package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.DensityUtils
import com.norsalix.art.view.ItemClickCollectView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

class TaskFinishedWithRecommendListActivity : BaseActivity() {
	private lateinit var collectAnimation: ItemClickCollectView
	private var tvHintCount: AppCompatTextView? = null
	private var hintAnimation: RelativeLayout? = null
	private var hintImage: ImageView? = null
	private var from = ""

	override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
		Logger.d("Bolts|SafeDK: Execution> Lcom/norsalix/art/activity/TaskFinishedWithRecommendListActivity;->dispatchTouchEvent(Landroid/view/MotionEvent;)Z")
		DetectTouchUtils.activityOnTouch("bolts", ev)
		return dispatchTouchEventHidingKeyboard(ev)
	}

	// Clears focus and hides the keyboard when a touch lands outside the focused edit text.
	fun dispatchTouchEventHidingKeyboard(ev: MotionEvent?): Boolean {
		// Checks only on ACTION_DOWN, so this runs at most once per gesture.
		if (ev?.action == MotionEvent.ACTION_DOWN) {
			val v = currentFocus
			if (v is AppCompatEditText) {
				val outRect = Rect()
				v.getGlobalVisibleRect(outRect)
				// A touch inside the focused field's visible rect leaves focus and keyboard
				// untouched.
				if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
					v.clearFocus()
					val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
					imm.hideSoftInputFromWindow(v.windowToken, 0)
				}
			}
		}
		// The event is always passed on, so hiding the keyboard never consumes the touch.
		return super.dispatchTouchEvent(ev)
	}

    fun showCollectAnimation(x: Float, y: Float) {
        val sl = DensityUtils.dpToPx(52f).toInt()
        val lp = ConstraintLayout.LayoutParams(sl, sl)
        collectAnimation.layoutParams = lp
        // Centres the 52dp view on (x, y), then shifts it 13dp right and down. At density 2: sl =
        // 104 px, so left = x - 52 + 26 = x - 26.
        collectAnimation.x = x - sl / 2 + DensityUtils.dpToPx(13f).toInt()
        collectAnimation.y = y - sl / 2 + DensityUtils.dpToPx(13f).toInt()
        collectAnimation.visibility = View.VISIBLE
        collectAnimation.resumeAnimation()
        collectAnimation.playAnimation()
        // The follow-up runs 500 ms after the collect animation starts playing.
        Handler().postDelayed({
            showCollectAnimationDelayed()
        }, 500L)
    }

	fun showGetHintAnimation(count: Int) {
		// A count of zero or less shows nothing.
		if (count > 0) {
			tvHintCount?.text = getString(R.string.achievement_task_list_get_hint_animation, count)
			hintImage?.setImageResource(R.drawable.hint_animation_change_image)
			(hintImage?.drawable as AnimationDrawable?)?.start()
			hintAnimation?.visibility = View.VISIBLE
			val anim = AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
			anim.setAnimationListener(object : Animation.AnimationListener {
				override fun onAnimationRepeat(animation: Animation) {

				}

				override fun onAnimationEnd(animation: Animation) {
					// The overlay is visible only while the scale animation runs.
					hintAnimation?.visibility = View.GONE
				}

				override fun onAnimationStart(animation: Animation) {

				}

			})
			hintAnimation?.startAnimation(anim)
		}
	}

    /**
     * Always returns "recommend", whatever the `from` field holds.
     */
    fun getFrom(): String {
        return "recommend"
    }

    private fun showGiftAnimation() {
    }

    private fun updateNextPreview(preview: String?) {
    }

    fun hideNextPreview() {

    }

    fun showCollectDialog() {
    }

    companion object {
        @JvmStatic
        fun safedkStartActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            // A null intent is dropped without a launch or an ad-click check.
            if (intent == null) {
                return
            }
            // The ad-click check runs before the activity is started.
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivity(intent)
        }

        fun newIntent(
            context: Context,
            id: String,
            from: String,
            type: Int,
            themeKey: String,
            themeName: String,
            themeBrief: String,
            themePreview: String,
            moduleKey: String
        ): Intent {
            val intent = Intent(context, TaskFinishedWithRecommendListActivity::class.java)
            intent.putExtra("extra_id", id)
            intent.putExtra("extra_type", type)
            intent.putExtra("from", from)
            // Transitions are always turned off for this screen.
            intent.putExtra("extra_transition", false)
            intent.putExtra("extra_theme_key", themeKey)
            intent.putExtra("extra_module_key", moduleKey)
            intent.putExtra("extra_theme_name", themeName)
            intent.putExtra("extra_theme_brief", themeBrief)
            // Readers must use these exact key strings, including "extra_theme_preivew".
            intent.putExtra("extra_theme_preivew", themePreview)
            return intent
        }
    }
}
