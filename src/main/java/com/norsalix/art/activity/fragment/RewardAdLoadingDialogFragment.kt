/*
 * A dialog fragment shown while a rewarded ad loads. It counts down for up to ten seconds, then
 * lets the user watch the ad, unlock all, spend diamonds or buy ad removal. A host-supplied
 * LoadingDialogListener is asked whether the ad is ready and is told about each choice; a
 * CountDownTimer polls it every 500 ms and switches the UI from loading to loaded, or shows a
 * toast and dismisses at the deadline. The "from" argument picks the layout, title text, analytics
 * names and whether an additional ad may be requested. onStart starts the timer and spinner and
 * onStop cancels them, while billing LiveData observed from onCreate drives the remove-ad card.
 */
package com.norsalix.art.activity.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.MerchandiseCatalog
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.SkuConfig
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.viewmodel.DiamondViewModel

/**
 * Create it through newInstance so the "from" argument exists; without it getFrom returns null,
 * the unlock layout is inflated and no analytics events are logged.
 */
class RewardAdLoadingDialogFragment : BaseDialogFragment() {
    /**
     * Every use is a safe call, so with no listener isAdLoaded stays false and the timer ends in
     * the failure path.
     */
    private var loadingDialogListener: LoadingDialogListener? = null

    /**
     * These are lateinit, so every layout picked in onCreateView must contain their ids or
     * onViewCreated throws when assigning a null result.
     */
    private lateinit var tvLoadingCountdown: AppCompatTextView
    private lateinit var ivLoadingProgress: AppCompatImageView
    private lateinit var ivLoadingDone: AppCompatImageView

    private lateinit var tvTitle: AppCompatTextView

    private lateinit var ivClose: AppCompatImageView
    /**
     * Nullable and safe-called, so a layout lacking one of these ids does not crash binding or
     * state updates.
     */
    private var clWatchAd: View? = null
    private var ivWatchAd: AppCompatImageView? = null
    private var tvWatchAd: AppCompatTextView? = null

    private var clUnlockAll: View? = null

    private var clUseDiamond: View? = null
    private var tvUseDiamondCount: AppCompatTextView? = null
    private var clWatch: View? = null
    private var ivWatch: AppCompatImageView? = null
    private var tvWatch: AppCompatTextView? = null
    private var tvFloatingDiamondCount: AppCompatTextView? = null
    private var tvConsumeDiamondCount: AppCompatTextView? = null

    private lateinit var diamondViewModel: DiamondViewModel
    private lateinit var billingViewModel: BillingViewModel

    private var cardRemoveAd: CardView? = null
    private var clRemoveAd: ConstraintLayout? = null
    private var ivVip: AppCompatImageView? = null
    private var clRemoveAdButton: ConstraintLayout? = null
    private var tvRemoveAdPrice: AppCompatTextView? = null
    private var tvRemoveAdOriginalPrice: AppCompatTextView? = null
    private var tvRemoveAdDiscountPrice: AppCompatTextView? = null
    private var tvRemoveAdGet: AppCompatTextView? = null
    /**
     * When true, the remove-ad card stays hidden and billing updates neither show it nor dismiss
     * the dialog.
     */
    private var notShowRemoveAd = false

    /**
     * An 800 ms flight of the "-10" label from its own center to the floating diamond count,
     * shrinking to nothing. The apply-local vars are captured by both listeners and keep state
     * across frames. For example, a label centered at (100, 400) heading for (300, 50) is, at
     * progress 0.5, translated by (100, -175) and scaled to 0.5.
     */
    private val consumeDiamondAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = AccelerateDecelerateInterpolator()
        repeatCount = 0
        duration = 800

