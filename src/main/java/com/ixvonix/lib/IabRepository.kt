package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.norsalix.art.database.PaintingDataBase
import com.norsalix.art.database.entity.IabInfo
import com.norsalix.art.iab.SingleLiveEvent
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's side of in-app billing. It creates the Play billing client and BillingRepository,
 * which queries products and purchases, checks purchase signatures, consumes hint packs and
 * acknowledges the rest. What comes back is turned into what the screens read: product prices,
 * a one-off event per consumed purchase, and the owned products in the iab_info table, from which
 * ExecuteStateRepository derives the subscription, remove-ads, unlimited-hints and Halloween
 * flags. Only purchases that the billing client reports and BillingRepository has verified get
 * that far.
 */
class IabRepository private constructor(context: Context) : BillingRepository.BillingConfig {

    /** Told how the purchase flow started for one product ended. */
    interface PurchaseCallback {
        fun onSuccess(sku: String)

        fun onFailed(sku: String, msg: String)
    }

    private val appContext: Context = context.applicationContext ?: context

    /** One event per consumed purchase (a hint pack), after its items were granted. */
    val purchaseEvent = SingleLiveEvent<PurchaseStatus>()

    /** Prices of the one-time products, by product id; set once the store has answered. */
    val inAppDetails = MutableLiveData<HashMap<String, SkuInfo>>()

    /** Prices of the subscriptions, by product id; set once the store has answered. */
    val subsDetails = MutableLiveData<HashMap<String, SkuInfo>>()

    /** The callback of the purchase flow last started for each product. */
    val pendingCallbacks: MutableMap<String, PurchaseCallback> = ConcurrentHashMap()

    val billingListener = BillingListener()

    private val billingRepository: BillingRepository =
        BillingRepository(appContext, this, billingListener, null).also {
            it.playStoreBillingClient = BillingClient(appContext, it)
        }

    /** Connects to Play billing unless connected; the products and purchases are then queried. */
    fun startBillingConnection() {
        billingRepository.connectToPlayBillingService()
    }

    /**
     * Huawei's billing has to be set up with an activity before a purchase. This build buys
     * through Google Play (PaintingConstants.USE_HWIAP is false), which needs no activity, so
     * this only makes sure the Play connection is up.
     */
    fun initHuaweiIap(activity: Activity) {
        if (!PaintingConstants.USE_HWIAP) {
            startBillingConnection()
        }
    }

    /**
     * Queries again the details of each product type that has none yet. If the client was not
     * connected, connecting queries everything anyway.
     */
    fun loadMissingSkuDetails() {
        if (billingRepository.connectToPlayBillingService()) {
            return
        }
        if (inAppDetails.value == null) {
            billingRepository.querySkuDetailsAsync("inapp", getInAppSkus())
        }
        if (subsDetails.value == null) {
            billingRepository.querySkuDetailsAsync("subs", getSubsSkus())
        }
    }

    override fun getSubsSkus(): List<String> = SkuConfig.getSubscriptionSkus()

    override fun getInAppSkus(): List<String> = SkuConfig.getInAppSkus()

    override fun getConsumableSkus(): List<String> = SkuConfig.getConsumableSkus()

    override fun getPublicKey(): String = base64PublicKey

    /** Adds the items of a consumed purchase to what the user has. */
    private fun grant(sku: String) {
        val merchandise = MerchandiseCatalog.getMerchandise(sku)
        if (merchandise == null) {
            Log.w(TAG, "Consumed a product that is not in the catalog: $sku")
            return
        }
        when (merchandise.type) {
            // Added to the count the hint screens keep in memory (HintRewardRepository), which
            // they write back to the pref.
            ItemType.ONE_SHOT -> {
                HintRewardRepository.ensureLoaded()
                val countData = HintRewardRepository.getHintRewardResource().countData
                val count = (countData.value ?: HighlightPatternPrefs.getInt(PREF_REWARD_HINT_COUNT, 0)) + merchandise.itemCount
                HighlightPatternPrefs.putInt(PREF_REWARD_HINT_COUNT, count)
                countData.postValue(count)
            }
            // Diamond packs are not sold while diamonds are off, and the other kinds are kept,
            // not consumed.
            else -> Log.w(TAG, "Consumed a product that is not granted on consumption: $sku")
        }
    }

