/*
 * A store dialog that sells hint packs and ad removal through a shared billing view model, and
 * grants one hint for each rewarded video watched. onCreate builds the hint view model and
 * preloads an ad. onViewCreated binds the three hint tiles and the remove-ads button, whose clicks
 * pass a PurchaseInfo to notifySkuPurchased, and then registers the billing observers in initIAB.
 * The first SKU detail update fills in the prices and unlocks the hint tiles, and a consumable
 * update closes the dialog. Ad taps go either to AdConfigManager, when isMaxMediation("hint") is
 * true, or to UnlockStateManager wrappers, and each path polls for up to 7 seconds while a spinner
 * shows.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.MerchandiseCatalog
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.PurchaseStatus
import com.ixvonix.lib.SkuConfig
import com.ixvonix.lib.SkuInfo
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.activity.HintsStoreBaseActivity
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.view.RewardNotifyView
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChristmasStoreFragment : BaseDialogFragment() {
    private lateinit var ivClose: AppCompatImageView
    private lateinit var clAdHintVideoContainer: ConstraintLayout
    private lateinit var ivAdHintVideo: AppCompatImageView
    private lateinit var pbAdLoading: ProgressBar
    private lateinit var hintLeft: ConstraintLayout
    private lateinit var hintMiddle: ConstraintLayout
    private lateinit var hintRight: ConstraintLayout
    private lateinit var hintLeftPrice: AppCompatTextView
    private lateinit var hintMiddlePrice: AppCompatTextView
    private lateinit var hintRightPrice: AppCompatTextView
    private lateinit var tvRemoveAds: ConstraintLayout
    private lateinit var tvRemoveAdsPrice: AppCompatTextView
    private lateinit var mBillingViewModel: BillingViewModel
    private lateinit var hintViewModel: HintRewardViewModel
    /**
     * Starts true and is cleared by the first SKU detail update; while it is true the hint tiles
     * ignore clicks, but the remove-ads button does not check it.
     */
    private var isPreparingPurchaseInfo = true
    private val uiHandler: Handler = Handler()
    /**
     * Created on each ad tap in the non-MAX path when no ad is ready yet, so it stays null until
     * the first such tap.
     */
    private var adTimer: CountDownTimer? = null
    /**
     * Set true after a billing flow is launched and set back to false in onResume, when the
     * fragment is visible again.
     */
    private var isPurchasingInProgress = false
    private lateinit var rewardNotifyView: RewardNotifyView
    /**
     * Set when an ad closes after a reward was earned.
     */
    private var pendingReward = false
    /**
     * Links onRewardEarned to onAdClosed: it is set when the reward arrives and is read and reset
     * on close, so the reward notice shows once per rewarded view.
     */
    private var shouldRewardByAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the fragment is not attached, it skips both the view model setup and the ad
        // preload.
        val activity = activity ?: return
        val factory = HintRewardViewModelFactory(activity.application)
        // Scoped to this fragment, so the hint reward state lives only as long as this dialog.
        hintViewModel = ViewModelProvider(this, factory).get(HintRewardViewModel::class.java)
        // Preloading here gives the ad time to become ready before the user taps the video tile,
        // so the tap can take the immediate-show branch.
        loadRewardAd()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_christmas_store, container)
        // The dialog window is styled only when a dialog exists; the safe call skips this
        // otherwise.
        dialog?.window?.let {
            ParseUtils.applyDialogWindowStyle(0, it, 1)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the billing observers, which were registered with the activity as owner, and
        // depends on initIAB having set mBillingViewModel.
        clearIAB()
        // Cancels only the timer of the current mediation path, so no tick or finish callback
        // touches views after destruction.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivClose = view.findViewById(R.id.iv_close)
        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        clAdHintVideoContainer = view.findViewById(R.id.cl_ad_unlimited_hint_container)
        clAdHintVideoContainer.setOnClickListener {
            // A visible spinner means a request is already pending, so a second tap is ignored
            // instead of starting another load or timer.
            if (pbAdLoading.isVisible) {
                return@setOnClickListener
            }
            // The amount 1 is only what notifyReward displays; the hint count itself is raised by
            // onRewardEarned.
            showRewardAd(1)
        }
        ivAdHintVideo = view.findViewById(R.id.iv_ad_unlimited_hint_video)
        pbAdLoading = view.findViewById(R.id.pb_progress_bar)
        rewardNotifyView = view.findViewById(R.id.reward_notify)
        hintLeft = view.findViewById(R.id.hint1)
        hintMiddle = view.findViewById(R.id.hint2)
        hintRight = view.findViewById(R.id.hint3)
        // All three tiles share one layout, so child ids are looked up inside each tile and only
        // the background image and texts differ.
        hintLeft.findViewById<AppCompatImageView>(R.id.cl_normal)
            .setBackgroundResource(R.drawable.img_premium_1)
        hintMiddle.findViewById<AppCompatImageView>(R.id.cl_normal)
            .setBackgroundResource(R.drawable.img_premium_2)
        hintRight.findViewById<AppCompatImageView>(R.id.cl_normal)
            .setBackgroundResource(R.drawable.img_premium_3)
        hintLeftPrice = hintLeft.findViewById<AppCompatTextView>(R.id.tv_price_normal)
        hintMiddlePrice = hintMiddle.findViewById<AppCompatTextView>(R.id.tv_price_normal)
        hintRightPrice = hintRight.findViewById<AppCompatTextView>(R.id.tv_price_normal)
        // The counts 12 and 50 match the hint totals in the SKU ids used by the click handlers
        // below.
        hintLeft.findViewById<AppCompatTextView>(R.id.tv_title_normal).text =
            getString(R.string.add_n, 12)
        hintMiddle.findViewById<AppCompatTextView>(R.id.tv_title_normal).text =
            getString(R.string.add_n, 50)
        hintRight.findViewById<AppCompatTextView>(R.id.tv_title_normal).text =
            resources.getString(R.string.christmas_promotion_store_btn_hint_title_unlimited)
        hintLeft.setOnClickListener {
            // run makes the catalog entry the receiver, so makePurchase is read from it and `this`
            // passes it into PurchaseInfo; a missing entry makes the click do nothing.
            MerchandiseCatalog.getMerchandise("1.99usd_12hints")?.run {
                // The click is dropped while prices are still loading or when the entry's
                // makePurchase flag is false.
                if (!isPreparingPurchaseInfo && makePurchase) {
                    notifySkuPurchased(
                        PurchaseInfo(
                            "1.99usd_12hints",
                            "inapp",
                            this
                        )
                    )
                }
            }
        }
        hintMiddle.setOnClickListener {
            MerchandiseCatalog.getMerchandise("5.99usd_50hints")?.run {
                if (!isPreparingPurchaseInfo && makePurchase) {
                    notifySkuPurchased(
                        PurchaseInfo(
                            "5.99usd_50hints",
                            "inapp",
                            this
                        )
                    )
                }
            }
        }
        hintRight.setOnClickListener {
            MerchandiseCatalog.getMerchandise("9.99usd_unlimitedhints")?.run {
                if (!isPreparingPurchaseInfo && makePurchase) {
                    notifySkuPurchased(
                        PurchaseInfo(
                            "9.99usd_unlimitedhints",
                            "inapp",
                            this
                        )
                    )
                }
            }
        }
        tvRemoveAds = view.findViewById(R.id.cl_remove_ads_btn_container)
        tvRemoveAdsPrice = tvRemoveAds.findViewById(R.id.tv_remove_ads)
        // Unlike the hint tiles, this click is not gated by isPreparingPurchaseInfo or
        // makePurchase; it only needs a catalog entry for the remove-ads SKU.
        tvRemoveAds.setOnClickListener {
            val skuId = SkuConfig.removeAdsSku()
            MerchandiseCatalog.getMerchandise(skuId)?.run {
                notifySkuPurchased(
                    PurchaseInfo(
                        skuId,
                        "inapp",
                        this
                    )
                )
            }
        }
        // Runs after all price views are bound, because the SKU observer writes into them as soon
        // as it fires.
        initIAB()
    }

    /**
     * Non-MAX path: shows an ad at once if a wrapper is ready, or preloads one and polls. With
     * 7000 ms total and 700 ms ticks there are about ten checks before onFinish makes the last
     * one.
     */
    private fun makeRewardAd(amount: Int) {
        val activity = activity ?: return
        val adListener = object : AdManager.AdListener() {
            override fun onAdLoaded(adUnitId: Any) {
                EventTracker.logEvent(
                    "RV_Hint_Request", ParseUtils.buildBundle(
                        "result", "success", "adType", "admob"
                    )
                )
            }

            override fun onAdLoadFailed(adUnitId: String?) {
                EventTracker.logEvent(
                    "RV_Hint_Request", ParseUtils.buildBundle(
                        "result", "fail", "adType", "admob"
                    )
                )
            }

            // The reported amount is ignored and the hint count always rises by 1.
            override fun onRewardEarned(amount: Int, rewardType: String) {
                shouldRewardByAd = true
                hintViewModel.addHintRewardCount(1)
                ParseUtils.reportEvent("adType", "admob", EventTracker.Companion, "RV_Hint_Finish")
            }

            // Restores the icon and starts loading the next ad right away, so a later tap can hit
            // the ready branch.
            override fun onAdClosed() {
                hideLoading()
                UnlockStateManager.preloadAds(
                    activity,
                    "hint",
                    HintsStoreBaseActivity.hintAdWrapperList
                )
                // Only a close that follows onRewardEarned shows the reward notice; a close
                // without a reward just logs the event.
                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false
                    notifyReward(amount)
                    ParseUtils.reportEvent(
                        "adType",
                        "admob",
                        EventTracker.Companion,
                        "RV_Hint_Close_Rewarded"
                    )
                } else {
                    ParseUtils.reportEvent(
                        "adType",
                        "admob",
                        EventTracker.Companion,
                        "RV_Hint_Close_No_Rewarded"
                    )
                }
            }
        }
        showLoading()
        // Ready branch: the ad is shown at once and no timer is created.
        if (UnlockStateManager.hasReadyWrapper(
                activity,
                HintsStoreBaseActivity.hintAdWrapperList
            )
        ) {
            UnlockStateManager.showAdByType(
                activity, "hint",
                HintsStoreBaseActivity.hintAdWrapperList, adListener
            )
            EventTracker.logEvent("RewardVideo_Hint_show")
        } else {
            UnlockStateManager.preloadAds(
                activity,
                "hint",
                HintsStoreBaseActivity.hintAdWrapperList
            )
            // The polling timer captures adListener, so a delayed show still reports its reward
            // and close events to this dialog.
            adTimer = object : CountDownTimer(7 * 1000L, 700L) {
                override fun onTick(millisUntilFinished: Long) {
                    // If the dialog is no longer resumed, polling stops and the icon comes back,
                    // so no ad appears over a screen the user has left.
                    if (!isResumed) {
                        hideLoadingAndCancel()
                        return
                    }
                    if (UnlockStateManager.hasReadyWrapper(
                            activity, HintsStoreBaseActivity.hintAdWrapperList
                        )
                    ) {
                        UnlockStateManager.showAdByType(
                            activity, "hint",
                            HintsStoreBaseActivity.hintAdWrapperList, adListener
                        )
                        AdShowPolicy.recordAdShown("ad_hint")
                        EventTracker.logEvent("RewardVideo_Hint_show")
                        // Cancelling right after the show stops later ticks from showing a second
                        // ad.
                        hideLoadingAndCancel()
                    }
                }

                // Last check at the 7-second mark; if no wrapper is ready by now, the user gets a
                // failure toast and the error is logged.
                override fun onFinish() {
                    if (!isResumed) {
                        hideLoadingAndCancel()
                        return
                    }
                    if (UnlockStateManager.hasReadyWrapper(
                            activity,
                            HintsStoreBaseActivity.hintAdWrapperList
                        )
                    ) {
                        UnlockStateManager.showAdByType(
                            activity, "hint",
                            HintsStoreBaseActivity.hintAdWrapperList, adListener
                        )
                        AdShowPolicy.recordAdShown("ad_hint")
                        EventTracker.logEvent("RewardVideo_Hint_show")
                    } else {
                        ToastHolder.makeText(
                            activity, R.string.toast_message_reward_fail,
                            Toast.LENGTH_SHORT
                        ).show()
                        ParseUtils.reportEvent(
                            "type",
                            "Ad is not ready",
                            EventTracker.Companion,
                            "ErrorMessage_onCreate"
                        )
                    }
                    hideLoadingAndCancel()
                }

                // Resets the spinner and stops this timer; it is shared by both callbacks so every
                // exit restores the icon.
                private fun hideLoadingAndCancel() {
                    hideLoading()
                    this.cancel()
                }
            }
            adTimer?.start()
        }
    }

    /**
     * MAX path: the listener is registered with AdConfigManager under "hint" rather than passed to
     * a show call, and the shared maxAdTimer does the polling.
     */
    private fun makeMaxRewardAd(amount: Int) {
        val activity = activity ?: return
        val adListener = object : AdManager.AdListener() {
            override fun onRewardEarned(amount: Int, rewardType: String) {
                shouldRewardByAd = true
                hintViewModel.addHintRewardCount(1)
            }

            override fun onAdClosed() {
                hideLoading()
                if (shouldRewardByAd) {
                    pendingReward = true
                    shouldRewardByAd = false
                    notifyReward(amount)
                }
            }
        }
        showLoading()

        // If an ad is available it is shown at once; otherwise a load is requested with isForShow
        // = true and maxAdTimer checks availability every 700 ms.
        if (AdConfigManager.isAdAvailable("hint")) {
            AdConfigManager.addListener("hint", adListener)
            AdConfigManager.showAd("hint", true)
            AdShowPolicy.recordAdShown("ad_hint")
            EventTracker.logEvent("RewardVideo_Hint_show")
        } else {
            AdConfigManager.loadAd(
                activity, "hint", isForShow = true
            )
            AdConfigManager.addListener("hint", adListener)
            maxAdTimer.start()
        }
    }

    /**
     * Picks the mediation path per tap, using the same check as onDestroy so the matching timer
     * gets cancelled.
     */
    private fun showRewardAd(amount: Int) {
        if (UnlockStateManager.isMaxMediation("hint")) {
            makeMaxRewardAd(amount)
        } else {
            makeRewardAd(amount)
        }
    }

    /**
     * Only preloads; nothing is shown, and no spinner or listener is involved.
     */
    private fun loadRewardAd() {
        val activity = activity ?: return
        if (UnlockStateManager.isMaxMediation("hint")) {
            AdConfigManager.loadAd(
                activity, "hint"
            )
        } else {
            UnlockStateManager.preloadAds(
                activity,
                "hint",
                HintsStoreBaseActivity.hintAdWrapperList
            )
        }
    }

    /**
     * The spinner's visibility also serves as the busy flag read by the video tile's click
     * handler.
     */
    private fun showLoading() {
        pbAdLoading.visibility = View.VISIBLE
        ivAdHintVideo.visibility = View.GONE
    }

    private fun hideLoading() {
        pbAdLoading.visibility = View.GONE
        ivAdHintVideo.visibility = View.VISIBLE
    }

    /**
     * Puts the host activity's window into fullscreen mode.
     */
    private fun setSystemUiVisibility() {
        // Sets the fullscreen flag on the host activity's window, not on the dialog's own window.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * Shows the reward count for one second. The hide runs in lifecycleScope, so it is cancelled
     * if the fragment is destroyed before the delay ends.
     */
    private fun notifyReward(amount: Int) {
        rewardNotifyView.visibility = View.VISIBLE
        rewardNotifyView.setNotifyCount(amount)
        lifecycleScope.launch {
            delay(1000)
            rewardNotifyView.visibility = View.GONE
        }
    }

    /**
     * Observed with the activity as lifecycle owner, so it keeps receiving updates until clearIAB
     * removes it.
     */
    private val inAppSkuDetailObserver = Observer<HashMap<String, SkuInfo>> { skuDetailMap ->
        if (activity == null) {
            return@Observer
        }
        // Cleared on any update, even a null map or one without the hint SKUs, so the tiles unlock
        // without prices in that case.
        isPreparingPurchaseInfo = false
        skuDetailMap?.run {
            // SKUs are matched by exact id string, and entries for any other SKU are ignored.
            for ((sku, skuDetail) in this) {
                when (sku) {
                    "1.99usd_12hints" -> {
                        this@ChristmasStoreFragment.hintLeftPrice.text = skuDetail.price
                    }
                    "5.99usd_50hints" -> {
                        this@ChristmasStoreFragment.hintMiddlePrice.text = skuDetail.price
                    }
                    "9.99usd_unlimitedhints" -> {
                        this@ChristmasStoreFragment.hintRightPrice.text = skuDetail.price
                    }
                    // A non-constant branch whose SKU is looked up from SkuConfig each time an
                    // entry is checked.
                    SkuConfig.removeAdsSku() -> {
                        this@ChristmasStoreFragment.tvRemoveAdsPrice.text = skuDetail.price
                    }
                }
            }
        }
    }

    /**
     * Any purchase status closes the dialog, whatever its value.
     */
    private val consumableUpdateEventObserver =
        Observer<PurchaseStatus> { consumableUpdateEvent ->
            dismissAllowingStateLoss()
        }

    private fun isIabPurchase(purchaseInfo: PurchaseInfo): Boolean {
        // TextUtils.isEmpty is also true for null, so once this passes the !! conversions below
        // cannot meet null.
        return !TextUtils.isEmpty(purchaseInfo.sku) && !TextUtils.isEmpty(purchaseInfo.type)
    }

    private fun notifySkuPurchased(purchaseInfo: PurchaseInfo) {
        val activity = activity ?: return
        if (isIabPurchase(purchaseInfo)) {
            val productId = purchaseInfo.sku!!
            val skuType = purchaseInfo.type!!
            // Subscription SKUs are checked first; if the user is already subscribed, they get a
            // toast and the dialog closes without opening billing.
            if (SkuConfig.subscriptionSkus().contains(productId)) {
                if (this.mBillingViewModel.isSubscribed) {
                    ToastHolder.makeText(
                        activity,
                        R.string.toast_message_already_subscribe,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissAllowingStateLoss()
                    return
                }
            } else if (SkuConfig.isUnlimitedHintSku(productId)) {
                if (this.mBillingViewModel.isUnlimitedHint) {
                    ToastHolder.makeText(
                        activity,
                        R.string.toast_message_already_unlimited_hints,
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissAllowingStateLoss()
                    return
                }
            }
            // Starts the billing flow. The result comes back through the observers registered in
            // initIAB, and a consumable update closes the dialog.
            mBillingViewModel.purchase(activity, productId, skuType)
            isPurchasingInProgress = true
        }
    }

    private fun initIAB() {
        val activity = activity ?: return
        // Blocks hint purchases again until fresh SKU details arrive.
        isPreparingPurchaseInfo = true
        // Scoped to the activity, so billing state and its LiveData are shared with other screens
        // of that activity.
        mBillingViewModel = ViewModelProvider(activity).get(BillingViewModel::class.java)
        mBillingViewModel.inAppSkuDetailMapLiveData.observe(activity, inAppSkuDetailObserver)
        mBillingViewModel.consumableUpdateEventLiveData.observe(
            activity,
            consumableUpdateEventObserver
        )
    }

    private fun clearIAB() {
        mBillingViewModel.inAppSkuDetailMapLiveData.removeObserver(inAppSkuDetailObserver)
        mBillingViewModel.consumableUpdateEventLiveData.removeObserver(
            consumableUpdateEventObserver
        )
    }

    companion object {
        private val LOG_TAG: String = ChristmasStoreFragment::class.java.simpleName
    }

    // Waits up to 7 seconds for a mediated reward ad to become available.
    private inner class MaxAdTimer : CountDownTimer(7 * 1000, 700) {

        override fun onFinish() {
            // When detached it returns before touching any views or showing a toast.
            val activity = activity ?: return
            // Same pause guard as the non-MAX timer: stops and restores the icon if the dialog is
            // not resumed.
            if (!isResumed) {
                hideLoadingAndCancel()
                return
            }
            // The final availability check at 7 seconds either shows the ad or reports the failure
            // to the user and to EventTracker.
            if (AdConfigManager.isAdAvailable("hint")) {
                AdConfigManager.showAd("hint", true)
                AdShowPolicy.recordAdShown("ad_hint")
                EventTracker.logEvent("RewardVideo_Hint_show")
            } else {
                ToastHolder.makeText(
                    activity,
                    R.string.toast_message_reward_fail,
                    Toast.LENGTH_SHORT
                ).show()
                ParseUtils.reportEvent(
                    "type",
                    "Ad is not ready",
                    EventTracker.Companion,
                    "ErrorMessage_onCreate"
                )
            }
            hideLoadingAndCancel()
        }

        /**
         * Every 700 ms it checks availability and shows the ad on the first hit, then cancels so
         * no second show happens.
         */
        override fun onTick(millisUntilFinished: Long) {
            if (!isResumed) {
                hideLoadingAndCancel()
                return
            }
            if (AdConfigManager.isAdAvailable("hint")) {
                AdConfigManager.showAd("hint", true)
                AdShowPolicy.recordAdShown("ad_hint")
                EventTracker.logEvent("RewardVideo_Hint_show")
                hideLoadingAndCancel()
            }
        }

        private fun hideLoadingAndCancel() {
            hideLoading()
            this.cancel()
        }
    }

    /**
     * A single timer instance is created with the fragment and restarted on each MAX tap that
     * finds no ad. onDestroy cancels it in the MAX path.
     */
    private val maxAdTimer = MaxAdTimer()
}
