/*
 * Shows a feedback screen where the user ticks reasons from a fixed list and submits them. Ticking
 * any box enables the submit button through the adapter's check callback. On submit, each checked
 * reason is logged as an analytics event and a toast is shown. The first submit per install also
 * grants one hint and plays a reward animation. If any checked reason needs an email, a prefilled
 * message with device details is opened in an email app, delayed 2.5 seconds when the reward
 * animation is playing so the animation stays visible.
 */
package com.norsalix.art.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.CommonUtils
import com.ixvonix.lib.FeedbackItem
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.EventTracker
import com.norsalix.art.view.FeedbackListAdapter
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

/**
 * Touch events and started intents are passed to brand-safety tracking before the normal handling.
 */
class FeedbackActivity : BaseActivity() {

    private lateinit var ivClose: AppCompatImageView
    private lateinit var rvList: RecyclerView
    private lateinit var adapter: FeedbackListAdapter
    private lateinit var tvSubmit: AppCompatTextView
    private lateinit var rewardNotifyView: RewardNotifyView
    private lateinit var tvTotalCoinRewardNotifyView: AppCompatTextView
    private lateinit var diamondViewModel: DiamondViewModel
    private lateinit var hintViewModel: HintRewardViewModel

    companion object {
        private const val feedbackEmailSubject = "Christmas Color Feedback"

        private const val feedbackEmail = "support@studio.example"

        /**
         * Eight fixed reasons; the boolean becomes needsEmail, so ticking only the first three
         * logs events without opening an email.
         */
        private val itemList = listOf(
            FeedbackItem(R.string.feedback_pics_not_enough, false),
            FeedbackItem(R.string.feedback_pics_not_attractive, false),
            FeedbackItem(R.string.feedback_too_many_ads, false),
            FeedbackItem(R.string.feedback_no_promotional_pics, true),
            FeedbackItem(R.string.feedback_ad_not_reward_hint, true),
            FeedbackItem(R.string.feedback_crash_anr, true),
            FeedbackItem(R.string.feedback_progress_cannot_save, true),
            FeedbackItem(R.string.feedback_others, true)
        )

        // Reports the intent to brand-safety tracking before starting it.
        @JvmStatic
        fun startActivityWithBrandSafety(activity: Activity, intent: Intent?) {
            // The log line is written even when the intent is null and nothing is started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            // The intent is reported to brand-safety tracking before it is started; an exception
            // from startActivity still reaches the caller.
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
    }

    private fun setupView() {
        setContentView(R.layout.activity_feedback)
        ivClose = findViewById(R.id.iv_close)
        ivClose.setOnClickListener {
            finish()
        }

        rvList = findViewById(R.id.rv_item_list)
        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = FeedbackListAdapter(this)
        // The submit button is enabled only while at least one item is checked; tvSubmit must
        // already be assigned when the first check change arrives.
        adapter.onCheckListener = object : FeedbackListAdapter.CheckedListListener {
            override fun onCheckedListChanged(checkedSet: HashSet<FeedbackItem>) {
                tvSubmit.isEnabled = checkedSet.isNotEmpty()
            }
        }
        rvList.adapter = adapter
        adapter.setItemList(itemList)

        tvSubmit = findViewById(R.id.tv_submit)
        // The button starts disabled because nothing is checked yet.
        tvSubmit.isEnabled = false
        tvSubmit.setOnClickListener {
            val checkedList = adapter.getCheckedList()
            if (checkedList.isEmpty()) {
                return@setOnClickListener
            }
            for (item in checkedList) {
                // Events use fixed English labels rather than the localized strings, so the
                // analytics values do not depend on the device language; an unmatched resource
                // gives an empty label.
                val labelName = when (item.labelRes) {
                    R.string.feedback_pics_not_enough -> "Not enough pictures"
                    R.string.feedback_pics_not_attractive -> "Pictures are not attractive"
                    R.string.feedback_too_many_ads -> "Too many ads"
                    R.string.feedback_no_promotional_pics -> "Cannot find the promotional pictures"
                    R.string.feedback_ad_not_reward_hint -> "No hints/coins after watching ads"
                    R.string.feedback_crash_anr -> "App crash or screen freeze"
                    R.string.feedback_progress_cannot_save -> "Progress cannot be saved"
                    R.string.feedback_have_ad_after_subscribe -> "Still have ads after subscribing"
                    R.string.feedback_jigsaw_pieces_missing -> "Puzzle pieces missing"
                    R.string.feedback_subscription_price_too_high -> "Subscription price is too high"
                    R.string.feedback_others -> "Others"
                    else -> ""
                }
                val bundle = Bundle()
                bundle.putString("btn_text", labelName)
                EventTracker.logEvent("Feedback_CheckboxSubmit_onClick", bundle)
            }
            ToastHolder.makeText(this, R.string.feedback_submit_toast, 0).show()
            // The reward is granted before the email check so its animation starts first;
            // hasReward is true only on the first submit.
            val hasReward = rewardIfNeeded()
            if (checkedList.isNotEmpty()) {
                var withEmail = false
                // One checked item that needs email is enough to open the email app.
                for (item in checkedList) {
                    if (item.needsEmail) {
                        withEmail = true
                        break
                    }
                }
                if (withEmail) {
                    val content = getEmailContent(checkedList)
                    CommonUtils.getValue(applicationContext, "apk_name")
                    if (hasReward) {
                        // The delay lets the reward animation play before the email app covers
                        // this screen.
                        Handler().postDelayed({
                            launchEmailApp(feedbackEmail, feedbackEmailSubject, content)
                        }, 2500L)
                    } else {
                        launchEmailApp(feedbackEmail, feedbackEmailSubject, content)
                    }
                }
            }
        }

        rewardNotifyView = findViewById(R.id.reward_notify)
        tvTotalCoinRewardNotifyView = findViewById(R.id.tv_reward_total_coin_count)
    }

    /**
     * The reward is given at most once: the flag is saved before the hint is granted, so later
     * calls return false without granting anything.
     */
    private fun rewardIfNeeded(): Boolean {
        val column = "pref_feedback_rewarded"
        if (PrefsHelper.getBoolean(this, column, false)) {
            return false
        }
        PrefsHelper.putBoolean(this, column, true)

        val factory = HintRewardViewModelFactory(application)
        // hintViewModel is obtained only on this path, so it stays uninitialized when no reward is
        // given.
        hintViewModel = ViewModelProvider(this, factory).get(HintRewardViewModel::class.java)
        hintViewModel.addHintRewardCount(1)
        showGetHintAnimation(1)
        return true
    }

    private fun getEmailContent(list: List<FeedbackItem>): String {
        // Six leading newlines leave empty lines at the top of the email for the user's own text.
        val builder = StringBuilder("\n\n\n\n\n\n")
        for (item in list) {
            // The checked reasons are listed as "- label" lines in the device language.
            builder.append("- ").append(getString(item.labelRes)).append("\n")
        }
        var appVersion = ""
        try {
            // If the package lookup fails, appVersion stays empty and the email still gets built.
            appVersion = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // Ignore.
        }
        val deviceUuid = CommonUtils.getPrefString("prefDeviceUuid")
        // Density times 160 gives dpi; for example, density 2.75 gives 440.
        val dpi = (resources.displayMetrics.density * 160.0f).toInt()
        val metrics = DisplayMetrics()
        // Width and height come from the default display's metrics, in pixels.
        windowManager.defaultDisplay.getMetrics(metrics)
        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels

        // The footer between the "============" lines holds brand, model, Android release with SDK
        // level, app version, uuid, dpi and screen size, for example "Width * height 1080 * 2340".
        builder.append("\n* ").append(getString(R.string.feedback_mail_provide_order_number)).append("\n\n\n")
                .append("\n* ").append(getString(R.string.feedback_mail_dont_delete)).append("\n")
                .append("============").append("\n")
                .append(Build.BRAND).append(" ").append(Build.MODEL).append("\n").append("Android ").append(Build.VERSION.RELEASE).append(" (").append(Build.VERSION.SDK_INT).append(")").append("\n")
                .append("App ").append(appVersion).append("\nuuId ").append(deviceUuid).append("\nDpi ").append(dpi).append("\nWidth * height ").append(widthPixels).append(" * ").append(heightPixels)
                .append("\n============")
        return builder.toString()
    }

    private fun launchEmailApp(mailto: String, subject: String, content: String) {
        val emailToIntent = Intent()
        emailToIntent.action = Intent.ACTION_SENDTO
        // The SENDTO "mailto:" selector limits the apps that can take the intent to email apps,
        // while the SEND intent carries the recipient, subject and body.
        emailToIntent.data = Uri.parse("mailto:")
        val emailIntent = Intent()
        emailIntent.action = Intent.ACTION_SEND
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailto))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, content)
        emailIntent.selector = emailToIntent
        try {
            startActivityWithBrandSafety(this, emailIntent)
        } catch (e: Exception) {
            ToastHolder.makeText(this, R.string.toast_message_no_email_app, 0).show()
        }
    }

    /**
     * The scale and translation are reset first so that an earlier run does not leave the view
     * shrunk. After a 2 s delay, the view shrinks over 500 ms; at an animated value of 0.4 the
     * scale is 0.6. The view stays VISIBLE at scale 0 when the animation ends.
     */
    private fun showGetDiamondAnimation(count: Int) {
        tvTotalCoinRewardNotifyView.visibility = View.VISIBLE
        tvTotalCoinRewardNotifyView.scaleX = 1f
        tvTotalCoinRewardNotifyView.scaleY = 1f
        tvTotalCoinRewardNotifyView.translationX = 0f
        tvTotalCoinRewardNotifyView.translationY = 0f
        tvTotalCoinRewardNotifyView.text = getString(R.string.add_n, count)
        val reduceAnimator = ValueAnimator.ofFloat(0f, 1f)
        reduceAnimator.addUpdateListener {
            val percent = it.animatedValue as Float
            tvTotalCoinRewardNotifyView.scaleX = 1 - percent
            tvTotalCoinRewardNotifyView.scaleY = 1 - percent
        }
        reduceAnimator.duration = 500L
        reduceAnimator.startDelay = 2000L
        reduceAnimator.start()
    }

    private fun showGetHintAnimation(count: Int) {
        // Alpha and transforms are reset because an earlier animation may have left them changed;
        // the view is hidden again when its animation ends.
        rewardNotifyView.visibility = View.VISIBLE
        rewardNotifyView.alpha = 1f
        rewardNotifyView.translationX = 0f
        rewardNotifyView.translationY = 0f
        rewardNotifyView.scaleX = 1f
        rewardNotifyView.scaleY = 1f
        rewardNotifyView.setNotifyCount(count)
        rewardNotifyView.playNotifyAnimation {
            rewardNotifyView.visibility = View.GONE
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every touch is reported to brand-safety tracking before normal dispatch, and its result
        // is returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

}