    /** Keeps the iab_info rows to the products that the billing client still reports as owned. */
    private fun dropPurchasesNoLongerOwned() {
        val client = billingRepository.playStoreBillingClient ?: return
        val owned = HashSet<String>()
        for (type in arrayOf("inapp", "subs")) {
            val result = client.f(type)
            // Without a full answer nothing is dropped.
            if (result.billingResult == null || result.billingResult.code != 0 || result.a == null) {
                return
            }
            result.a.mapNotNullTo(owned) { it.c() }
        }
        val dao = PaintingDataBase.getInstance().iabDao()
        for (row in dao.getAll()) {
            if (row.skuId !in owned) {
                dao.deleteBySkuId(row.skuId)
            }
        }
    }

    /** Receives BillingRepository's results, and starts purchase flows. */
    inner class BillingListener : BillingRepository.PurchaseListener {

        /** The result reaches onPurchasesUpdated of BillingRepository. */
        fun launchPurchaseFlow(activity: Activity, skuDetails: SkuDetails) {
            billingRepository.playStoreBillingClient.e(activity, skuDetails)
        }

        override fun onSkuDetailsResult(skuType: String, billingResult: IntStringHolder, skuDetails: List<SkuDetails>?) {
            if (billingResult.code != 0 || skuDetails == null) {
                Log.w(TAG, "SKU details for $skuType failed: ${billingResult.code} ${billingResult.message}")
                return
            }
            val map = HashMap<String, SkuInfo>()
            for (details in skuDetails) {
                map[details.sku] = SkuInfo(details)
            }
            when (skuType) {
                "inapp" -> inAppDetails.postValue(map)
                "subs" -> subsDetails.postValue(map)
            }
        }

        /** A verified one-time product or subscription that is now acknowledged: it is owned. */
        override fun onPurchaseAcknowledged(purchase: Purchase) {
            val sku = purchase.c() ?: return
            val token = purchase.b() ?: return
            PaintingDataBase.getInstance().iabDao().insert(
                IabInfo(sku, token, purchase.c.optBoolean("autoRenewing", false), purchase.a())
            )
        }

        override fun onNonConsumablesProcessed(purchases: List<Purchase>) {
            dropPurchasesNoLongerOwned()
        }

        /** BillingRepository calls this once a verified hint pack has been consumed. */
        override fun onPurchasePending(purchase: Purchase) {
            val sku = purchase.c() ?: return
            grant(sku)
            purchaseEvent.postValue(PurchaseStatus(sku, purchase.a()))
            pendingCallbacks.remove(sku)?.onSuccess(sku)
        }

        override fun onConsumeResult(billingResult: IntStringHolder, purchase: Purchase) {
            if (billingResult.code == 0) {
                onPurchasePending(purchase)
            } else {
                onFailed(purchase.c() ?: return, billingResult.message ?: "")
            }
        }

        override fun onFailed(featureName: String, message: String) {
            pendingCallbacks.remove(featureName)?.onFailed(featureName, message)
        }

        override fun onSuccess(sku: String) {
            pendingCallbacks.remove(sku)?.onSuccess(sku)
        }
    }

    companion object FACTORY {
        private const val TAG = "IabRepository"

        /** The hint balance, as HintRewardViewModel stores it. */
        private const val PREF_REWARD_HINT_COUNT = "prefRewardHintCount"

        /**
         * The app's Base64 RSA public key from the Play Console, which purchase signatures are
         * checked against. None ships with this code, so no purchase passes the check until one
         * is set.
         */
        @JvmStatic
        @Volatile
        var base64PublicKey: String = ""

        @Volatile
        private var instance: IabRepository? = null

        @JvmStatic
        fun getInstance(context: Context): IabRepository =
            instance ?: synchronized(this) {
                instance ?: IabRepository(context).also { instance = it }
            }
    }
}
