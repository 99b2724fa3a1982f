/*
 * Shows a dialog that sells unlimited hints as an in-app purchase. When the view is created, it
 * marks the promotion as shown in "misc_prefs", wires the close and buy buttons, and attaches
 * billing observers through initIAB. A buy click looks up the catalog entry and passes it to
 * notifySkuPurchased, which dismisses the dialog with a toast when the user already owns the item,
 * and otherwise starts the purchase. The unlimited-hint observer passes the entitlement to
 * HintRewardViewModel and closes the dialog once it is granted, and onDestroy removes that
 * observer again.
 */
package com.norsalix.art.activity.fragment

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.IabRepository
import com.ixvonix.lib.MerchandiseCatalog
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.SkuConfig
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory

class UnlimitedHintsPromotionDialogFragment : BaseDialogFragment() {
    companion object {
        private val LOG_TAG = UnlimitedHintsPromotionDialogFragment::class.java.simpleName

        var timeToShow = true
    }

    /**
     * Set in initIAB; because it is scoped to the host activity, the same instance is shared with
     * other parts of that activity.
     */
    private lateinit var mBillingViewModel: BillingViewModel

    private var ivClose: AppCompatImageView? = null
    private var clButton: View? = null
    private var tvPrice: AppCompatTextView? = null
    private var tvOriginPrice: AppCompatTextView? = null

    private lateinit var hintRewardViewModel: HintRewardViewModel
    private var isPurchasingInProgress = false
    /**
     * Becomes true in initIAB and false when the first SKU detail map arrives; until then a buy
     * click does nothing.
     */
    private var isPreparingPurchaseInfo = false

    private fun clearIAB() {
        mBillingViewModel.unlimitedHintLiveData.removeObserver(unlimitedHintObserver)
    }

    private fun initIAB() {
        val host = activity ?: return
        isPreparingPurchaseInfo = true
        val factory = HintRewardViewModelFactory(host.application)
        // A factory is needed because HintRewardViewModel is built from the host's Application.
        hintRewardViewModel = ViewModelProvider(host, factory)[HintRewardViewModel::class.java]
        mBillingViewModel = ViewModelProvider(host)[BillingViewModel::class.java]

        // Both observers use this fragment as lifecycle owner, so they stop receiving updates when
        // it is destroyed.
        mBillingViewModel.unlimitedHintLiveData.observe(this, unlimitedHintObserver)
        mBillingViewModel.inAppSkuDetailMapLiveData.observe(this) { skuDetails ->
            isPreparingPurchaseInfo = false
        }
    }

    private fun isIabPurchase(purchase: PurchaseInfo): Boolean {
        // TextUtils.isEmpty treats null as empty, so a true result is what makes the !! on sku and
        // skuType in notifySkuPurchased hold.
        return !TextUtils.isEmpty(purchase.sku) && !TextUtils.isEmpty(purchase.skuType)
    }

    private val unlimitedHintObserver =
        Observer<Boolean?> { hasUnlimitedHint ->
            if (hasUnlimitedHint == null) {
                return@Observer
            }
            hintRewardViewModel.setGrantUnlimitedHints(hasUnlimitedHint)
            if (hasUnlimitedHint) {
                dismissAllowingStateLoss()
            }
        }

    private fun notifySkuPurchased(purchase: PurchaseInfo) {
        "notifySkuPurchased, purchase: $purchase"

        val host = activity ?: return
        if (isIabPurchase(purchase)) {
            val sku = purchase.sku!!
            val skuType = purchase.skuType!!
            // The subscription check comes first; a SKU that is neither a subscription nor an
            // unlimited-hint SKU goes straight to the purchase.
            if (SkuConfig.getSubscriptionSkus().filter{x-> x == sku}.isNotEmpty()) {
                if (mBillingViewModel.isSubscribed) {
                    ToastHolder.makeText(host, R.string.toast_message_already_subscribe, Toast.LENGTH_SHORT).show()
                    dismissAllowingStateLoss()
                    return
                }
            } else if (SkuConfig.isUnlimitedHintSku(sku)) {
                if (mBillingViewModel.isUnlimitedHint) {
                    ToastHolder.makeText(host, R.string.toast_message_already_unlimited_hints, Toast.LENGTH_SHORT).show()
                    dismissAllowingStateLoss()
                    return
                }
            }

            // The purchase starts only when the user does not already own the item;
            // isPurchasingInProgress is set after the request is made.
            mBillingViewModel.purchase(host, sku, skuType)
            isPurchasingInProgress = true
        }
    }

    private fun setSystemUiVisibility() {
        val activity = activity ?: return
        val window = activity.window
        window?.setFlags(1024, 1024)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //set the system dialog style with immersive
        setSystemUiVisibility()
        EventTracker.logEvent("UnlimitedHint_Window_onCreate")

        val host = activity ?: return

        // Billing is set up in onCreate, before the view and the observers exist.
        IabRepository.getInstance(host.applicationContext).initHuaweiIap(host)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_unlimited_hints_promotion, container)
        dialog?.window?.let {
            ParseUtils.configureWindow(0, it, 1)
        }

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()

        clearIAB()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val host = activity ?: return

        ivClose = view.findViewById(R.id.iv_close)
        ivClose!!.setOnClickListener {
            dismissAllowingStateLoss()
        }

        clButton = view.findViewById(R.id.cl_button)
        // A click always logs the event, but a purchase starts only when the SKU info is ready and
        // the catalog entry exists with makePurchase set; otherwise nothing else happens.
        clButton!!.setOnClickListener {
            EventTracker.logEvent("UnlimitedHint_Window_Purchase_onClick")
            val sampleSku = "9.99usd_unlimitedhints";
            val merchandise = MerchandiseCatalog.find(sampleSku)
            if (!isPreparingPurchaseInfo && merchandise != null && merchandise.makePurchase) {
                val purchase = PurchaseInfo(
                    sampleSku,
                    "inapp",
                    merchandise
                )
                notifySkuPurchased(purchase)
            }
        }
        tvPrice = view.findViewById(R.id.tv_price)
        tvOriginPrice = view.findViewById(R.id.tv_original_price)
        // Strike-through is added on top of the existing paint flags.
        tvOriginPrice!!.paint.flags = tvOriginPrice!!.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        // Set the shared preference to indicate the dialog is shown
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsHelper.putBoolean(PrefsHelper.getStore("misc_prefs"),
                "prefUnlimitedHintsPromotionDialogShown", true)
        } else {
            val miscPrefs = PrefsExtensions.wrapPreferences(
                host.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            )
            miscPrefs.edit()
                .putBoolean("prefUnlimitedHintsPromotionDialogShown", true)
                .apply()
        }

        // Billing observers are attached after the flag is written, so the flag is set even if the
        // purchase flow never becomes ready.
        initIAB()

        // This notification follows the preference write, so the sync sees the dialog as shown.
        DataSyncManager.notifyChanged(host, "type_shared_preference")
    }
}
