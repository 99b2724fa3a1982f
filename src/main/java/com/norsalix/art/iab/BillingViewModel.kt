/*
 * Gives the UI billing state by exposing LiveData from a shared IabRepository, whose connection it
 * starts at creation, and from ExecuteStateRepository. It also formats subscription prices and
 * starts purchases. The price helpers read SkuInfo from the subscription details, falling back to
 * "" or "0" when the sku is not loaded yet. purchase looks up the SkuInfo by product type, stores
 * a PurchaseResultListener in the repository's pendingCallbacks under that sku, and then launches
 * the purchase flow. Results come back through that listener, which logs analytics events. The
 * boolean properties read the current LiveData values and treat null as false.
 */
package com.norsalix.art.iab

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.IabRepository
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PurchaseStatus
import com.ixvonix.lib.SkuInfo
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale
import java.util.regex.Pattern

//主要是跟UI交互
class BillingViewModel(application: Application) : AndroidViewModel(application) {
    private val billingRepository: IabRepository =
        IabRepository.getInstance(application.applicationContext)

    init {
        // The connection starts when the view model is created. Until the repository fills the
        // details maps, the lookups below return their defaults.
        billingRepository.startBillingConnection()
    }

    //inapp商品的单次购买回调事件
    val consumableUpdateEventLiveData: SingleLiveEvent<PurchaseStatus>
        get() = billingRepository.purchaseEvent

    //inapp商品去广告购买状态
    val iabRemoveAdLiveData: LiveData<Boolean>
        get() = ExecuteStateRepository.iabRemoveAdLiveData

    //inapp商品万圣节包购买状态
    val iabUnlockHalloweenLiveData: LiveData<Boolean>
        get() = ExecuteStateRepository.iabUnlockHalloweenLiveData

    //inapp商品合集
    val inAppSkuDetailMapLiveData: LiveData<HashMap<String, SkuInfo>>
        get() = billingRepository.inAppDetails

    //Sub商品合集
    val subSkuDetailMapLiveData: LiveData<HashMap<String, SkuInfo>>
        get() = billingRepository.subsDetails

    //subscribe回调事件
    val subStatusLiveData: LiveData<PurchaseStatus>
        get() = ExecuteStateRepository.subStatusLiveData

    //是否是会员
    val subscribedLiveData: LiveData<Boolean>
        get() = ExecuteStateRepository.subscribedLiveData

    //是否无限提示次数, true表示无限提示
    val unlimitedHintLiveData: LiveData<Boolean>
        get() = ExecuteStateRepository.unlimitedHintLiveData

    fun getSubscribePriceAll(sku: String): String {
        var mPrice = ""
        val skuInfo: SkuInfo = subSkuDetailMapLiveData.value?.get(sku) ?: return mPrice
        // months stays 1, so this is the full price for one billing period.
        var months = 1

        mPrice = priceAmountMicros2String(skuInfo.priceAmountMicros, months)
        return mPrice
    }

    fun getSubscribePricePerMonth(sku: String): String {
        var mPrice = "0"
        val skuInfo: SkuInfo = subSkuDetailMapLiveData.value?.get(sku) ?: return mPrice
        // It stays 0 when the period mentions neither years nor months, so the method returns "0".
        var months = 0
        val s = skuInfo.period
        // keep only the digits of the period
        val p = Pattern.compile("\\D+")
        // For example, period "P1Y" leaves "1" and gives 12 months, and "P6M" leaves "6" and gives
        // 6 months.
        val v = p.matcher(s).replaceAll("")
        when {
            // Years are checked first. A period containing both letters is treated as years.
            s.lowercase(Locale.US).contains("y") -> {
                months = v.toInt() * 12
            }

            s.lowercase(Locale.US).contains("m") -> {
                months = v.toInt()
            }
        }
        // A weekly period such as "P1W" matches neither branch, so the method returns "0".
        if (months > 0) {
            mPrice = priceAmountMicros2String(skuInfo.priceAmountMicros, months)
        }
        return mPrice
    }

    fun getSymbol(sku: String): String {
        var mSign = ""
        val skuInfo: SkuInfo = subSkuDetailMapLiveData.value?.get(sku) ?: return mSign
        // getSymbol() uses the default locale, so the same currency code can show different
        // symbols on different devices.
        mSign = Currency.getInstance(skuInfo.priceCurrencyCode)
            .getSymbol()
        return mSign
    }

    val isIabRemoveAd: Boolean
        get() {
            return iabRemoveAdLiveData.value ?: false
        }

    val isIabUnlockHalloween: Boolean
        get() {
            return iabUnlockHalloweenLiveData.value ?: false
        }

    val isSubscribed: Boolean
        get() {
            return subscribedLiveData.value ?: false
        }

    val isUnlimitedHint: Boolean
        get() {
            return unlimitedHintLiveData.value ?: false
        }

    fun priceAmountMicros2String(priceAmountMicros: Long, months: Int = 1): String {
        // For example, 9,990,000 micros over 12 months gives 0.8325.
        val price = priceAmountMicros / 1000000.0 / months
        // Subtracting 0.001 before rounding up stops double imprecision from bumping an exact
        // price. For example, 9.99 becomes 9.989 and then rounds up to 9.99, not 10.00, and 0.8325
        // becomes 0.8315 and then rounds up to 0.84.
        val b = BigDecimal(price - 0.001)
        var result: String
        // Prices above 100 are shown in whole units. For example, 129 becomes 128.999 and then
        // rounds up to 129.
        if (price > 100) {
            result = b.setScale(0, BigDecimal.ROUND_UP).toString()
        } else {
            result = b.setScale(2, BigDecimal.ROUND_UP).toString()
        }
        return result
    }

    fun purchase(
        activity: Activity, sku: String, type: String,
        eventName: String? = null, extras: Bundle? = null
    ) {
        // 创建一个回调Listener, 购买结果会通过回调返回
        val purchaseListener = PurchaseResultListener(eventName)
        var skuInfo: SkuInfo? = null
        // Only "inapp" and "subs" are looked up. Any other type leaves skuInfo null and counts as
        // a failure.
        if (type == "inapp") {
            skuInfo = billingRepository.inAppDetails.value?.get(sku)
        } else if (type == "subs") {
            skuInfo = billingRepository.subsDetails.value?.get(sku)
        }
        if (skuInfo?.skuDetails == null) {
            // The failure is reported at once through the listener, which logs it, and no purchase
            // flow starts.
            purchaseListener.onFailed(sku, "No skuDetail.")
        } else {
            // 購買前保存當前pendingCallback
            billingRepository.pendingCallbacks[skuInfo.sku] = purchaseListener
            billingRepository.billingListener.
            launchPurchaseFlow(activity, skuInfo.skuDetails!!)
        }
    }

    class PurchaseResultListener(private val eventName: String?) : IabRepository.PurchaseCallback {
        override fun onSuccess(sku: String) {
            // A success is logged only when the caller passed an event name.
            if (eventName != null) {
                EventTracker.logEvent(eventName)
            }
        }

        override fun onFailed(sku: String, msg: String) {
            // Each failure logs one fixed event name, with a reason string built from the sku and
            // the message.
            val bundle = Bundle()
            bundle.putString(
                "reason",
                ParseUtils.join("sku:", sku, ", mes:", msg)
            )
            EventTracker.logEvent(
                "IabFailed_onCreate",
                bundle
            )
        }
    }

    companion object {
        private const val TAG: String = "BillingViewModel"
    }
}
