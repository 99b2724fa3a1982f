/*
 * Shows a full-screen store dialog where the player earns diamonds by watching a rewarded video or
 * buys diamond, coin and hint packs through in-app billing. Setup runs in three stages: onCreate
 * sets the dialog style, creates the diamond and hint view models and preloads the hint rewarded
 * ad; onViewCreated binds each card and wires its click to notifySkuPurchased, then calls initIAB.
 * Billing LiveData then fills in the prices and clears isPreparingPurchaseInfo, and only after
 * that do purchase clicks act. The rewarded-video path picks one of two ad back ends through
 * UnlockStateManager.isMaxMediation, waits up to seven seconds for an ad, and credits diamonds
 * when a reward was earned. onDestroy detaches the billing observers and stops any running
 * animator or ad timer.
 */
package com.norsalix.art.activity.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.PurchaseStatus
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.IabRepository
import com.ixvonix.lib.MerchandiseCatalog
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.SkuInfo
import com.ixvonix.lib.SkuConfig
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.PaintingConstants
import androidx.fragment.app.FragmentActivity
import com.norsalix.art.activity.HintsStoreBaseActivity
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.DmfCantellBookTextView
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class PromotionStoreDialogFragment : BaseDialogFragment() {

    companion object {
        private val LOG_TAG = PromotionStoreDialogFragment::class.java.simpleName

        /**
         * Argument key for the caller's source string; onCreate reads it and logs it with the
         * onCreate event, sending an empty string when it is absent.
         */
        const val EXTRA_FROM = "extra_from"

        /**
         * show() both assigns this tag and looks it up, which is how it detects a store that is
         * already open.
         */
        private const val TAG_DIALOG = "promotion_store_dialog"

        /**
         * Opens the diamond store over the activity. A store that is already open is kept, so a
         * second tap does not stack another one.
         */
        fun show(activity: FragmentActivity) {
            // A finishing or destroyed activity cannot host a new dialog, so the call does
            // nothing.
            if (activity.isFinishing || activity.isDestroyed) return
            val manager = activity.supportFragmentManager
            // Committing a dialog after the manager has saved its state throws
            // IllegalStateException, so the call returns instead; the tag lookup blocks a
            // duplicate store.
            if (manager.isStateSaved || manager.findFragmentByTag(TAG_DIALOG) != null) return
            PromotionStoreDialogFragment().show(manager, TAG_DIALOG)
        }

        /**
         * Same as show(), with the same guards.
         */
        fun showStore(activity: FragmentActivity) = show(activity)

        @Suppress("UNUSED_PARAMETER", "WhenWithOnlyElse")
        fun isIabDiamondEnabled(context: Context): Boolean {
            return when (PaintingConstants.flavor) {
                else -> {
                    val iabDiamond = false
                    iabDiamond
                }
            }
        }

    }

    /**
     * Prefix for this dialog's analytics event names, for example "DiamondStore_onClick".
     */
    private val reportLayout = "DiamondStore"

    private lateinit var diamondViewModel: DiamondViewModel
    /**
     * Set when a closed ad triggers the reward notice, and cleared by the 1000 ms hide callback
     * posted in notifyReward.
     */
    private var pendingReward = false

    // Hint reward
    private lateinit var hintViewModel: HintRewardViewModel

    /**
     * Set when notifySkuPurchased launches a billing flow. onResume resets it, because the dialog
     * resumes when the user returns from the purchase screen.
     */
    private var isPurchasingInProgress = false

    // Promotion: animator
    private var promoteAnimator: ValueAnimator? = null

    private var ivClose: AppCompatImageView? = null

    // Ad: diamond video
    private lateinit var pbAdLoading: ProgressBar
    private var clAdDiamondVideoContainer: ConstraintLayout? = null
    private lateinit var ivAdDiamondVideo: AppCompatImageView

    /**
     * Short-lived "+n" label that notifyReward shows after a rewarded video.
     */
    private lateinit var tvAddingDiamondView: AppCompatTextView
    private var tvAdDiamondCount: AppCompatTextView? = null
    private var tv100DiamondCount: AppCompatTextView? = null
    private var tv300DiamondCount: AppCompatTextView? = null
    private var tv800DiamondCount: AppCompatTextView? = null

    // SKU
    private var tv100DiamondPrice: AppCompatTextView? = null
    private var tv300DiamondPrice: AppCompatTextView? = null
    private var tv800DiamondPrice: AppCompatTextView? = null
    private var tv400CoinsPrice: AppCompatTextView? = null
    private var tv1000CoinsPrice: AppCompatTextView? = null
    private var tv2000CoinsPrice: AppCompatTextView? = null
    private var clPremium: ConstraintLayout? = null
    private var clUnlimitedHints: ConstraintLayout? = null
    private var clUnlimitedHintsPrice: ConstraintLayout? = null
    private var tvUnlimitedHintsPrice: AppCompatTextView? = null
    private var tvUnlimitedHintsOriginPrice: AppCompatTextView? = null
    private var cl600Diamond20Hints: ConstraintLayout? = null
    private var cl600Diamond20HintsPrice: ConstraintLayout? = null
    private var tv600Diamond20HintsPrice: AppCompatTextView? = null
    private var tv600Diamond20HintsDate: AppCompatTextView? = null
    private var tv600Diamond20HintsOriginPrice: AppCompatTextView? = null
    private var cl400Coins: ConstraintLayout? = null
    private var cl1000Coins: ConstraintLayout? = null
    private var cl2000Coins: ConstraintLayout? = null

    /**
     * Guards every purchase click. initIAB sets it before it starts observing billing data, and
     * inAppSkuDetailObserver clears it when the SKU map arrives, so taps made before the prices
     * load are ignored and not even tracked.
     */
    private var isPreparingPurchaseInfo = false

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment; notifyReward posts its delayed hide onto it.
     */
    private val uiHandler = Handler()

    /**
     * Wait-for-ad timer used by makeRewardAd, held so onDestroy can cancel it.
     */
    private var adTimer: CountDownTimer? = null

    /**
     * Links the two ad callbacks: onRewardEarned sets it, and onAdClosed reads and clears it. The
     * "+n" notice therefore appears only when the reward was earned before the ad closed.
     */
    private var shouldRewardByAd: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a host activity, the view models, tracking and ad preload are all skipped.
        val activity: Activity = activity ?: return

        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // and not in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)

        setSystemUiVisibility()

        // The diamond and hint view models are scoped to this fragment. BillingViewModel in
        // initIAB is scoped to the activity, so other users of that activity's provider get the
        // same instance.
        diamondViewModel = ViewModelProvider(this,
                DiamondViewModelFactory(activity.application))[DiamondViewModel::class.java]
        hintViewModel = ViewModelProvider(this,
                HintRewardViewModelFactory(activity.application))[HintRewardViewModel::class.java]

        // The EXTRA_FROM source is logged once each time the fragment is created.
        ParseUtils.trackEvent("from", arguments?.getString(EXTRA_FROM) ?: "",
                EventTracker.Companion, "${reportLayout}_onCreate")

        val applicationContext = activity.applicationContext
        // The repository singleton is obtained with the application context, while its init call
        // receives the activity itself.
        IabRepository.getInstance(applicationContext).initHuaweiIap(activity)

        // Preloading here gives the ad time to load while the user reads the store, so a tap on
        // the video card is more likely to show an ad at once.
        loadRewardAd()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.dialog_promotion_store, container)
        dialog?.window?.let { ParseUtils.applyWindowFlags(0, it, 1) }
        return contentView
    }


    /**
     * The observers were registered with the activity as their lifecycle owner. Without clearIAB
     * they would keep firing into this fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearIAB()
        promoteAnimator?.cancel()
        // Only the timer that belongs to the active ad back end can be running, so this check
        // mirrors the choice made in showRewardAd.
        if (UnlockStateManager.isMaxMediation("hint")) {
            maxAdTimer.cancel()
        } else {
            adTimer?.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        isPurchasingInProgress = false
    }

    /**
     * Polls ad readiness for the isMaxMediation back end for 7000 ms, ticking every 700 ms. That
     * gives roughly ten checks before onFinish makes a last attempt.
     */
    private inner class MaxAdTimer: CountDownTimer(7000, 700) {
        override fun onTick(p0: Long) {
            // When the dialog is no longer resumed (paused, dismissed or backgrounded), the ad is
            // not shown and the spinner is reset.
            if (!isResumed) {
                hideLoadingAndCancel()
                return
            }

            val rewardedAdManager = AdConfigManager
            // The first tick that finds an ad ready shows it and stops the timer, so each wait
            // shows at most one ad.
            if (rewardedAdManager.isAdReady("hint")) {
                rewardedAdManager.showAd("hint", true)
                AdShowPolicy.recordAdShown("ad_hint")
                EventTracker.logEvent("RewardVideo_Hint_show")
                hideLoadingAndCancel()
            }
        }

        private fun hideLoadingAndCancel() {
            hideLoading()
            // cancel() stops the remaining ticks and also prevents onFinish from running.
            cancel()
        }

        /**
         * Last chance at the end of the wait: if the ad still is not ready, the user gets a
         * failure toast and an error event is logged.
         */
        override fun onFinish() {
            val activity = activity ?: return

            if (!isResumed) {
                hideLoadingAndCancel()
                return
            }

            val rewardedAdManager = AdConfigManager
            if (rewardedAdManager.isAdReady("hint")) {
                rewardedAdManager.showAd("hint", true)
                AdShowPolicy.recordAdShown("ad_hint")
                EventTracker.logEvent("RewardVideo_Hint_show")
            } else {
                ToastHolder.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                ParseUtils.trackEvent("type", "Ad is not ready",
                        EventTracker.Companion, "ErrorMessage_onCreate")
            }
            hideLoadingAndCancel()
        }
    }

    /**
     * One timer instance is created with the fragment and reused; each start() restarts the full
     * 7000 ms countdown.
     */
    private val maxAdTimer = MaxAdTimer()

    /**
     * Starts loading the hint ad on whichever back end is active, so it is ready before the user
     * taps.
     */
    private fun loadRewardAd() {
        val activity = activity ?: return
        if (UnlockStateManager.isMaxMediation("hint")) {
            AdConfigManager.loadAd(activity, "hint")
        } else {
            UnlockStateManager.preloadAds(activity, "hint", HintsStoreBaseActivity.hintAdWrapperList)
        }
    }

    /**
     * The spinner takes the video icon's place. The video card's click handler treats a visible
     * spinner as a request in flight and ignores taps.
     */
    private fun showLoading() {
        pbAdLoading.visibility = View.VISIBLE
        ivAdDiamondVideo.visibility = View.GONE
    }

    private fun hideLoading() {
        pbAdLoading.visibility = View.GONE
        ivAdDiamondVideo.visibility = View.VISIBLE
    }

    /**
     * Diamonds are added in onRewardEarned, while the "+n" notice waits for onAdClosed so that it
     * appears over the store and not under the ad.
     */
    private fun makeMaxRewardAd(reward: Int) {
        val activity = activity ?: return

        val adListener = object: AdManager.AdListener() {
            override fun onRewardEarned(rewardAmount: Int, rewardType: String?) {
                shouldRewardByAd = true
                diamondViewModel.addDiamondCount(reward)
            }

            override fun onAdClosed() {
                hideLoading()

                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false
                    notifyReward(reward)
                }
            }
        }

        showLoading()

        val rewardedAdManager = AdConfigManager
        // If an ad is ready it is shown at once. Otherwise a forced load starts and the listener
        // is attached before the timer begins polling, so an ad that MaxAdTimer later shows still
        // reports its reward to this listener.
        if (rewardedAdManager.isAdReady("hint")) {
            rewardedAdManager.setAdListener("hint", adListener)
            rewardedAdManager.showAd("hint", true)
            AdShowPolicy.recordAdShown("ad_hint")
            EventTracker.logEvent("RewardVideo_Hint_show")
        } else {
            rewardedAdManager.loadAd(activity, "hint", force = true)
            rewardedAdManager.setAdListener("hint", adListener)
            maxAdTimer.start()
        }
    }

    private fun makeRewardAd(reward: Int) {
        val activity = activity ?: return

        // Close handling: restores the icon and preloads the next ad so a later tap can show one
        // at once. It then shows the reward notice only if a reward was earned, and logs the close
        // as rewarded or not rewarded.
        val handleAdClosed: () -> Unit = {
            hideLoading()
            UnlockStateManager.preloadAds(activity, "hint", HintsStoreBaseActivity.hintAdWrapperList)

            if (shouldRewardByAd) {
                pendingReward = true
                shouldRewardByAd = false

                notifyReward(reward)
                ParseUtils.trackEvent("adType", "admob", EventTracker.Companion, "RV_Hint_Close_Rewarded")
            } else {
                ParseUtils.trackEvent("adType", "admob", EventTracker.Companion,
                        "RV_Hint_Close_No_Rewarded")
            }
        }

        // Load results are only logged here. Whether to show an ad is decided by polling
        // hasReadyWrapper, not by onAdLoaded.
        val adListener = object : AdManager.AdListener() {
            override fun onAdLoaded(data: Any?) {
                EventTracker.logEvent("RV_Hint_Request", ParseUtils.bundleOf("result" to "success",
                        "adType" to "admob"))
            }

            override fun onAdLoadFailed(msg: String?) {
                EventTracker.logEvent("RV_Hint_Request", ParseUtils.bundleOf("result" to "fail",
                        "adType" to "admob"))
            }

            override fun onRewardEarned(rewardAmount: Int, rewardType: String?) {
                shouldRewardByAd = true
                diamondViewModel.addDiamondCount(reward)
                ParseUtils.trackEvent("adType", "admob", EventTracker.Companion,
                        "RV_Hint_Finish")
            }

            override fun onAdClosed() {
                handleAdClosed()
            }
        }

        showLoading()

        // Same ready-or-wait structure as makeMaxRewardAd, but readiness is checked across the
        // wrapper list shared with HintsStoreBaseActivity.
        if (UnlockStateManager.hasReadyWrapper(activity, HintsStoreBaseActivity.hintAdWrapperList)) {
            UnlockStateManager.showAdByType(activity, "hint", HintsStoreBaseActivity.hintAdWrapperList, adListener)
            AdShowPolicy.recordAdShown("ad_hint")
            EventTracker.logEvent("RewardVideo_Hint_show")
        } else {
            UnlockStateManager.preloadAds(activity, "hint", HintsStoreBaseActivity.hintAdWrapperList)

            // wait for ad loaded
            adTimer = object : CountDownTimer(7000, 700) {
                // Same end-of-wait handling as MaxAdTimer.onFinish: show the ad if it is ready,
                // otherwise show a toast and log an error event. The spinner is reset either way.
                override fun onFinish() {
                    val activity = this@PromotionStoreDialogFragment.activity ?: return
                    if (!isResumed) {
                        hideLoadingAndCancel()
                        return
                    }

                    if (UnlockStateManager.hasReadyWrapper(activity, HintsStoreBaseActivity.hintAdWrapperList)) {
                        UnlockStateManager.showAdByType(activity, "hint", HintsStoreBaseActivity.hintAdWrapperList, adListener)
                        AdShowPolicy.recordAdShown("ad_hint")
                        EventTracker.logEvent("RewardVideo_Hint_show")
                    } else {
                        ToastHolder.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                        ParseUtils.trackEvent("type", "Ad is not ready",  EventTracker.Companion, "ErrorMessage_onCreate")
                    }
                    hideLoadingAndCancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    val activity = this@PromotionStoreDialogFragment.activity ?: return
                    if (!isResumed) {
                        hideLoadingAndCancel()
                        return
                    }

                    if (UnlockStateManager.hasReadyWrapper(activity, HintsStoreBaseActivity.hintAdWrapperList)) {
                        UnlockStateManager.showAdByType(activity, "hint", HintsStoreBaseActivity.hintAdWrapperList, adListener)
                        AdShowPolicy.recordAdShown("ad_hint")
                        EventTracker.logEvent("RewardVideo_Hint_show")
                        hideLoadingAndCancel()
                    }
                }

                private fun hideLoadingAndCancel() {
                    hideLoading()
                    cancel()
                }
            }
            adTimer?.start()
        }
    }

    /**
     * Sends the request to the ad back end that UnlockStateManager selects for the "hint"
     * placement. reward is the number of diamonds credited; the video card passes 10.
     */
    private fun showRewardAd(reward: Int) {
        if (UnlockStateManager.isMaxMediation("hint")) {
            makeMaxRewardAd(reward)
        } else {
            makeRewardAd(reward)
        }
    }

    /**
     * Shows "+count" for 1000 ms. For example, after a 10-diamond video the label shows the add_n
     * string filled with 10, then hides, and pendingReward goes back to false.
     */
    private fun notifyReward(count: Int) {
        tvAddingDiamondView.text = getString(R.string.add_n, count)
        tvAddingDiamondView.visibility = View.VISIBLE

        uiHandler.postDelayed({
            tvAddingDiamondView.visibility = View.GONE
            pendingReward = false
        }, 1000)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onAddDiamondLongClick(view: View): Boolean {
        diamondViewModel.addDiamondCount(1000)
        return true
    }

    /**
     * Sets the fullscreen flag on the host activity's window, not on the dialog's window.
     */
    private fun setSystemUiVisibility() {
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return

        // The close button logs a cancel click, then uses dismissAllowingStateLoss so that closing
        // after state save does not throw.
        ivClose = view.findViewById(R.id.iv_close)
        ivClose?.setOnClickListener {
            EventTracker.logEvent("${reportLayout}_onClick", Bundle().apply { putString("btn", "cancel") })
            dismissAllowingStateLoss()
        }

        val lvOnSale = view.findViewById<LottieAnimationView>(R.id.lv_on_sale)
        // check date range
        val start = Calendar.getInstance()
        start.set(2021, Calendar.DECEMBER, 1, 0, 0, 0)
        val end = Calendar.getInstance()
        end.set(2022, Calendar.JANUARY, 6, 0, 0, 0)

        val today = Date()
        val outOfSalePeriod =
            (null != end.time && !today.before(end.time) ||
                    null != start.time && !start.time.before(today))
        lvOnSale.visibility = if (outOfSalePeriod) View.GONE else View.VISIBLE

        tvAdDiamondCount = view.findViewById(R.id.tv_ad_diamonds_count)
        // The 10 here matches the reward that the video card below passes to showRewardAd.
        tvAdDiamondCount?.text = getString(R.string.promotion_store_dialog_diamonds_count, 10)

        tv100DiamondCount = view.findViewById(R.id.tv_100_diamonds_count)
        // Pack sizes come from MerchandiseCatalog, not from the layout, so changing a catalog
        // entry updates the label.
        tv100DiamondCount?.text = getString(R.string.promotion_store_dialog_diamonds_count,
                MerchandiseCatalog.getMerchandise("0.99usd_100diamonds")?.itemCount)

        tv300DiamondCount = view.findViewById(R.id.tv_300_diamonds_count)
        tv300DiamondCount?.text = getString(R.string.promotion_store_dialog_diamonds_count,
                MerchandiseCatalog.getMerchandise("1.99usd_300diamonds")?.itemCount)

        tv800DiamondCount = view.findViewById(R.id.tv_800_diamonds_count)
        tv800DiamondCount?.text = getString(R.string.promotion_store_dialog_diamonds_count,
                MerchandiseCatalog.getMerchandise("3.99usd_800diamonds")?.itemCount)

        clAdDiamondVideoContainer = view.findViewById(R.id.cl_ad_diamond_container)
        clAdDiamondVideoContainer?.setOnClickListener {
            // Ignores taps while the spinner shows, which prevents a second ad request while one
            // is waiting or on screen.
            if (pbAdLoading.visibility == View.VISIBLE) {
                return@setOnClickListener
            }

            showRewardAd(10)

            ParseUtils.trackEvent("btn", "video", EventTracker.Companion, "${reportLayout}_onClick")
        }

        ivAdDiamondVideo = view.findViewById(R.id.iv_ad_diamonds_video)
        pbAdLoading = view.findViewById(R.id.pb_progress_bar)

        // Every purchase card follows one pattern: look up its SKU in MerchandiseCatalog, do
        // nothing until billing data has arrived, start a purchase only when the catalog entry has
        // makePurchase set, and log the click with its price label.
        tv100DiamondPrice = view.findViewById<AppCompatTextView>(R.id.tv_100_diamonds_price)?.apply {
            setOnClickListener {
                val skuDetail = MerchandiseCatalog.getMerchandise("0.99usd_100diamonds")

                if (!isPreparingPurchaseInfo) {
                    if (skuDetail?.makePurchase == true) {
                        notifySkuPurchased(PurchaseInfo("0.99usd_100diamonds", "inapp", skuDetail))
                    }
                    ParseUtils.trackEvent("btn", "0.99", EventTracker.Companion, "${reportLayout}_onClick")
                }
            }
        }

        tv300DiamondPrice = view.findViewById<AppCompatTextView>(R.id.tv_300_diamonds_price)?.apply {
            setOnClickListener {
                val skuDetail = MerchandiseCatalog.getMerchandise("1.99usd_300diamonds")

                if (!isPreparingPurchaseInfo) {
                    if (skuDetail?.makePurchase == true) {
                        notifySkuPurchased(PurchaseInfo("1.99usd_300diamonds", "inapp", skuDetail))
                    }
                    ParseUtils.trackEvent("btn", "1.99", EventTracker.Companion, "${reportLayout}_onClick")
                }
            }
        }

        tv800DiamondPrice = view.findViewById<AppCompatTextView>(R.id.tv_800_diamonds_price)?.apply {
            setOnClickListener {
                val skuDetail = MerchandiseCatalog.getMerchandise("3.99usd_800diamonds")

                if (!isPreparingPurchaseInfo) {
                    if (skuDetail?.makePurchase == true) {
                        notifySkuPurchased(PurchaseInfo("3.99usd_800diamonds", "inapp", skuDetail))
                    }
                    ParseUtils.trackEvent("btn", "3.99", EventTracker.Companion, "${reportLayout}_onClick")
                }
            }
        }

        // The title joins the app name and the premium label with a single space.
        view.findViewById<DmfCantellBookTextView>(R.id.tv_premium_title)?.let {
            it.text = getString(R.string.app_name) + " " + getString(R.string.promotion_store_premium)
        }
        clPremium = view.findViewById<ConstraintLayout>(R.id.cl_premium)?.apply {
            setOnClickListener {
                // The premium card opens the store activity's promotion intent instead of starting
                // billing here.
                activity.startActivity(HintsStoreBaseActivity.createPromotionIntent(activity, true))
                ParseUtils.trackEvent("btn", "premium", EventTracker.Companion, "${reportLayout}_onClick")
            }
        }

        clUnlimitedHints = view.findViewById(R.id.cl_unlimited_hints)
        clUnlimitedHintsPrice = view.findViewById<ConstraintLayout>(R.id.cl_unlimited_hints_price)?.apply {
            setOnClickListener {
                val skuDetail = MerchandiseCatalog.getMerchandise("9.99usd_unlimitedhints")
                if (!isPreparingPurchaseInfo) {
                    if (skuDetail?.makePurchase == true) {
                        notifySkuPurchased(PurchaseInfo("9.99usd_unlimitedhints", "inapp", skuDetail))
                    }
                    ParseUtils.trackEvent("btn", "9.99", EventTracker.Companion, "${reportLayout}_onClick")
                }
            }
        }
        tvUnlimitedHintsPrice = view.findViewById(R.id.tv_unlimited_hints_price)
        tvUnlimitedHintsOriginPrice = view.findViewById<AppCompatTextView>(R.id.tv_unlimited_hints_origin_price)?.apply {
            // Strike-through marks the crossed-out original price shown next to the sale price.
            paint?.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
        }

        cl600Diamond20Hints = view.findViewById(R.id.cl_600_diamonds_20_hints)

        // The combo card and its pulse animation appear only when needToShow600Diamonds20Hints
        // returns true; otherwise the card is removed from the layout.
        if (needToShow600Diamonds20Hints()) {
            cl600Diamond20Hints?.visibility = View.VISIBLE
            // Thirteen keyframes split 2000 ms into twelve steps of about 167 ms each. The first
            // six steps pulse three times between 1.0 and 0.9 and the last six hold at 1.0, so the
            // card beats for one second and rests for one, repeating forever.
            promoteAnimator = ValueAnimator.ofFloat(1.0f,
                0.9f, 1.0f, 0.9f, 1.0f, 0.9f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f).apply {
                addUpdateListener {
                    val value = it.animatedValue as Float
                    cl600Diamond20Hints?.apply {
                        // The pivot sits at the centre so the card shrinks toward its middle, not
                        // its top-left corner. Width and height are read on every frame because
                        // layout may not have run when the animator starts.
                        pivotX = width.toFloat() / 2
                        pivotY = height.toFloat() / 2
                        scaleX = value
                        scaleY = value
                    }
                }
                duration = 2000
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        } else {
            cl600Diamond20Hints?.visibility = View.GONE
        }

        cl600Diamond20HintsPrice = view.findViewById<ConstraintLayout>(R.id.cl_600_diamonds_20_hints_price)?.apply {
            setOnClickListener {
                val skuDetail = MerchandiseCatalog.getMerchandise("2.99usd_600diamonds_20hints")
                if (!isPreparingPurchaseInfo) {
                    if (skuDetail?.makePurchase == true) {
                        notifySkuPurchased(PurchaseInfo("2.99usd_600diamonds_20hints", "inapp", skuDetail))
                    }
                    ParseUtils.trackEvent("btn", "2.99", EventTracker.Companion, "${reportLayout}_onClick")
                }
            }
        }
        tv600Diamond20HintsDate = view.findViewById(R.id.tv_600_diamonds_20_hints_date)
        // The end date is filled in only when the combo card is visible.
        if (cl600Diamond20Hints?.visibility == View.VISIBLE) {

            // Expects a dash-separated string whose second and third parts are the month and day;
            // "A-B-C" gives month "B" and day "C". With fewer than three parts an index throws,
            // and the catch restores the month as well, so a partial parse falls back to both
            // defaults.
            val endTime = FirebaseRemoteConfigManager.getInstance(context).halloweenActivityEndTime
            var eM = "11"
            var eD = "02"
            try {
                val split = endTime.split("-")
                eM = split[1]
                eD = split[2]
            } catch (ignore: Exception) {
                eM = "11"
            }

            tv600Diamond20HintsDate?.text = getString(R.string.sign_in_dialog_date, eM, eD)
        }
        tv600Diamond20HintsPrice = view.findViewById(R.id.tv_600_diamonds_20_hints_price)
        tv600Diamond20HintsOriginPrice = view.findViewById<AppCompatTextView>(R.id.tv_600_diamonds_20_hints_origin_price)?.apply {
            paint?.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
        }

        tvAddingDiamondView = view.findViewById(R.id.tv_consume_diamond_count)

        cl400Coins = view.findViewById(R.id.cl_400_coins)
        tv400CoinsPrice = view.findViewById(R.id.tv_400_coins_price)
        cl1000Coins = view.findViewById(R.id.cl_1000_coins)
        tv1000CoinsPrice = view.findViewById(R.id.tv_1000_coins_price)
        cl2000Coins = view.findViewById(R.id.cl_2000_coins)
        tv2000CoinsPrice = view.findViewById(R.id.tv_2000_coins_price)

        // Promotion coins
        cl400Coins?.setOnClickListener {
            val skuDetail = MerchandiseCatalog.getMerchandise("1.99usd_400coins")
            if (!isPreparingPurchaseInfo) {
                if (skuDetail?.makePurchase == true) {
                    notifySkuPurchased(PurchaseInfo("1.99usd_400coins", "inapp", skuDetail))
                }
                ParseUtils.trackEvent("btn", "1.99", EventTracker.Companion, "${reportLayout}_onClick")
            }
        }
        cl1000Coins?.setOnClickListener {
            val skuDetail = MerchandiseCatalog.getMerchandise("3.99usd_1000coins")
            if (!isPreparingPurchaseInfo) {
                if (skuDetail?.makePurchase == true) {
                    notifySkuPurchased(PurchaseInfo("3.99usd_1000coins", "inapp", skuDetail))
                }
                ParseUtils.trackEvent("btn", "3.99", EventTracker.Companion, "${reportLayout}_onClick")
            }
        }
        cl2000Coins?.setOnClickListener {
            val skuDetail = MerchandiseCatalog.getMerchandise("5.99usd_2000coins")
            if (!isPreparingPurchaseInfo) {
                if (skuDetail?.makePurchase == true) {
                    notifySkuPurchased(PurchaseInfo("5.99usd_2000coins", "inapp", skuDetail))
                }
                ParseUtils.trackEvent("btn", "5.99", EventTracker.Companion, "${reportLayout}_onClick")
            }
        }

        // prevent show again~
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsHelper.putBoolean(PrefsHelper.getPrefs("misc_prefs"), "prefUnlimitedHintsPromotionDialogShown", true)
        } else {
            val prefs = PrefsExtensions.wrap(activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
            prefs.edit().putBoolean("prefUnlimitedHintsPromotionDialogShown", true).apply()
        }

        // Billing observation starts last, after every price view is bound, because
        // inAppSkuDetailObserver writes into those views.
        initIAB()

        DataSyncManager.trackSource(activity, "type_shared_preference")
    }

    @Suppress("WhenWithOnlyElse", "ImplicitNullableNothingType")
    private fun needToShow600Diamonds20Hints(): Boolean {
        activity ?: return false

        return when (PaintingConstants.flavor) {
            else -> {
                false
            }
        }
    }

    /**
     * Fills in prices from the billing SKU map, and any delivery, even a null map, re-enables
     * purchase clicks. Keys not listed here are ignored.
     */
    private val inAppSkuDetailObserver = Observer<HashMap<String, SkuInfo>?> { skuDetailMap ->
        activity ?: return@Observer

        isPreparingPurchaseInfo = false

        if (null != skuDetailMap) {
            for (iter in skuDetailMap.entries) {
                val key = iter.key
                val skuDetail = iter.value
                when (key) {
                    "1.99usd_400coins" -> {
                        tv400CoinsPrice?.text = skuDetail.price
                    }
                    "3.99usd_1000coins" -> {
                        tv1000CoinsPrice?.text = skuDetail.price
                    }
                    "5.99usd_2000coins" -> {
                        tv2000CoinsPrice?.text = skuDetail.price
                    }
                    "0.99usd_100diamonds" -> {
                        tv100DiamondPrice?.text = skuDetail.price
                    }
                    "1.99usd_300diamonds" -> {
                        tv300DiamondPrice?.text = skuDetail.price
                    }
                    "3.99usd_800diamonds" -> {
                        tv800DiamondPrice?.text = skuDetail.price
                    }
                    "9.99usd_unlimitedhints", "3.99usd_unlimitedhints", "4.99usd_unlimitedhint", "6.99usd_unlimitedhints_xmas" -> {
                        tvUnlimitedHintsPrice?.text = skuDetail.price

                        // Outside USD, the original price is three times the sale price, computed
                        // with integer division. For example, 2,990,000 micros gives 8,970,000 /
                        // 1,000,000 = 8, shown as 8.0 in the SKU's currency.
                        val originPrice = if ("USD" == skuDetail.priceCurrencyCode) {
                            getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                        } else {
                            HintsStoreBaseActivity.formatPrice((3 * skuDetail.priceAmountMicros / 1000000L).toFloat(),
                                    skuDetail.priceCurrencyCode)
                        }
                        tvUnlimitedHintsOriginPrice?.text = originPrice

                        // Falls back to the USD string when the formatted price comes back empty.
                        if (TextUtils.isEmpty(originPrice)) {
                            tvUnlimitedHintsOriginPrice?.text = getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                        }

                        // Users who already own unlimited hints do not see that offer card.
                        if (mBillingViewModel.isUnlimitedHint) {
                            clUnlimitedHints?.visibility = View.GONE
                        } else {
                            clUnlimitedHints?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks ownership before buying: a subscription SKU when the user is already subscribed, or
     * an unlimited-hint SKU when hints are already unlimited, gets a toast and closes the store
     * instead of starting billing.
     */
    private fun notifySkuPurchased(purchase: PurchaseInfo) {
        Log.d(LOG_TAG,"notifySkuPurchased, purchase: $purchase")

        val activity = activity ?: return

        if (isIabPurchase(purchase)) {
            // isIabPurchase has just confirmed that both values are non-empty, which also means
            // non-null, so these !! operators cannot throw here.
            val sku = purchase.sku!!
            val type = purchase.type!!
            if (SkuConfig.getSubscriptionSkus().contains(sku)) {
                if (mBillingViewModel.isSubscribed) {
                    ToastHolder.makeText(activity, R.string.toast_message_already_subscribe, Toast.LENGTH_SHORT).show()
                    dismissAllowingStateLoss()
                    return
                }
            } else if (SkuConfig.isUnlimitedHintSku(sku)) {
                if (mBillingViewModel.isUnlimitedHint) {
                    ToastHolder.makeText(activity, R.string.toast_message_already_unlimited_hints, Toast.LENGTH_SHORT).show()
                    dismissAllowingStateLoss()
                    return
                }
            }

            mBillingViewModel.purchase(activity, sku, type)
            isPurchasingInProgress = true
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" the same way, so sku and type must both be non-null and
     * non-empty.
     */
    private fun isIabPurchase(purchase: PurchaseInfo): Boolean = !TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.type)

    /**
     * Hides the unlimited-hints card when the user owns unlimited hints or when the combo card is
     * already on screen, so the two offers never appear together.
     */
    private val unlimitedHintObserver: Observer<Boolean> = Observer {
        if (it == true || (cl600Diamond20Hints?.visibility == View.VISIBLE)) {
            clUnlimitedHints?.visibility = View.GONE
        } else {
            clUnlimitedHints?.visibility = View.VISIBLE
        }
    }
    /**
     * Any emission closes the store. Allowing state loss keeps the dismiss from throwing if the
     * event arrives after state save.
     */
    private val consumableUpdateEventObserver: Observer<PurchaseStatus> = Observer {
        // force close dialog after purchase successful
        dismissAllowingStateLoss()
    }

    /**
     * Activity-scoped and assigned in initIAB; clearIAB, called from onDestroy, relies on initIAB
     * having run first.
     */
    private lateinit var mBillingViewModel: BillingViewModel

    /**
     * Removes exactly the three observers that initIAB registers.
     */
    private fun clearIAB() {
        mBillingViewModel.inAppSkuDetailMapLiveData.removeObserver(inAppSkuDetailObserver)
        mBillingViewModel.unlimitedHintLiveData.removeObserver(unlimitedHintObserver)
        mBillingViewModel.consumableUpdateEventLiveData.removeObserver(consumableUpdateEventObserver)
    }

    private fun initIAB() {
        val activity = activity ?: return

        isPreparingPurchaseInfo = true

        // The activity serves as both the ViewModel scope and the LiveData owner. LiveData that
        // already holds a value delivers it as soon as the activity is active, which can clear
        // isPreparingPurchaseInfo right away.
        mBillingViewModel = ViewModelProvider(activity)[BillingViewModel::class.java]
        mBillingViewModel.inAppSkuDetailMapLiveData.observe(activity, inAppSkuDetailObserver)
        mBillingViewModel.unlimitedHintLiveData.observe(activity, unlimitedHintObserver)
        mBillingViewModel.consumableUpdateEventLiveData.observe(activity, consumableUpdateEventObserver)
    }
}
