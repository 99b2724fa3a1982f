/*
 * Provides a shared base for hint-store screens that sell hints and subscriptions through a
 * billing view model and grant single hints for watching rewarded video ads. onCreate locks the
 * orientation, logs an open event, then calls setupViewModels, initIAB and setupViews in that
 * order, so subclass views can rely on hintRewardViewModel and the billing observers already
 * existing. setupPurchaseBtn tags each button with either a PurchaseInfo, which goes to billing
 * through notifySkuPurchased, or an AdReward, which goes to the video flow through makeRewardAd or
 * makeMaxRewardAd. When the screen was started with EXTRA_IMMEDIATE_RESULT, a granted reward or a
 * consumable update ends the activity with RESULT_OK and the merchandise in the result Intent. The
 * fields isResumed and shouldRewardByAd and the countdown timers are shared by all these paths.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdReward
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.PurchaseStatus
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.IabRepository
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.MerchandiseCatalog
import com.ixvonix.lib.ItemType
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.SkuConfig
import com.ixvonix.lib.SkuInfo
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.activity.fragment.RewardAdLoadingDialogFragment
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Subclasses supply the views, the hint animation, the report names and the SKU listener, while
 * this base owns billing observation, purchase gating and the rewarded-ad flow.
 */
abstract class HintsStoreBaseActivity : BaseActivity() {

    /**
     * Called once per emission of the subscription or in-app SKU LiveData, so a subclass can
     * receive two separate maps rather than one merged map.
     */
    interface OnGetSkuInfoListener {
        fun onSkuInfoReceived(skuDetailsMap: HashMap<String, SkuInfo>)
    }

    private lateinit var mBillingViewModel: BillingViewModel
    /**
     * Collects SKU details from both the subscription and the in-app emissions. initIAB creates it
     * and clearIAB nulls it, so the safe-call puts do nothing once it has been cleared.
     */
    private var mSkuDetailsMap: HashMap<String, SkuInfo>? = null
    lateinit var hintRewardViewModel: HintRewardViewModel

    /**
     * Set in onResume and cleared in onPause. The polling timers check it on each tick so that an
     * ad is not shown while the screen is in the background.
     */
    private var isResumed = false