        var startX = 0f
        var startY = 0f
        var endX = 0f
        var endY = 0f
        // Nothing resets these flags, so isDiamondConsumeSuccess is asked at most once, and
        // positions are measured once, for this fragment instance.
        var consumedCalled = false
        var consumedSuccess = false
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // onConsumeAnimationEnd fires only if the listener confirmed the spend at 70%
            // progress; the dialog closes either way, but only while still attached.
            override fun onAnimationEnd(animation: Animator) {
                tvConsumeDiamondCount?.visibility = View.GONE

                if (consumedSuccess) {
                    loadingDialogListener?.onConsumeAnimationEnd()
                }

                if (isAdded) {
                    dismissAllowingStateLoss()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                tvConsumeDiamondCount?.visibility = View.VISIBLE
            }
        })
        addUpdateListener {
            val shiftRatio = it.animatedValue as Float
            // Positions are read lazily on the first frame because layout coordinates are unknown
            // when the animator is built; (0, 0) means "not measured yet".
            if (startX == 0f && startY == 0f) {
                tvConsumeDiamondCount?.let {
                    // width / 2 is integer division, so an odd width of 45 contributes 22 to the
                    // center.
                    startX = it.x + it.width / 2
                    startY = it.y + it.height / 2
                }
            }

            if (endX == 0f && endY == 0f) {
                tvFloatingDiamondCount?.let {
                    endX = it.x + it.width / 2
                    endY = it.y + it.height / 2
                }
            }

            val shiftX = (endX - startX) * shiftRatio
            val shiftY = (endY - startY) * shiftRatio

            tvConsumeDiamondCount?.scaleX = 1 - shiftRatio
            tvConsumeDiamondCount?.scaleY = 1 - shiftRatio
            tvConsumeDiamondCount?.translationX = shiftX
            tvConsumeDiamondCount?.translationY = shiftY

            // Once the interpolated progress passes 0.7, the listener is asked whether the
            // diamonds were really spent; that answer is kept for onAnimationEnd.
            if (!consumedCalled && shiftRatio > 0.7f) {
                consumedCalled = true
                consumedSuccess = loadingDialogListener?.isDiamondConsumeSuccess() ?: false
            }
        }
    }

    /**
     * Returns the source stored by newInstance, or null when the fragment was created without
     * arguments.
     */
    private fun getFrom(): String? {
        return arguments?.getString(KEY_TASK_FROM)
    }

    /**
     * TextUtils.isEmpty treats null as empty, so both sku and skuType must be present and
     * non-empty.
     */
    private fun isIabPurchase(purchase: PurchaseInfo): Boolean {
        return !TextUtils.isEmpty(purchase.sku)
                && !TextUtils.isEmpty(purchase.skuType)
    }

    /**
     * True when the primary ad is ready. Otherwise it needs all three: remote config allows the
     * additional ad, the caller says it was requested, and it is ready. The timer passes
     * additionalAdRequested, so the additional ad only counts after the timer has asked for it.
     */
    private fun isAdLoaded(useAdditionalAd: Boolean): Boolean {
        return loadingDialogListener?.isAdReady(false) == true
                || (useAdditionalAd() && useAdditionalAd
                && loadingDialogListener?.isAdReady(true) == true)
    }

    /**
     * Same rule as useAdditionalUnlockAd but evaluated with the fragment's context on every call.
     * The as String cast throws if the defaults map lacks a String for this key.
     */
    private fun useAdditionalAd(): Boolean {
        return if (getFrom() == FROM_UNLOCK_PICS) {
            val firebaseRemoteConfigManager = FirebaseRemoteConfigManager.getInstance(context)
            val configDefaults = firebaseRemoteConfigManager.defaults
            val defaultValue = configDefaults["unlock_additional_admob_reward_video"] as String
            val formalValue = firebaseRemoteConfigManager.getStringValue(
                    "unlock_additional_admob_reward_video", defaultValue)

            // An empty remote value falls back to the default, and the match ignores case, so "ON"
            // also enables it.
            return if (!TextUtils.isEmpty(formalValue)) "on".equals(formalValue, ignoreCase = true)
            else "on".equals(defaultValue, ignoreCase = true)
        } else {
            false
        }
    }

    private fun isUnlockTypeUI(): Boolean {
        return getFrom() == FROM_UNLOCK_PICS
    }

    /**
     * Returns quietly once detached from the activity; otherwise it starts a billing flow through
     * the view model.
     */
    private fun notifySkuPurchased(purchase: PurchaseInfo) {
        val activity = activity ?: return
        "notifySkuPurchased, purchase: $purchase"
        if (isIabPurchase(purchase)) {
            // isIabPurchase has already checked that both values are non-empty, so these
            // assertions hold.
            val sku = purchase.sku!!
            val type = purchase.skuType!!
            billingViewModel.purchase(activity, sku, type)
        }
    }

    /**
     * Shows whole seconds left and disables both watch buttons so nothing can be tapped before an
     * ad is ready.
     */
    private fun updateLoading(countdown: Int) {
        tvLoadingCountdown.text = countdown.toString()
        tvLoadingCountdown.visibility = View.VISIBLE
        ivLoadingProgress.visibility = View.VISIBLE
        ivLoadingDone.visibility = View.GONE

        tvTitle.text = getString(R.string.watch_ad_loading)

        clWatchAd?.isEnabled = false
        ivWatchAd?.isEnabled = false
        tvWatchAd?.isEnabled = false

        clWatch?.isEnabled = false
        ivWatch?.isEnabled = false
        tvWatch?.isEnabled = false
    }

    /**
     * Reverses updateLoading. clearAnimation stops the spinner started in onStart, and the title
     * wording depends on whether this is the unlock source.
     */
    private fun updateLoaded() {
        tvLoadingCountdown.visibility = View.GONE
        ivLoadingProgress.visibility = View.GONE

        ivLoadingProgress.clearAnimation()
        ivLoadingDone.visibility = View.VISIBLE

        tvTitle.text = getString(
                if (isUnlockTypeUI()) R.string.watch_ad_success_unlock
                else R.string.watch_ad_success_hint)

        clWatchAd?.isEnabled = true
        ivWatchAd?.isEnabled = true
        tvWatchAd?.isEnabled = true

        clWatch?.isEnabled = true
        ivWatch?.isEnabled = true
        tvWatch?.isEnabled = true
    }

    /**
     * Ten seconds in 500 ms ticks. It is built once with the fragment and restarted by each
     * onStart, and additionalAdRequested is not reset between restarts.
     */
    private val loadingTimer = object : CountDownTimer(TIMEOUT_AD, 500) {

        var additionalAdRequested = false

        // Reached only if no tick saw a ready ad. It does nothing when detached or not resumed;
        // otherwise it makes one last readiness check before reporting success or failing with a
        // toast and dismissal.
        override fun onFinish() {
            val activity = activity ?: return
            if (!isResumed) {
                return
            }

            if (isAdLoaded(additionalAdRequested)) {
                updateLoaded()
                reportSuccess()
            } else {
                ToastHolder.makeText(activity, R.string.toast_message_unlock_fail_try_again,
                        Toast.LENGTH_SHORT).show()
                dismissAllowingStateLoss()
                ParseUtils.logParamEvent("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                reportFail()
            }
            cancel()
        }

        // On success it cancels so onFinish never runs and success is not reported twice.
        override fun onTick(millisUntilFinished: Long) {
            if (isResumed && isAdLoaded(additionalAdRequested)) {
                updateLoaded()
                reportSuccess()
                cancel()
            } else {
                // Once the remaining time drops below the threshold, also request the additional ad once
                if (useAdditionalAd() && !additionalAdRequested
                        && millisUntilFinished < TIMEOUT_LOAD_ADDITIONAL_AD) {
                    additionalAdRequested = true
                    // This is the same hook onStart calls with false; here true marks the
                    // additional ad.
                    loadingDialogListener?.onLoadingStateChanged(true)
                }
                // Truncating division, so 7400 ms left shows 7.
                updateLoading((millisUntilFinished / 1000).toInt())
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return

        tvLoadingCountdown = view.findViewById(R.id.tv_loading_countdown)
        ivLoadingProgress = view.findViewById(R.id.iv_loading_countdown_progress)
        ivLoadingDone = view.findViewById(R.id.iv_loading_done)

        tvTitle = view.findViewById(R.id.tv_title)

        ivClose = view.findViewById(R.id.iv_close)
        // Closing dismisses without telling the listener anything.
        ivClose.setOnClickListener {
            reportClick("cancel")
            dismissAllowingStateLoss()
        }

        clWatchAd = view.findViewById(R.id.cl_watch_ad)
        // Prefers the primary ad and falls back to the additional one only when config allows it;
        // the dialog closes even if neither call was made.
        clWatchAd?.setOnClickListener {
            reportClick("watch")

            loadingDialogListener?.let {
                if (it.isAdReady(false)) {
                    it.onWatchAdClicked(false)
                } else if (useAdditionalAd()) {
                    it.onWatchAdClicked(true)
                }
            }

            dismissAllowingStateLoss()
        }
        ivWatchAd = view.findViewById(R.id.iv_watch_ad)
        tvWatchAd = view.findViewById(R.id.tv_watch_ad)

        clUnlockAll = view.findViewById(R.id.cl_unlock_all)
        clUnlockAll?.setOnClickListener {
            reportClick("unlock")
            loadingDialogListener?.onUnlockAllClicked()
            dismissAllowingStateLoss()
        }

        clUseDiamond = view.findViewById(R.id.cl_use_diamond)
        // The price is fixed at 10 diamonds. With enough, the animation runs and onAnimationEnd
        // does the dismissing; otherwise a toast appears, the host is told and the dialog closes
        // now.
        clUseDiamond?.setOnClickListener {
            if (diamondViewModel.hasEnoughDiamond(10)) {
                reportClick("diamond_true")
                consumeDiamondAnimator.start()
            } else {
                reportClick("diamond_false")
                getActivity()?.let {
                    ToastHolder.makeText(it, R.string.toast_message_insufficient_diamonds,
                            Toast.LENGTH_LONG).show()
                }
                loadingDialogListener?.onInsufficientDiamonds()
                dismissAllowingStateLoss()
            }
        }
        tvUseDiamondCount = view.findViewById(R.id.tv_use_diamond_count)
        tvUseDiamondCount?.text = getString(R.string.watch_ad_to_unlock_dialog_button_diamond_count,
                10)

        clWatch = view.findViewById(R.id.cl_watch)
        // Same handling as the first watch button; the layout may offer either one.
        clWatch?.setOnClickListener {
            reportClick("video")

            loadingDialogListener?.let {
                if (it.isAdReady(false)) {
                    it.onWatchAdClicked(false)
                } else if (useAdditionalAd()) {
                    it.onWatchAdClicked(true)
                }
            }

            dismissAllowingStateLoss()
        }
        ivWatch = view.findViewById(R.id.iv_watch)
        tvWatch = view.findViewById(R.id.tv_watch)

        tvFloatingDiamondCount = view.findViewById(R.id.tv_floating_diamond_count)
        tvConsumeDiamondCount = view.findViewById(R.id.tv_consume_diamond_count)
        tvConsumeDiamondCount?.text = "-" + 10

        cardRemoveAd = view.findViewById(R.id.card_remove_ad_container)
        clRemoveAd = view.findViewById(R.id.cl_remove_ad)
        ivVip = view.findViewById(R.id.iv_vip)
        clRemoveAdButton = view.findViewById(R.id.cl_remove_ad_button)
        // A purchase starts only when the catalog has details for the remove-ad SKU; the type is
        // always "inapp".
        clRemoveAdButton?.setOnClickListener {
            reportClick("purchase")
            val sku = SkuConfig.getRemoveAdSku()
            val skuDetails = MerchandiseCatalog.getMerchandise(sku)
            if (skuDetails != null) {
                notifySkuPurchased(PurchaseInfo(sku, "inapp", skuDetails))
            }
        }
        tvRemoveAdPrice = view.findViewById(R.id.tv_remove_ad_price)
        // The price label acts as a second tap target for the same purchase.
        tvRemoveAdPrice?.setOnClickListener {
            reportClick("purchase")
            val sku = SkuConfig.getRemoveAdSku()
            val skuDetails = MerchandiseCatalog.getMerchandise(sku)
            if (skuDetails != null) {
                notifySkuPurchased(PurchaseInfo(sku, "inapp", skuDetails))
            }
        }
        tvRemoveAdDiscountPrice = view.findViewById(R.id.tv_remove_ad_discount_price)
        tvRemoveAdOriginalPrice = view.findViewById(R.id.tv_remove_ad_original_price)
        tvRemoveAdGet = view.findViewById(R.id.tv_get)
        // Strike-through is added on top of the existing paint flags.
        tvRemoveAdOriginalPrice?.paint?.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }

        // During the Halloween IAP window, the struck original price and the discount price
        // replace the plain "get" label.
        if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
            tvRemoveAdOriginalPrice?.visibility = View.VISIBLE
            tvRemoveAdDiscountPrice?.visibility = View.VISIBLE
            tvRemoveAdGet?.visibility = View.GONE
        } else {
            tvRemoveAdOriginalPrice?.visibility = View.GONE
            tvRemoveAdDiscountPrice?.visibility = View.GONE
            tvRemoveAdGet?.visibility = View.VISIBLE
        }

        // The diamond option and its floating count are hidden here, so the check below holds and
        // the watch button gets its standalone look.
        clUseDiamond?.visibility = View.GONE
        tvFloatingDiamondCount?.visibility = View.GONE

        // Billing updates in onCreate may later toggle this card again.
        cardRemoveAd?.visibility = if (notShowRemoveAd) View.GONE else View.VISIBLE

        if (clUseDiamond?.visibility == View.GONE) {
            clWatchAd?.setBackgroundResource(R.drawable.bg_unlock_reward_loading_dialog_watch_ad_button_standalone_bg)
            ivWatchAd?.setImageResource(R.drawable.img_video_light)
            tvWatchAd?.setTextColor(ContextCompat.getColorStateList(activity,
                    R.color.reward_loading_dialog_watch_ad_standalone_text_color))
        }

        if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
            clRemoveAd?.setBackgroundResource(R.drawable.bg_remove_ads_get_halloween)
            ivVip?.setImageResource(R.drawable.img_remove_ads_vip_halloween)
        }
    }

    /**
     * Both hint sources share one layout; the unlock source and any unknown or null source get the
     * unlock layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val layoutRes = when (getFrom()) {
            FROM_GET_HINT_WHEN_PAINTING -> R.layout.dialog_reward_loading_hint
            FROM_EDGE_FIRST -> R.layout.dialog_reward_loading_edge_first
            FROM_HINT_STORE -> R.layout.dialog_reward_loading_hint
            else -> R.layout.dialog_reward_loading_unlock
        }

        val view = inflater.inflate(layoutRes, container)

        dialog?.window?.let {
            ParseUtils.setupDialogWindow(0, it, 1)
        }

        return view
    }

    /**
     * setStyle must run before the dialog is created, which is why it happens here and only for
     * the unlock source.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity == null) {
            return
        }

        if (isUnlockTypeUI()) {
            setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
            EventTracker.logEvent("RewardVideo_Window_onCreate")
        }

        // Sets fullscreen on the host activity's window, not on the dialog's.
        setSystemUiVisibility()

        // ViewModelProvider(this) scopes the billing view model to this fragment, so it lives only
        // as long as the dialog.
        val activityViewModelProvider = ViewModelProvider(this)
        billingViewModel = activityViewModelProvider.get(BillingViewModel::class.java)
        // With the fragment as owner, values arrive only once it is started, after onViewCreated
        // has bound the views. A true value hides the card, and for the unlock source it also
        // notifies the host and closes the dialog.
        billingViewModel.iabRemoveAdLiveData.observe(this, Observer {
            if (!notShowRemoveAd) {
                cardRemoveAd?.visibility = if (it) View.GONE else View.VISIBLE

                if (it && isUnlockTypeUI()) {
                    loadingDialogListener?.onRemoveAdPurchased()
                    dismissAllowingStateLoss()
                }
            }
        })
        // Only two SKUs are read, one filling the original price and one the discount price, and
        // only during the Halloween window; other SKUs are ignored.
        billingViewModel.inAppSkuDetailMapLiveData.observe(this, Observer {
            val skuIterator: Iterator<String> =
                    it.keys.iterator()

            while (skuIterator.hasNext()) {
                val sku = skuIterator.next()
                if (sku == "6.99_remove_ads") {
                    if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
                        tvRemoveAdOriginalPrice?.text = it[sku]?.price
                    }
                } else if (sku == "5.99usd_removeads") {
                    if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
                        tvRemoveAdDiscountPrice?.text = it[sku]?.price
                    }
                }
            }
        })
    }

    private fun setSystemUiVisibility() {
        activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Only the unlock and painting-hint sources log an event; other sources produce an empty name
     * and nothing is sent.
     */
    private fun reportShow(success: Boolean) {
        val event = when {
            getFrom() == FROM_UNLOCK_PICS -> "RewardVideo_Window_show"
            getFrom() == FROM_GET_HINT_WHEN_PAINTING
            -> "PaintingTaskActivity_HintWindow_onCreate"
            else -> ""
        }

        if (!TextUtils.isEmpty(event)) {
            EventTracker.logEvent(event, Bundle().apply {
                putString("result", if (success) "success" else "fail")
            })
        }
    }

    private fun reportFail() {
        reportShow(false)
    }

    private fun reportSuccess() {
        reportShow(true)
    }

    /**
     * The event name and the parameter key both depend on the source; an unmapped source logs
     * nothing.
     */
    private fun reportClick(action: String) {
        val event = when {
            getFrom() == FROM_UNLOCK_PICS -> "RewardVideo_Window_onClick"
            getFrom() == FROM_GET_HINT_WHEN_PAINTING
            -> "PaintingTaskActivity_HintWindow_onClick"
            else -> ""
        }

        val param = when {
            getFrom() == FROM_UNLOCK_PICS -> "btn"
            getFrom() == FROM_GET_HINT_WHEN_PAINTING
            -> "btn_text"
            else -> ""
        }

        if (!TextUtils.isEmpty(event)) {
            ParseUtils.logParamEvent(param, action, EventTracker.Companion, event)
        }
    }

    /**
     * A null count is shown as the text "null", since Int?.toString() yields that.
     */
    private fun updateFloatingDiamondCount(diamond: Int?) {
        tvFloatingDiamondCount?.text = diamond.toString()
    }

    /**
     * The host is told to load the primary ad (false) before the timer starts. The spinner makes
     * exactly one turn about its center over the full ten seconds.
     */
    override fun onStart() {
        super.onStart()
        loadingDialogListener?.onLoadingStateChanged(false)
        loadingTimer.start()
        ivLoadingProgress.startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = TIMEOUT_AD
            interpolator = LinearInterpolator()
        })
    }

    /**
     * Cancelling stops ticks and onFinish while hidden; the next onStart restarts the full
     * ten-second countdown.
     */
    override fun onStop() {
        super.onStop()
        loadingTimer.cancel()
        ivLoadingProgress.clearAnimation()
    }

    /**
     * Kept in a plain field, so the listener must be set before showing and is lost if the
     * fragment is recreated.
     */
    fun setLoadingDialogListener(loadingDialogListener: LoadingDialogListener) {
        this.loadingDialogListener = loadingDialogListener
    }

    /**
     * isAdReady(false) asks about the primary ad and isAdReady(true) about the additional one,
     * matching the flag passed to onWatchAdClicked.
     */
    interface LoadingDialogListener {

        fun onWatchAdClicked(useAdditionalAd: Boolean)

        fun onUnlockAllClicked()

        fun isAdReady(additional: Boolean): Boolean

        fun onLoadingStateChanged(useAdditionalAd: Boolean)

        fun onRemoveAdPurchased()

        fun onInsufficientDiamonds()

        fun onConsumeAnimationEnd()

        fun isDiamondConsumeSuccess(): Boolean
    }

    companion object {
        const val FROM_GET_HINT_WHEN_PAINTING = "get_hint_when_painting"
        const val FROM_UNLOCK_PICS = "unlock_pics"
        const val FROM_EDGE_FIRST = "edge_first"
        const val FROM_HINT_STORE = "hint_store"

        private val LOG_TAG = RewardAdLoadingDialogFragment::class.java.simpleName
        /**
         * Argument key under which newInstance stores the source and getFrom reads it.
         */
        private const val KEY_TASK_FROM = "task_preview"

        /**
         * Total wait in milliseconds; it is also the spinner's duration.
         */
        private const val TIMEOUT_AD = 10000L
        /**
         * Remaining time below which the additional ad is requested.
         */
        private const val TIMEOUT_LOAD_ADDITIONAL_AD = 5000L

        /**
         * The hint sources always return true, and the unlock source reads remote config, with an
         * empty remote value falling back to the default. FROM_EDGE_FIRST and anything else return
         * false.
         */
        fun shouldShow(context: Context, from: String): Boolean {
            return when (from) {
                FROM_GET_HINT_WHEN_PAINTING -> {
                    true
                }
                FROM_UNLOCK_PICS -> {
                    val firebaseRemoteConfigManager
                            = FirebaseRemoteConfigManager.getInstance(context)
                    val configDefaults = firebaseRemoteConfigManager.defaults
                    val defaultValue = configDefaults["show_unlockimage_dialog"] as String
                    val formalValue = firebaseRemoteConfigManager.getStringValue(
                            "show_unlockimage_dialog", defaultValue)

                    if (!TextUtils.isEmpty(formalValue)) "on".equals(formalValue, ignoreCase = true)
                    else "on".equals(defaultValue, ignoreCase = true)
                }

                FROM_HINT_STORE -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        /**
         * These functions all delegate to shouldShow, including isAdReady and isShowing, so each
         * one reports the config rule, not ad or dialog state.
         */
        fun canShow(context: Context, from: String): Boolean = shouldShow(context, from)

        fun isShowing(context: Context, from: String): Boolean = shouldShow(context, from)

        fun dialogIsShowing(context: Context, from: String): Boolean = shouldShow(context, from)

        fun isLoadingDialogShowing(context: Context, from: String): Boolean = shouldShow(context, from)

        fun shouldShowLoading(context: Context, from: String): Boolean = shouldShow(context, from)

        fun shouldShowLoadingDialog(context: Context, from: String): Boolean = shouldShow(context, from)

        fun needShowLoadingDialog(context: Context, from: String): Boolean = shouldShow(context, from)

        fun needsLoadingDialog(context: Context, from: String): Boolean = shouldShow(context, from)

        fun isAdReady(context: Context, from: String): Boolean = shouldShow(context, from)

        /**
         * Whether the unlock dialog may fall back to the additional AdMob reward video, by remote
         * config "unlock_additional_admob_reward_video" (an empty remote value reads the default);
         * never for the other sources.
         */
        fun useAdditionalUnlockAd(context: Context, from: String): Boolean {
            if (from != FROM_UNLOCK_PICS) {
                return false
            }
            val manager = FirebaseRemoteConfigManager.getInstance(context)
            val defaultValue = manager.defaults["unlock_additional_admob_reward_video"] as String
            val value = manager.getStringValue("unlock_additional_admob_reward_video", defaultValue)
            return "on".equals(if (value.isNotEmpty()) value else defaultValue, ignoreCase = true)
        }

        fun getInstance(from: String): RewardAdLoadingDialogFragment = newInstance(from)

        /**
         * isCancelable is false, so back press and outside taps do not close it; only its buttons,
         * the timer and billing updates do.
         */
        fun newInstance(from: String): RewardAdLoadingDialogFragment {
            val instance = RewardAdLoadingDialogFragment()
            instance.isCancelable = false
            val arguments = Bundle()
            arguments.putString(KEY_TASK_FROM, from)
            instance.arguments = arguments
            return instance
        }
    }
}