    /**
     * Holds the most recent polling timer created by makeRewardAd or watchCnVideoAd, so that
     * onDestroy can cancel it.
     */
    private var adTimer: CountDownTimer? = null
    /**
     * Polls every 700 ms (TIMEOUT_AD / 10) for up to 7000 ms and shows the "hint" ad as soon as
     * AdConfigManager reports it loaded. There is one instance, and each makeMaxRewardAd call that
     * finds no loaded ad starts it.
     */
    private val maxAdTimer = object : CountDownTimer(TIMEOUT_AD, TIMEOUT_AD / 10) {
        override fun onTick(millisUntilFinished: Long) {
            // If the screen has been paused, stop polling and drop the loading UI instead of
            // showing an ad over another screen.
            if (!isResumed) {
                hideLoadingAndCancel()
                return
            }

            if (AdConfigManager.isAdLoaded("hint")) {
                AdConfigManager.showAd("hint", true)
                EventTracker.logEvent("RewardVideo_HintStore_show")

                hideLoadingAndCancel()
            }
        }

        // Makes a last readiness check at the 7000 ms limit. If the ad is still not loaded, it
        // shows a failure toast and logs "ErrorMessage_onCreate". Either way the loading UI is
        // hidden.
        override fun onFinish() {
            if (!isResumed) {
                hideLoadingAndCancel()
                return
            }

            if (AdConfigManager.isAdLoaded("hint")) {
                AdConfigManager.showAd("hint", true)
                EventTracker.logEvent("RewardVideo_HintStore_show")
            } else {
                ToastHolder.makeText(this@HintsStoreBaseActivity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
            }
            hideLoadingAndCancel()
        }

        // Hides the loading UI and stops this timer in one call, so no further ticks fire after an
        // ad is shown or the screen is paused.
        fun hideLoadingAndCancel() {
            hideLoading()
            cancel()
        }
    }

    var isPurchasingInProgress = false
    /**
     * True only when SkuConfig lists subscription SKUs, so an empty list never holds back
     * purchases. The subscription observer in initIAB clears it.
     */
    private var isPreparingSubInfo = !SkuConfig.getSubscriptionSkus().isEmpty()
    /**
     * Same rule for in-app SKUs: it starts true only when some are configured, and the in-app
     * observer in initIAB clears it.
     */
    private var isPreparingInAppInfo = !SkuConfig.getInAppSkus().isEmpty()
    /**
     * The getter ignores the stored initial value and reports true while either set of details is
     * still pending. Purchase clicks are dropped until both sets have arrived.
     */
    var isPreparingPurchaseInfo = true
        get() = isPreparingInAppInfo || isPreparingSubInfo

    /**
     * onRewarded sets this flag and onAdClosed reads and resets it, so the result is delivered
     * only for an ad that actually granted a reward. A later close without a reward sees false.
     */
    private var shouldRewardByAd: Boolean = false

    companion object {
        /**
         * Because the flag is true, createPromotionIntent picks the Christmas store over
         * HintsStoreActivity whenever the unlimited-hints pref is false.
         */
        private const val CHRISTMAS_PROMOTION = true

        private val LOG_TAG = HintsStoreBaseActivity::class.java.simpleName

        /**
         * Ad wrappers for "ad_location_hint" are resolved once, when the companion is first
         * loaded. The non-Max show, preload and readiness checks all use this list.
         */
        @JvmField
        val hintAdWrapperList = AdLocationMapper.getAdsForLocation("ad_location_hint")

        /**
         * Timeout in milliseconds shared by every polling timer. Its tenth, 700 ms, is the tick
         * interval.
         */
        private const val TIMEOUT_AD = 7000L

        const val EXTRA_IMMEDIATE_RESULT = "immediate_result"
        const val EXTRA_MERCHANDISE_INFO = "merchandise_info"
        const val EXTRA_MAKE_REWARD = "make_reward"
        const val EXTRA_HIGHLIGHT_SKU = "highlight_sku"

        /**
         * Uses the number layout of the default locale with the symbol of the given currency. For
         * example, 9.99f with "EUR" in a US locale formats as "€9.99". An unknown code makes
         * Currency.getInstance throw; the exception is caught and printed, and an empty string is
         * returned.
         */
        fun formatPrice(price: Float, currencyCode: String): String {
            var formattedPrice = ""
            try {
                val currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
                currencyFormat.currency = Currency.getInstance(currencyCode)
                formattedPrice = currencyFormat.format(price)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return formattedPrice
        }

        /**
         * Maps an ISO currency code to the string resource holding the promotion's original yearly
         * price. Any code that is not listed, for example "MXN", falls back to the USD resource.
         */
        fun getOriginalPrice(context: Context, currencyCode: String): String {
            return when (currencyCode) {
                "USD" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_USD)
                "AUD" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_AUD)
                "GBP" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_GBP)
                "CAD" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_CAD)
                "BRL" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_BRL)
                "SAR" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_SAR)
                "AED" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_AED)
                "KRW" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_KRW)
                "CHF" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_CHF)
                "SEK" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_SEK)
                "EUR" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_EUR)
                "JPY" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_JPY)
                "INR" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_INR)
                "RUB" ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_RUB)
                else ->
                    context.getString(R.string.promotion_store_year_subscription_original_price_USD)
            }
        }

        /**
         * Opens ChristmasPromotionActivity when "prefGrantUnlimitedHints" in "misc_prefs" is true,
         * and otherwise the Christmas promotion store. EXTRA_IMMEDIATE_RESULT is attached in both
         * cases so that the opened screen's shouldImmediateResult can read it.
         */
        fun createPromotionIntent(context: Context, immediateResultRequired: Boolean): Intent {
            val sp = PrefsExtensions.wrapPreferences(context.applicationContext.getSharedPreferences(
                "misc_prefs", Activity.MODE_PRIVATE))
            val intent: Intent
            if (sp.getBoolean("prefGrantUnlimitedHints", false)) {
                intent = Intent(context, ChristmasPromotionActivity::class.java)
            } else {
                intent = if (CHRISTMAS_PROMOTION) {
                    Intent(context, ChristmasPromotionStoreActivity::class.java)
                } else {
                    Intent(context, HintsStoreActivity::class.java)
                }
            }

            return intent.putExtra(EXTRA_IMMEDIATE_RESULT, immediateResultRequired)
        }
    }

    /**
     * Called with a count of 1 after each ad reward and after each free grant.
     */
    abstract fun showGetHintAnimation(count: Int)
    /**
     * When non-null, sent as the "from" parameter of the onCreate event.
     */
    abstract val reportFrom: String?
    abstract val reportLayout: String
    /**
     * May be null. In that case SKU batches are only merged into mSkuDetailsMap.
     */
    abstract val onGetSkuInfoListener: OnGetSkuInfoListener?
    abstract fun setupViews()
    /**
     * Overrides must still assign hintRewardViewModel, because the lateinit is read by the click
     * path, the reward listeners and the unlimited-hint observer.
     */
    open fun setupViewModels() {
        val application = application
        hintRewardViewModel = ViewModelProviders.of(this, HintRewardViewModelFactory(application))
            .get(HintRewardViewModel::class.java)
    }

    /**
     * Both hooks do nothing by default. The ad flows call showLoading when they start polling and
     * hideLoading when they show an ad, fail or close.
     */
    open fun showLoading() {}
    open fun hideLoading() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Masks screenLayout down to its size bits. Sizes LARGE and above keep free rotation, and
        // so do API 26 and 27; every other device is forced to portrait.
        val screenLayout = resources.configuration.screenLayout
        val isLargeScreen = screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
        if (!isLargeScreen && Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Report
        val reportFrom = reportFrom
        // The bundle stays null when reportFrom is null, so the event is then logged without
        // parameters.
        var bundle: Bundle? = null
        if (reportFrom != null) {
            bundle = ParseUtils.singleEntryBundle("from", reportFrom)
        }
        // For example, a reportLayout of "HintsStore" logs "HintsStore_onCreate".
        EventTracker.logEvent(reportLayout + "_onCreate", bundle)

        // Order matters here. The unlimited-hint observer in initIAB writes to
        // hintRewardViewModel, so the view models must exist first, and setupViews runs last so
        // that views can use both.
        setupViewModels()
        initIAB()
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // clearIAB also runs from finish, so it can be called twice. The second call finds the map
        // already null and only sets it to null again.
        clearIAB()

        // Stops any pending polling so that no ad or toast appears after destruction.
        adTimer?.cancel()
        maxAdTimer.cancel()
        hideLoading()
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true

        setSystemUiVisibility()

        // The purchase lock is cleared on every resume, for example when returning from the
        // billing flow. Buttons respond again even if no purchase result arrived.
        isPurchasingInProgress = false
    }

    override fun finish() {
        super.finish()
        clearIAB()
    }

    /**
     * Passes each touch to DetectTouchUtils with "bolts" before normal dispatch. The dispatch
     * result is returned unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * An empty or null sku gives a Merchandise built in place with a count of 1 and
     * ItemType.ONE_SHOT; any other sku is looked up in the catalog. If the lookup returns null,
     * the view gets no tag and no click listener.
     */
    fun setupPurchaseBtn(view: View, sku: String?, price: String?) {
        val merchandise = if (TextUtils.isEmpty(sku)) {
            Merchandise(1, ItemType.ONE_SHOT, false)
        } else {
            MerchandiseCatalog.findBySku(sku)
        }

        if (merchandise != null) {
            // The tag decides the click path. PurchaseInfo carries the sku and price to billing,
            // and AdReward carries the merchandise into the video flow.
            if (merchandise.makePurchase) {
                view.tag = PurchaseInfo(sku, price, merchandise)
            } else {
                view.tag = AdReward(merchandise)
            }

            view.setOnClickListener(View.OnClickListener {
                val type = it.tag
                ParseUtils.newStringBuilder("onClick merchandise, isPurchasingInProgress: ").append(isPurchasingInProgress).append(", isPreparingPurchaseInfo: ").append(isPreparingPurchaseInfo).append(", type: ").append(type).toString()

                // Purchase clicks are ignored until both SKU detail sets have arrived. Ad clicks
                // are not held back by this check.
                if (type is PurchaseInfo && isPreparingPurchaseInfo) {
                    return@OnClickListener
                }

                // notifySkuPurchased sets this flag and onResume clears it, so repeated taps
                // during a billing flow do nothing.
                if (!isPurchasingInProgress) {
                    // Stays "video" when sku is null. Known SKU strings map to a category label:
                    // "12.99usd_month" logs "month", and an unlisted or empty sku logs "unknown".
                    var btnText = "video"
                    if (sku != null) {
                        btnText = when (sku) {
                            "1.99usd_12hints" -> "12hints"
                            "5.99usd_50hints" -> "50hints"
                            "89.99usd_year" -> "year"
                            "39.99usd_year_xmas" -> "year"
                            "9.99usd_year_discount" -> "year"
                            "59.99usd_year_discount" -> "year"
                            "4.99usd_unlimitedhint" -> "unlimitedHints"
                            "9.99usd_unlimitedhints" -> "unlimitedHints"
                            "3.99usd_unlimitedhints" -> "unlimitedHints"
                            "29.99usd_unlimitedhints" -> "unlimitedHints"
                            "4.99usd_week" -> "week"
                            "12.99usd_month" -> "month"
                            "5.99usd_month_discount" -> "month"
                            "6.99usd_unlimitedhints_xmas" -> "unlimitedHints"
                            else -> "unknown"
                        }
                    }
                    ParseUtils.logEventWithParam("btn_text", btnText, EventTracker.Companion, reportLayout + "_onClick")
                    if (type is PurchaseInfo) {
                        notifySkuPurchased(type)
                    } else if (type is AdReward) {
                        // When AdShowPolicy allows an ad for "ad_hint", the hint is earned by
                        // watching a video. When it does not, the else branch grants one hint
                        // directly.
                        if (AdShowPolicy.shouldShowAd("ad_hint", true, this)) {
                            // Users who already have unlimited hints only get a toast, and no ad
                            // is loaded.
                            if (mBillingViewModel.isUnlimitedHint) {
                                ToastHolder.makeText(this, R.string.toast_message_already_unlimited_hints, Toast.LENGTH_SHORT).show()
                                return@OnClickListener
                            } else {
                                // If an ad is already ready, it is shown at once through the
                                // matching mediation path, and the loading dialog is skipped.
                                if (isRewardAdLoaded()) {
                                    if (UnlockStateManager.isMaxMediation("hint")) {
                                        makeMaxRewardAd(type)
                                    } else {
                                        makeRewardAd(type)
                                    }
                                    return@OnClickListener
                                }
                                val fragmentManager = supportFragmentManager
                                // Otherwise a loading dialog drives the loading and retries
                                // through this listener. Only the load, watch and readiness
                                // callbacks do anything.
                                val RewardAdLoadingDialogFragment = RewardAdLoadingDialogFragment.newInstance("hint_store")

                                RewardAdLoadingDialogFragment.setLoadingDialogListener(object : RewardAdLoadingDialogFragment.LoadingDialogListener {

                                    override fun onUnlockAllClicked() {
                                    }

                                    override fun onRemoveAdPurchased() {
                                    }

                                    override fun isDiamondConsumeSuccess(): Boolean {
                                        return false
                                    }

                                    override fun onInsufficientDiamonds() {
                                    }

                                    override fun onConsumeAnimationEnd() {
                                    }

                                    // On the first try, Max loads its own "hint" unit and other
                                    // setups preload the wrapper list. On a second try, only Max
                                    // preloads the wrapper list as a fallback source.
                                    override fun onLoadingStateChanged(isSecondTry: Boolean) {
                                        if (isSecondTry) {
                                            if (UnlockStateManager.isMaxMediation("hint")) {
                                                UnlockStateManager.preloadAds(this@HintsStoreBaseActivity, "hint", hintAdWrapperList)
                                            }
                                        } else {
                                            if (UnlockStateManager.isMaxMediation("hint")) {
                                                AdConfigManager.loadAd(this@HintsStoreBaseActivity, "hint")
                                            } else {
                                                UnlockStateManager.preloadAds(this@HintsStoreBaseActivity, "hint", hintAdWrapperList)
                                            }
                                        }
                                    }

                                    // Mirrors onLoadingStateChanged. With Max, a second try shows
                                    // through makeRewardAd, which uses the wrapper list; without
                                    // Max, a second try does nothing.
                                    override fun onWatchAdClicked(isSecondTry: Boolean) {
                                        if (isSecondTry) {
                                            if (UnlockStateManager.isMaxMediation("hint")) {
                                                makeRewardAd(type)
                                            }
                                        } else {
                                            if (UnlockStateManager.isMaxMediation("hint")) {
                                                makeMaxRewardAd(type)
                                            } else {
                                                makeRewardAd(type)
                                            }
                                        }
                                    }

                                    // The second try checks isAdditionalUnlockAdLoaded, which is
                                    // always false without Max, so the dialog never reports a
                                    // second-try ad ready in that setup.
                                    override fun isAdReady(isSecondTry: Boolean): Boolean {
                                        return if (isSecondTry) {
                                            isAdditionalUnlockAdLoaded()
                                        } else {
                                            isRewardAdLoaded()
                                        }
                                    }

                                })
                                RewardAdLoadingDialogFragment.show(fragmentManager, "hint")
                            }
                        } else {
                            // Free grant when no ad is due: one hint with no video.
                            hintRewardViewModel.addHintRewardCount(1)
                            showGetHintAnimation(1)

                            // With an immediate result, the screen returns RESULT_OK with
                            // EXTRA_MAKE_REWARD set to true and the merchandise, then finishes.
                            if (shouldImmediateResult()) {
                                val intent = Intent()
                                intent.putExtra(EXTRA_MAKE_REWARD, true)
                                intent.putExtra(EXTRA_MERCHANDISE_INFO, merchandise)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Only purchases with a non-empty sku and payload go to billing. notifySkuPurchased relies on
     * this check for the !! unwraps that follow it.
     */
    private fun isIabPurchase(purchase: PurchaseInfo): Boolean {
        return !TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.payload)
    }

    fun reportCancelBtn() {
        ParseUtils.logEventWithParam("btn_text", "cancel", EventTracker.Companion, reportLayout + "_onClick")
    }

    /**
     * Called with each subscription state the billing view model emits, so ads are turned off
     * while subscribed and turned back on when the state becomes false.
     */
    private fun switchAds(isPaidUser: Boolean) {
        if (isPaidUser) {
            AdEnabledFlags.setAdsEnabled(false)
        } else {
            AdEnabledFlags.setAdsEnabled(true)
        }
    }

    /**
     * Blocks buying a subscription already held, or an unlimited-hint SKU already owned, with a
     * toast. Any other SKU always goes ahead. The lock is set only after billing has been
     * launched.
     */
    fun notifySkuPurchased(purchase: PurchaseInfo) {
        if (isIabPurchase(purchase)) {
            val sku = purchase.sku!!
            val playload = purchase.payload!!
            if (SkuConfig.getSubscriptionSkus().contains(sku)) {
                if (mBillingViewModel.isSubscribed) {
                    ToastHolder.makeText(this@HintsStoreBaseActivity, R.string.toast_message_already_subscribe, Toast.LENGTH_SHORT).show()
                    return
                }
            } else if (SkuConfig.isUnlimitedHintSku(sku)) {
                if (mBillingViewModel.isUnlimitedHint) {
                    ToastHolder.makeText(this@HintsStoreBaseActivity, R.string.toast_message_already_unlimited_hints, Toast.LENGTH_SHORT).show()
                    return
                }
            }
            mBillingViewModel.purchase(this, sku, playload)
            isPurchasingInProgress = true
        }
    }

    /**
     * Null when the opening Intent has no highlight extra.
     */
    fun getHighlightSku(): String? {
        return intent.getStringExtra(EXTRA_HIGHLIGHT_SKU)
    }

    /**
     * Defaults to false, so screens opened without this extra stay open after a reward or
     * purchase.
     */
    fun shouldImmediateResult() : Boolean {
        return intent.getBooleanExtra(EXTRA_IMMEDIATE_RESULT, false)
    }

    /**
     * Opens the url in any app that handles ACTION_VIEW. If no app can handle it, the
     * ActivityNotFoundException becomes a toast.
     */
    fun launchBrowser(url: String) {
        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this,Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            ToastHolder.makeText(this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * ORs the fullscreen and stable-layout flags into the current flags, so flags that are already
     * set are kept. onResume applies them again each time.
     */
    private fun setSystemUiVisibility() {
        val flags = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val decorView = window.decorView
        decorView.systemUiVisibility = flags
    }

    /**
     * The readiness source depends on the mediation mode. Max checks AdConfigManager's "hint"
     * unit; otherwise the wrapper list is checked.
     */
    private fun isRewardAdLoaded(): Boolean {
        return if (UnlockStateManager.isMaxMediation("hint")) {
            AdConfigManager.isAdLoaded("hint")
        } else {
            UnlockStateManager.hasReadyWrapper(this, hintAdWrapperList)
        }
    }

    /**
     * Only with Max is the wrapper list a second source. Otherwise this returns false.
     */
    private fun isAdditionalUnlockAdLoaded(): Boolean {
        return if (UnlockStateManager.isMaxMediation("hint")) {
            UnlockStateManager.hasReadyWrapper(this, hintAdWrapperList)
        } else {
            false
        }
    }

    /**
     * Shows a hint ad from the wrapper list. If none is ready, it preloads the list and polls
     * every 700 ms for up to 7000 ms with the loading UI shown. The listener records the show with
     * AdShowPolicy, logs request results, grants one hint on reward, and delivers the result on
     * close.
     */
    private fun makeRewardAd(merchandise: AdReward) {
        if (mBillingViewModel.isUnlimitedHint) {
            ToastHolder.makeText(this, R.string.toast_message_already_unlimited_hints, Toast.LENGTH_SHORT).show()
            return
        }

        val listener = object : AdManager.AdListener() {
            override fun onAdShown(unit: Any) {
                AdShowPolicy.recordAdShown("ad_hint")
                EventTracker.logEvent("RewardVideo_HintStore_show")

                val params = Bundle()
                params.putString("result", "success")
                params.putString("adType", "admob")
                EventTracker.logEvent("RV_Hint_Request", params)
            }

            override fun onAdFailed(errorMessage: String) {
                val params = Bundle()
                params.putString("result", "fail")
                params.putString("adType", "admob")
                EventTracker.logEvent("RV_Hint_Request", params)
            }

            // The hint is granted when the reward fires, not when the ad closes. The close only
            // decides whether to finish with a result.
            override fun onRewarded(rewardCount: Int, rewardTitle: String) {
                shouldRewardByAd = true
                hintRewardViewModel.addHintRewardCount(1)
                showGetHintAnimation(1)
                ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_Hint_Finish")
            }

            // Both branches log the same close event. Only the rewarded branch resets the flag and
            // may finish the screen.
            override fun onAdClosed() {
                hideLoading()

                if (shouldRewardByAd) {
                    shouldRewardByAd = false

                    if (shouldImmediateResult()) {
                        val intent = Intent()
                        intent.putExtra(EXTRA_MAKE_REWARD, true)
                        intent.putExtra(EXTRA_MERCHANDISE_INFO, merchandise.merchandise)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                    ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_Hint_Close_Rewarded")
                } else {
                    ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_Hint_Close_Rewarded")
                }
            }
        }

        // Fast path: a ready wrapper is shown at once and no timer is created.
        if (UnlockStateManager.hasReadyWrapper(this, hintAdWrapperList)) {
            UnlockStateManager.showAdByType(this, "hint", hintAdWrapperList, listener)
            EventTracker.logEvent("RewardVideo_HintStore_show")
        } else {
            UnlockStateManager.preloadAds(this, "hint", hintAdWrapperList)
            // Same polling rules as maxAdTimer, but readiness is checked on the wrapper list, and
            // a successful show uses the listener above.
            adTimer = object : CountDownTimer(TIMEOUT_AD, TIMEOUT_AD / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    if (!isResumed) {
                        hideLoadingAndCancel()
                        return
                    }

                    if (UnlockStateManager.hasReadyWrapper(this@HintsStoreBaseActivity,
                            hintAdWrapperList)) {
                        UnlockStateManager.showAdByType(this@HintsStoreBaseActivity, "hint",
                            hintAdWrapperList,listener)
                        EventTracker.logEvent("RewardVideo_HintStore_show")

                        hideLoadingAndCancel()
                    }
                }

                override fun onFinish() {
                    if (!isResumed) {
                        hideLoadingAndCancel()
                        return
                    }

                    if (UnlockStateManager.hasReadyWrapper(this@HintsStoreBaseActivity,
                            hintAdWrapperList)) {
                        UnlockStateManager.showAdByType(this@HintsStoreBaseActivity, "hint",
                            hintAdWrapperList, listener)
                        EventTracker.logEvent("RewardVideo_HintStore_show")
                    } else {
                        ToastHolder.makeText(this@HintsStoreBaseActivity,
                            R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show()
                        ParseUtils.logEventWithParam("type", "Ad is not ready",
                            EventTracker.Companion, "ErrorMessage_onCreate")
                    }

                    hideLoadingAndCancel()
                }

                fun hideLoadingAndCancel() {
                    hideLoading()
                    cancel()
                }
            }
            adTimer?.start()
            showLoading()
        }
    }

    /**
     * Max variant. The "hint" unit comes from AdConfigManager, and if it is not loaded, the shared
     * maxAdTimer polls for it. This listener logs no request or failure events.
     */
    private fun makeMaxRewardAd(merchandise: AdReward) {
        if (mBillingViewModel.isUnlimitedHint) {
            ToastHolder.makeText(this, R.string.toast_message_already_unlimited_hints,
                Toast.LENGTH_SHORT).show()
            return
        }

        val listener = object : AdManager.AdListener() {
            override fun onAdShown(unit: Any) {
                AdShowPolicy.recordAdShown("ad_hint")
                EventTracker.logEvent("RewardVideo_HintStore_show")
            }

            override fun onRewarded(rewardCount: Int, rewardTitle: String) {
                shouldRewardByAd = true
                hintRewardViewModel.addHintRewardCount(1)
                showGetHintAnimation(1)
            }

            override fun onAdClosed() {
                hideLoading()

                if (shouldRewardByAd) {
                    shouldRewardByAd = false

                    if (shouldImmediateResult()) {
                        val intent = Intent()
                        intent.putExtra(EXTRA_MAKE_REWARD, true)
                        intent.putExtra(EXTRA_MERCHANDISE_INFO, merchandise.merchandise)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }

        if (AdConfigManager.isAdLoaded("hint")) {
            // The listener is attached before showAd so that the show, reward and close callbacks
            // reach this call's merchandise.
            AdConfigManager.setAdListener("hint", listener, false)
            AdConfigManager.showAd("hint", true)
            EventTracker.logEvent("RewardVideo_HintStore_show")
        } else {
            AdConfigManager.loadAd(this, "hint",false, true)
            // The listener is attached right after the load request, so a show triggered later by
            // maxAdTimer reports to it.
            AdConfigManager.setAdListener("hint", listener, false)
            maxAdTimer.start()
            showLoading()
        }
    }

    /**
     * Another reward flow that resolves the wrapper list again at call time and logs shows as
     * "RewardVideo_SpecialCard_show". It grants one hint on reward and returns the result on close
     * when an immediate result was requested.
     */
    fun watchCnVideoAd(reward: AdReward) {
        val adWrapperList = AdLocationMapper.getAdsForLocation("ad_location_hint")
        val listener = object : AdManager.AdListener() {
            override fun onAdClosed() {
                hideLoading()

                if (shouldRewardByAd) {
                    shouldRewardByAd = false

                    if (shouldImmediateResult()) {
                        val intent = Intent()
                        intent.putExtra(EXTRA_MAKE_REWARD, true)
                        intent.putExtra(EXTRA_MERCHANDISE_INFO, reward.merchandise)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }

            override fun onAdFailed(errorMessage: String) {
                val params = Bundle()
                params.putString("result", "fail")
                params.putString("adType", "pangle_qq")
                EventTracker.logEvent("RV_Hint_Request", params)
            }

            override fun onAdShown(unit: Any) {
                EventTracker.logEvent("RewardVideo_HintStore_show")
            }

            override fun onRewarded(rewardCount: Int, rewardTitle: String) {
                shouldRewardByAd = true
                hintRewardViewModel.addHintRewardCount(1)
                showGetHintAnimation(1)
            }
        }

        if (UnlockStateManager.hasReadyWrapper(this, adWrapperList)) {
            UnlockStateManager.showAdByType(this, "hint", adWrapperList, listener)
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            UnlockStateManager.preloadAds(this, "hint", adWrapperList)
            // Ticks while paused return without cancelling, so polling keeps running and an ad can
            // still appear after a resume within the 7000 ms window.
            adTimer = object : CountDownTimer(TIMEOUT_AD, TIMEOUT_AD / 10) {
                // At the limit, the loading UI is hidden first and then a final check runs. A
                // failure shows the unlock-fail toast, not the reward-fail toast.
                override fun onFinish() {
                    if (!isResumed) {
                        return
                    }
                    hideLoading()
                    if (UnlockStateManager.hasReadyWrapper(this@HintsStoreBaseActivity, adWrapperList)) {
                        UnlockStateManager.showAdByType(this@HintsStoreBaseActivity, "hint", adWrapperList, listener)
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHolder.makeText(this@HintsStoreBaseActivity,
                            R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        ParseUtils.logEventWithParam("type", "Ad is not ready",
                            EventTracker.Companion, "ErrorMessage_onCreate")
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (!isResumed) {
                        return
                    }
                    if (UnlockStateManager.hasReadyWrapper(this@HintsStoreBaseActivity, adWrapperList)) {
                        UnlockStateManager.showAdByType(this@HintsStoreBaseActivity, "hint", adWrapperList, listener)
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                        hideLoading()
                        cancel()
                    }
                }
            }.start()
            showLoading()
        }
    }

    /**
     * Creates the SKU map and a BillingViewModel scoped to this activity. The observers are
     * registered with this activity as lifecycle owner, so they follow its lifecycle.
     */
    private fun initIAB() {
        mSkuDetailsMap = HashMap()

        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)

        // Each SKU batch is merged into the map and forwarded, and its preparing flag is cleared;
        // once both flags are clear, the purchase gate in setupPurchaseBtn opens.
        mBillingViewModel.subSkuDetailMapLiveData.observe(this, { skuDetailMap: HashMap<String, SkuInfo> ->
            mSkuDetailsMap?.putAll(skuDetailMap)
            onGetSkuInfoListener?.onSkuInfoReceived(skuDetailMap)

            isPreparingSubInfo = false
        })

        mBillingViewModel.inAppSkuDetailMapLiveData.observe(this, { skuDetailMap: HashMap<String, SkuInfo> ->
            mSkuDetailsMap?.putAll(skuDetailMap)
            onGetSkuInfoListener?.onSkuInfoReceived(skuDetailMap)

            isPreparingInAppInfo = false
        })

        // Every subscription state change switches ads globally through switchAds.
        mBillingViewModel.subscribedLiveData.observe(this, { subscribed: Boolean ->
            switchAds(subscribed)
        })

        // Mirrors the unlimited-hint state into hintRewardViewModel, which is why setupViewModels
        // must run before initIAB.
        mBillingViewModel.unlimitedHintLiveData.observe(this, { unlimitedHint: Boolean ->
            hintRewardViewModel.setGrantUnlimitedHints(unlimitedHint)
        })

        // A consumable update for a catalogued sku finishes the screen with RESULT_OK and the
        // merchandise, but only for an immediate result. Unlike the ad paths, it sets no
        // EXTRA_MAKE_REWARD. Unknown SKUs are ignored.
        mBillingViewModel.consumableUpdateEventLiveData.observe(this, { event: PurchaseStatus ->
            val sku = event.sku
            val merchandiseInfo = MerchandiseCatalog.findBySku(sku)
            if (merchandiseInfo != null) {
                if (shouldImmediateResult()) {
                    val intent = Intent()
                    intent.putExtra(EXTRA_MERCHANDISE_INFO, merchandiseInfo)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })

        // Runs the repository's initHuaweiIap with this activity after all observers are
        // registered.
        IabRepository.FACTORY.getInstance(applicationContext).initHuaweiIap(this)
    }

    /**
     * Drops the merged SKU details. Both finish and onDestroy call this.
     */
    private fun clearIAB() {
        mSkuDetailsMap?.clear()
        mSkuDetailsMap = null
    }
}

/**
 * Used by launchBrowser. It logs the call through the SafeDK Logger and returns without starting
 * anything when the intent is null. Otherwise it reports the intent to
 * BrandSafetyUtils.detectAdClick with "bolts" and then starts it. An ActivityNotFoundException
 * from startActivity reaches the catch in launchBrowser.
 */
fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(receiver: Activity, intent: Intent?) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
    if (intent == null) return
    BrandSafetyUtils.detectAdClick(intent, "bolts")
    receiver.startActivity(intent)
}
