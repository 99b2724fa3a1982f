/*
 * Shows a promotional store screen that sells weekly, monthly and yearly subscriptions plus hint
 * packs, and swaps the yearly card between a regular and a Halloween discount version according to
 * halloweenDiscount, which is read once when the activity is constructed. setupViews inflates the
 * layout, binds every card and its price texts, wires the click handlers and finally selects
 * defaultPlan, so mSelectedPlan holds a value before the subscribe button can read it. Store
 * prices arrive later through skuInfoListener, exposed to the base class via onGetSkuInfoListener,
 * and overwrite placeholder texts by SKU id. Purchases go to notifySkuPurchased from the base
 * class once its preparing and in-progress flags allow it, while the loading and hint-animation
 * overrides show feedback overlays.
 */
package com.norsalix.art.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.coloring.book.paint.by.number.christmas.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.IabRepository
import com.ixvonix.lib.LoadingAnimation
import com.ixvonix.lib.MerchandiseCatalog
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.FontUtils
import com.ixvonix.lib.SkuInfo
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.SubscriptionPlan
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.HalloweenActivityInterval
import com.norsalix.art.view.HalloweenPromotionStoreHintsPlanView
import com.norsalix.art.view.PromotionRemoveAdsView
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.HashMap

class HalloweenPromotionStoreActivity : HintsStoreBaseActivity() {
    /**
     * Created eagerly so showLoading and hideLoading can call prepare, start and stop on the same
     * instance without null checks.
     */
    private var loadingAnimation: LoadingAnimation = LoadingAnimation()
    private lateinit var ivCloseBtn: AppCompatImageView
    private lateinit var tvTopTitle: AppCompatTextView
    private lateinit var tvDate: AppCompatTextView
    private lateinit var planContentWeek: View
    private lateinit var planContentMonth: View
    private lateinit var planContentYear: View
    private lateinit var yearlyPlan: View
    private lateinit var yearlyPlanNormal: View
    private lateinit var yearlyPlanSelected: View
    private lateinit var tvYearlyPlanPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanPriceSelected: AppCompatTextView
    private lateinit var tvYearlyPlanOriginalPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanOriginalPriceSelected: AppCompatTextView
    private lateinit var yearlyPlanHalloween: View
    private lateinit var yearlyPlanHalloweenNormal: View
    private lateinit var yearlyPlanHalloweenSelected: View
    private lateinit var tvYearlyPlanHalloweenPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanHalloweenPriceSelected: AppCompatTextView
    private lateinit var tvYearlyPlanHalloweenOriginalPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanHalloweenOriginalPriceSelected: AppCompatTextView
    private lateinit var monthlyPlan: View
    private lateinit var monthlyPlanNormal: View
    private lateinit var monthlyPlanSelected: View
    private lateinit var tvMonthlyPlanPriceNormal: AppCompatTextView
    private lateinit var tvMonthlyPlanPriceSelected: AppCompatTextView
    /**
     * Unlike the other price views these two are nullable, so every write to them in this class
     * goes through a safe call.
     */
    private var tvMonthlyPlanOriginalPriceNormal: AppCompatTextView? = null
    private var tvMonthlyPlanOriginalPriceSelected: AppCompatTextView? = null
    private lateinit var weeklyPlan: View
    private lateinit var weeklyPlanNormal: View
    private lateinit var weeklyPlanSelected: View
    private lateinit var tvWeeklyPlanPriceNormal: AppCompatTextView
    private lateinit var tvWeeklyPlanPriceSelected: AppCompatTextView
    private lateinit var mHintsPlan12: HalloweenPromotionStoreHintsPlanView
    private lateinit var mHintsPlan50: HalloweenPromotionStoreHintsPlanView
    private lateinit var mHintsPlanUnlimited: HalloweenPromotionStoreHintsPlanView
    private lateinit var mHintsPlanAd: HalloweenPromotionStoreHintsPlanView
    private lateinit var mHintsPlanUnlimitedPrice: AppCompatTextView
    private lateinit var mHintsPlanUnlimitedOriginalPrice: AppCompatTextView
    private lateinit var mHintsPlanUnlimitedOriginalSaleTag: AppCompatImageView
    private lateinit var mHintsPlan50Price: AppCompatTextView

    private lateinit var mHintsPlan12Price: AppCompatTextView
    private lateinit var subscribeBtn: ShimmerFrameLayout
    private lateinit var tvSubscribeBtnText: AppCompatTextView
    private lateinit var tvSubscribeDescription: AppCompatTextView
    private lateinit var tvSubscribeRenewalDescription: AppCompatTextView

    private lateinit var loadView: View
    private lateinit var hintAnimation: RelativeLayout
    private lateinit var tvHintCount: AppCompatTextView
    private lateinit var hintImage: ImageView
    private var mBillingViewModel: BillingViewModel? = null
    /**
     * Assigned only at the end of setSelectedPlan; the subscribe click reads it, so setupViews
     * must select a plan before the user can tap, or the lateinit read throws.
     */
    private lateinit var mSelectedPlan: SubscriptionPlan
    private lateinit var tvPp: AppCompatTextView
    private lateinit var tvTos: AppCompatTextView
    private var tvTopTitleShadow: AppCompatTextView? = null
    private var removeAdView: PromotionRemoveAdsView? = null

    /**
     * This calls IabRepository.loadMissingSkuDetails() before choosing. The choice itself depends
     * only on halloweenDiscount: the 39.99 Halloween yearly plan in promotion, otherwise the
     * regular discounted yearly plan.
     */
    private val defaultPlan: SubscriptionPlan
        get() {
            // Every read of defaultPlan triggers this repository call, so reading it more than
            // once repeats the request; setupViews reads it once into a local.
            IabRepository.getInstance(this).loadMissingSkuDetails()
            return if (halloweenDiscount) SubscriptionPlan.YEARLY_DISCOUNT_3999 else SubscriptionPlan.YEARLY_DISCOUNT
        }

    /**
     * Evaluated once at construction, so a session that crosses the end of the promotion interval
     * keeps the mode it started with; every card, price and description choice below branches on
     * this field.
     */
    private var halloweenDiscount: Boolean = HalloweenActivityInterval.isInHalloweenIAPInterval()

    /**
     * Also used as the prefix of the click event name, giving "HintStore_onClick" in the subscribe
     * handler.
     */
    override val reportLayout: String
        get() = "HintStore"
    override val reportFrom: String?
        get() = null

    /**
     * Maps each received SKU id to the text views it fills; ids not listed in the when are
     * ignored, and the map may carry any subset, so untouched views keep their layout or
     * placeholder text.
     */
    private val skuInfoListener = object : HintsStoreBaseActivity.OnGetSkuInfoListener {
        override fun onSkuInfoReceived(map: HashMap<String, SkuInfo>) {
            for ((skuId, skuDetails) in map) {
                when (skuId) {
                    "1.99usd_12hints" -> {
                        mHintsPlan12Price.text = skuDetails.price
                    }
                    "5.99usd_50hints" -> {
                        mHintsPlan50Price.text = skuDetails.price
                    }
                    "9.99usd_unlimitedhints" -> {
                        mHintsPlanUnlimitedPrice.text = skuDetails.price
                        // USD prices use a fixed resource string for the crossed-out price; other
                        // currencies compute it from the real price so the comparison stays in the
                        // local currency.
                        val originalPrice = if ("USD" == skuDetails.currencyCode) {
                            getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                        } else {
                            // Inside this branch skuId is always "9.99usd_unlimitedhints", so the
                            // when below leaves multiples at 3.
                            var multiples = 1F
                            when (skuId) {
                                "4.99usd_unlimitedhint" -> {
                                    multiples = 1F
                                }
                                "9.99usd_unlimitedhints" -> {
                                    multiples = 3F
                                }
                                "3.99usd_unlimitedhints" -> {
                                    multiples = 3F
                                }
                                "6.99usd_unlimitedhints_xmas" -> {
                                    multiples = 4.29F
                                }
                            }
                            // Float times Long divided by a Long yields a Float in major units:
                            // for priceAmountMicros 4,990,000 this gives 3 × 4,990,000 / 1,000,000
                            // = 14.97, then formatted with the SKU's currency code.
                            val priceAmountMicros = multiples * skuDetails.priceAmountMicros / 1000000L
                            HintsStoreBaseActivity.formatPrice(priceAmountMicros, skuDetails.currencyCode)
                        }
                        mHintsPlanUnlimitedOriginalPrice.text = originalPrice
                        // If formatting produced an empty string, the USD resource text is shown
                        // instead so the struck-through label is never blank.
                        if (TextUtils.isEmpty(originalPrice)) {
                            mHintsPlanUnlimitedOriginalPrice.text = getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                        }
                    }
                    "4.99usd_week" -> {
                        // Both the normal and selected variants of the card get the price, because
                        // setSelectedPlan only toggles which variant is visible.
                        tvWeeklyPlanPriceNormal.text = skuDetails.price
                        tvWeeklyPlanPriceSelected.text = skuDetails.price
                    }
                    "9.99usd_month_discount" -> {
                        tvMonthlyPlanPriceNormal.text = skuDetails.price
                        tvMonthlyPlanPriceSelected.text = skuDetails.price
                    }
                    "12.99usd_month" -> {
                        // Price and suffix are joined with no separator, e.g. a price of "$12.99"
                        // and a suffix resource of "/month" give "$12.99/month"; this fills the
                        // struck-through text on the monthly card.
                        val priceText = String.format("%s%s", skuDetails.price, getString(R.string.monthly))
                        tvMonthlyPlanOriginalPriceNormal?.text = priceText
                        tvMonthlyPlanOriginalPriceSelected?.text = priceText
                    }
                    "89.99usd_year" -> {
                        // The full yearly price is the struck-through reference on both the
                        // regular and the Halloween yearly cards, so all four original-price views
                        // receive the same text.
                        val priceText = String.format("%s%s", skuDetails.price, getString(R.string.yearly))
                        tvYearlyPlanOriginalPriceNormal.text = priceText
                        tvYearlyPlanOriginalPriceSelected.text = priceText
                        tvYearlyPlanHalloweenOriginalPriceNormal.text = priceText
                        tvYearlyPlanHalloweenOriginalPriceSelected.text = priceText
                    }
                    "59.99usd_year_discount" -> {
                        tvYearlyPlanPriceNormal.text = skuDetails.price
                        tvYearlyPlanPriceSelected.text = skuDetails.price
                        // Only the yearly plan that is actually on display may rewrite the
                        // subscribe description, replacing the hardcoded dollar amount set in
                        // setupViews with the store's localized price.
                        if (!halloweenDiscount) {
                            tvSubscribeDescription.text =
                                getString(R.string.christmas_promotion_store_btn_subscribe_description, skuDetails.price)
                        }
                    }
                    "39.99usd_year_xmas" -> {
                        tvYearlyPlanHalloweenPriceNormal.text = skuDetails.price
                        tvYearlyPlanHalloweenPriceSelected.text = skuDetails.price
                        // Mirror of the check above: in Halloween mode this SKU's price drives the
                        // description instead of the regular yearly discount.
                        if (halloweenDiscount) {
                            tvSubscribeDescription.text =
                                getString(R.string.christmas_promotion_store_btn_subscribe_description, skuDetails.price)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the same listener instance on every access, so repeated reads by the base class
     * register identical behaviour.
     */
    override val onGetSkuInfoListener: HintsStoreBaseActivity.OnGetSkuInfoListener get() {
        return skuInfoListener
    }

    override fun onBackPressed() {
        // Back navigation is reported the same way as the close button before the screen is
        // finished.
        reportCancelBtn()
        finish()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait; tablets keep whatever orientation the manifest or system
        // gives them, which is why the lint check on locked orientation is suppressed.
        if (!PrefsExtensions.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }


    override fun finish() {
        super.finish()
    }

    override fun setupViews() {
        // Every findViewById below depends on this layout being set first; the plan cards share
        // child ids, so their children are looked up inside each card rather than on the activity.
        setContentView(R.layout.activity_halloween_promotion_store)
        ivCloseBtn = findViewById(R.id.iv_close_btn)
        ivCloseBtn.setOnClickListener {
            reportCancelBtn()
            finish()
        }
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle.typeface = FontUtils.getTypeface(this, "Exo2-Black.ttf")
        // Height is zero until the view is laid out, so the vertical gradient is built in a posted
        // runnable; CLAMP holds the end colours beyond the text bounds, and invalidate redraws
        // with the new shader.
        tvTopTitle.post {
            val height: Float = tvTopTitle.height.toFloat()
            val linearGradient = LinearGradient(
                0f, 0f, 0f, height,
                intArrayOf(
                    ContextCompat.getColor(this, R.color.promotion_title_text_color_start),
                    ContextCompat.getColor(this, R.color.promotion_title_text_color_end)
                ), null, Shader.TileMode.CLAMP
            )
            tvTopTitle.paint.shader = linearGradient
            tvTopTitle.invalidate()
        }
        tvTopTitleShadow = findViewById(R.id.tv_top_title_shadow)
        tvTopTitleShadow?.typeface = FontUtils.getTypeface(this, "Exo2-Black.ttf")
        tvDate = findViewById(R.id.tv_date)

        planContentWeek = findViewById<View>(R.id.cl_plan_content_week)
        planContentMonth = findViewById(R.id.cl_plan_content_month)
        planContentYear = findViewById(R.id.cl_plan_content_year)
        weeklyPlan = findViewById(R.id.layout_plan_week)
        // Each plan card holds a normal and a selected variant stacked in the same card;
        // setSelectedPlan shows exactly one of them per card.
        weeklyPlanNormal = weeklyPlan.findViewById<View>(R.id.cl_week_normal)
        weeklyPlanSelected = weeklyPlan.findViewById<View>(R.id.cl_week_selected)
        tvWeeklyPlanPriceNormal = weeklyPlan.findViewById<AppCompatTextView>(R.id.tv_price_normal)
        tvWeeklyPlanPriceSelected = weeklyPlan.findViewById<AppCompatTextView>(R.id.tv_price_selected)
        weeklyPlan.setOnClickListener { setSelectedPlan(SubscriptionPlan.WEEKLY) }

        yearlyPlan = findViewById(R.id.layout_plan_year)
        yearlyPlanNormal = yearlyPlan.findViewById<View>(R.id.cl_year_normal)
        yearlyPlanSelected = yearlyPlan.findViewById<View>(R.id.cl_year_selected)
        tvYearlyPlanPriceNormal = yearlyPlan.findViewById<AppCompatTextView>(R.id.tv_price_normal)
        tvYearlyPlanPriceSelected = yearlyPlan.findViewById<AppCompatTextView>(R.id.tv_price_selected)
        tvYearlyPlanOriginalPriceNormal = yearlyPlan.findViewById<AppCompatTextView>(R.id.tv_original_price_normal)
        tvYearlyPlanOriginalPriceSelected = yearlyPlan.findViewById<AppCompatTextView>(R.id.tv_original_price_selected)
        // Tapping the regular yearly card selects YEARLY_DISCOUNT, and the Halloween card below
        // selects YEARLY_DISCOUNT_3999; these are the two values defaultPlan can return.
        yearlyPlan.setOnClickListener { setSelectedPlan(SubscriptionPlan.YEARLY_DISCOUNT) }
        // OR-ing the flag keeps the existing paint flags such as antialiasing while adding the
        // strike-through line across the original price.
        tvYearlyPlanOriginalPriceNormal.paint.flags = tvYearlyPlanOriginalPriceNormal.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tvYearlyPlanOriginalPriceSelected.paint.flags = tvYearlyPlanOriginalPriceSelected.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        yearlyPlanHalloween = findViewById<View>(R.id.layout_plan_year_halloween)
        yearlyPlanHalloweenNormal = yearlyPlanHalloween.findViewById<View>(R.id.cl_year_normal)
        yearlyPlanHalloweenSelected = yearlyPlanHalloween.findViewById<View>(R.id.cl_year_selected)
        tvYearlyPlanHalloweenPriceNormal = yearlyPlanHalloween.findViewById<AppCompatTextView>(R.id.tv_price_normal)
        tvYearlyPlanHalloweenPriceSelected = yearlyPlanHalloween.findViewById<AppCompatTextView>(R.id.tv_price_selected)
        tvYearlyPlanHalloweenOriginalPriceNormal = yearlyPlanHalloween.findViewById<AppCompatTextView>(R.id.tv_original_price_normal)
        tvYearlyPlanHalloweenOriginalPriceSelected = yearlyPlanHalloween.findViewById<AppCompatTextView>(R.id.tv_original_price_selected)
        yearlyPlanHalloween.setOnClickListener { setSelectedPlan(SubscriptionPlan.YEARLY_DISCOUNT_3999) }
        tvYearlyPlanHalloweenOriginalPriceSelected.paint.flags = tvYearlyPlanHalloweenOriginalPriceSelected.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tvYearlyPlanHalloweenOriginalPriceNormal.paint.flags = tvYearlyPlanHalloweenOriginalPriceNormal.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        monthlyPlan = findViewById(R.id.layout_plan_month)
        monthlyPlanNormal = monthlyPlan.findViewById<View>(R.id.cl_month_normal)
        monthlyPlanSelected = monthlyPlan.findViewById<View>(R.id.cl_month_selected)
        tvMonthlyPlanPriceNormal = monthlyPlan.findViewById<AppCompatTextView>(R.id.tv_price_normal)
        tvMonthlyPlanPriceSelected = monthlyPlan.findViewById<AppCompatTextView>(R.id.tv_price_selected)
        tvMonthlyPlanOriginalPriceNormal = monthlyPlan.findViewById<AppCompatTextView>(R.id.tv_original_price_normal)
        tvMonthlyPlanOriginalPriceSelected = monthlyPlan.findViewById<AppCompatTextView>(R.id.tv_original_price_selected)
        tvMonthlyPlanOriginalPriceNormal?.paint?.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
        tvMonthlyPlanOriginalPriceSelected?.paint?.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
        monthlyPlan.setOnClickListener { setSelectedPlan(SubscriptionPlan.MONTHLY_DISCOUNT) }

        // Called only after the four plan cards are bound, since it touches each of them; it runs
        // before setSelectedPlan so the right yearly card is visible when selection state is
        // applied.
        updatePlanViewVisibility()
        subscribeBtn = findViewById(R.id.cl_subscribe_button)
        subscribeBtn.setOnClickListener {
            // Taps are dropped while purchase info is still being prepared, and again below while
            // a purchase is running, so one tap starts at most one purchase flow.
            if (isPreparingPurchaseInfo) {
                return@setOnClickListener
            }
            if (!isPurchasingInProgress) {
                // Log the click event
                val text = when (mSelectedPlan.sku) {
                    "5.99usd_50hints" -> "50hints"
                    "1.99usd_12hints" -> "12hints"
                    "4.99usd_unlimitedhint", "9.99usd_unlimitedhints",
                    "6.99usd_unlimitedhints_xmas", "29.99usd_unlimitedhints",
                    "3.99usd_unlimitedhints" -> "unlimitedHints"
                    "12.99usd_month", "5.99usd_month_discount",
                    "9.99usd_month_discount" -> "month"
                    "4.99usd_week" -> "week"
                    "89.99usd_year", "9.99usd_year_discount",
                    "59.99usd_year_discount", "39.99usd_year_xmas" -> "year"
                    else -> "unknown"
                }
                ParseUtils.logEventWithParam("btn_text", text, EventTracker.Companion, reportLayout + "_onClick")
                val merchandise =
                    MerchandiseCatalog.getMerchandise(mSelectedPlan.sku)
                // When the catalog has no entry for the selected SKU the tap is logged but no
                // purchase starts and the user sees no feedback.
                if (merchandise != null) {
                    notifySkuPurchased(PurchaseInfo(mSelectedPlan.sku, mSelectedPlan.type, merchandise))
                }
            }
        }
        tvSubscribeBtnText = findViewById(R.id.iv_subscribe_button_text)
        tvSubscribeDescription = findViewById(R.id.tv_subscribe_description)
        tvSubscribeRenewalDescription = findViewById(R.id.iv_subscribe_renewal_description)
        // Placeholder text shown until skuInfoListener receives the matching yearly SKU and
        // replaces it with the store's localized price.
        tvSubscribeDescription.text =
            getString(R.string.christmas_promotion_store_btn_subscribe_description, if (halloweenDiscount) "$39.99" else "$59.99")

        mHintsPlan12 = findViewById(R.id.hint_plan12)
        mHintsPlan50 = findViewById(R.id.hint_plan50)
        mHintsPlanUnlimited = findViewById(R.id.hint_plan_unlimited)
        mHintsPlanAd = findViewById(R.id.hint_plan_ad)

        // Each hint card exposes its price through a child with the shared id tv_action, which
        // skuInfoListener later fills.
        mHintsPlan12Price = mHintsPlan12.findViewById(R.id.tv_action)
        mHintsPlan50Price = mHintsPlan50.findViewById(R.id.tv_action)
        mHintsPlanUnlimitedPrice = mHintsPlanUnlimited.findViewById(R.id.tv_action)
        mHintsPlanUnlimitedOriginalSaleTag = mHintsPlanUnlimited.findViewById(R.id.iv_sale)
        mHintsPlanUnlimitedOriginalSaleTag.visibility = View.VISIBLE
        mHintsPlanUnlimitedOriginalPrice = mHintsPlanUnlimited.findViewById(R.id.tv_uh_original_price)
        mHintsPlanUnlimitedOriginalPrice.visibility = View.VISIBLE
        mHintsPlanUnlimited.findViewById<View>(R.id.iv_sale).visibility = View.VISIBLE
        // The unlimited-hints card is the only hint card with a sale tag and a struck-through
        // original price; the USD text is a default that skuInfoListener may replace with a
        // computed local price.
        mHintsPlanUnlimitedOriginalPrice.paint.flags = mHintsPlanUnlimitedOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        mHintsPlanUnlimitedOriginalPrice.text = getString(R.string.promotion_store_unlimited_hints_original_price_USD)

        // Each hint card is bound to its SKU and product type; the ad card is passed null for
        // both.
        setupPurchaseBtn(mHintsPlanUnlimited, "9.99usd_unlimitedhints", "inapp")
        setupPurchaseBtn(mHintsPlan50, "5.99usd_50hints", "inapp")
        setupPurchaseBtn(mHintsPlan12, "1.99usd_12hints", "inapp")
        setupPurchaseBtn(mHintsPlanAd, null, null)

        loadView = findViewById(R.id.loading)
        // swallow touches while the loading overlay is shown
        loadView.setOnTouchListener { _, _ -> true }

        tvTos = findViewById(R.id.tv_terms_of_service)
        tvTos.setOnClickListener {
            launchBrowser(SettingsActivity.URL_TERMS_OF_SERVICE)
        }
        tvPp = findViewById(R.id.tv_privacy_policy)
        tvPp.setOnClickListener {
            launchBrowser(SettingsActivity.URL_PRIVACY_POLICY)
        }
        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        tvHintCount = findViewById(R.id.tv_hint_count)

        // check default selected plan
        val defaultPlan = defaultPlan
        // Must run after every view setSelectedPlan touches is bound, and sets mSelectedPlan,
        // which the subscribe click reads.
        setSelectedPlan(defaultPlan)

        // The title check queries the interval again instead of reading halloweenDiscount, so the
        // title follows the current interval while the cards follow the value captured at
        // construction.
        if (HalloweenActivityInterval.isInHalloweenIAPInterval()) {
            tvTopTitle.text = getString(R.string.halloween_promotion_store_premium)
            tvTopTitleShadow?.text = getString(R.string.halloween_promotion_store_premium)
            tvDate.visibility = View.VISIBLE
        }

    }

    /**
     * Buys the fixed remove-ads SKU as an in-app product, applying the same preparing and
     * in-progress guards as the subscribe button; a missing catalog entry makes it do nothing.
     */
    private fun purchaseRemoveAds(activity: HalloweenPromotionStoreActivity?, view: PromotionRemoveAdsView) {
        if (isPreparingPurchaseInfo) {
            return
        }
        if (!isPurchasingInProgress) {
            val merchandise =
                MerchandiseCatalog.getMerchandise("6.99_remove_ads")
            if (merchandise != null) {
                notifySkuPurchased(
                    PurchaseInfo(
                        "6.99_remove_ads",
                        "inapp", merchandise
                    )
                )
            }
        }
    }

    /**
     * Sets visibility for all four plan cards and the three plan content panels, then records the
     * plan. The yearly branch chooses which selected card to show from halloweenDiscount, not from
     * the plan passed in, so YEARLY_DISCOUNT while in Halloween mode still highlights the
     * Halloween card. Plans matching no branch only update mSelectedPlan and leave the views as
     * they were.
     */
    private fun setSelectedPlan(plan: SubscriptionPlan) {
        when (plan) {
            SubscriptionPlan.WEEKLY -> {
                weeklyPlanNormal.visibility = View.INVISIBLE
                weeklyPlanSelected.visibility = View.VISIBLE
                // Unselected yearly state: only the yearly card that matches the current mode
                // shows its normal variant; the other stays hidden in both variants.
                yearlyPlanNormal.visibility = if (halloweenDiscount) View.INVISIBLE else View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanHalloweenNormal.visibility = if (halloweenDiscount) View.VISIBLE else View.INVISIBLE
                yearlyPlanHalloweenSelected.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                planContentWeek.visibility = View.VISIBLE
                planContentMonth.visibility = View.INVISIBLE
                planContentYear.visibility = View.INVISIBLE
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_btn_subscribe)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_weekly)
                // The yearly-price description is only meaningful for yearly plans, so it is
                // hidden for weekly and monthly selections.
                tvSubscribeDescription.visibility = View.INVISIBLE
            }
            SubscriptionPlan.MONTHLY_DISCOUNT -> {
                weeklyPlanNormal.visibility = View.VISIBLE
                weeklyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanNormal.visibility = if (halloweenDiscount) View.INVISIBLE else View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanHalloweenNormal.visibility = if (halloweenDiscount) View.VISIBLE else View.INVISIBLE
                yearlyPlanHalloweenSelected.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE
                planContentWeek.visibility = View.INVISIBLE
                planContentMonth.visibility = View.VISIBLE
                planContentYear.visibility = View.INVISIBLE
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_btn_subscribe)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_monthly)
                tvSubscribeDescription.visibility = View.INVISIBLE
            }
            // Same visual state as MONTHLY_DISCOUNT; only the recorded plan differs.
            SubscriptionPlan.MONTHLY -> {
                weeklyPlanNormal.visibility = View.VISIBLE
                weeklyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanNormal.visibility = if (halloweenDiscount) View.INVISIBLE else View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanHalloweenNormal.visibility = if (halloweenDiscount) View.VISIBLE else View.INVISIBLE
                yearlyPlanHalloweenSelected.visibility = View.INVISIBLE
                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE
                planContentWeek.visibility = View.INVISIBLE
                planContentMonth.visibility = View.VISIBLE
                planContentYear.visibility = View.INVISIBLE
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_btn_subscribe)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_monthly)
                tvSubscribeDescription.visibility = View.INVISIBLE
            }
            SubscriptionPlan.YEARLY, SubscriptionPlan.YEARLY_DISCOUNT, SubscriptionPlan.YEARLY_DISCOUNT_3999, SubscriptionPlan.YEARLY_3999 -> {
                weeklyPlanNormal.visibility = View.VISIBLE
                weeklyPlanSelected.visibility = View.INVISIBLE
                yearlyPlanNormal.visibility = View.INVISIBLE
                yearlyPlanSelected.visibility = if (halloweenDiscount) View.INVISIBLE else View.VISIBLE
                yearlyPlanHalloweenNormal.visibility = View.INVISIBLE
                yearlyPlanHalloweenSelected.visibility = if (halloweenDiscount) View.VISIBLE else View.INVISIBLE
                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE
                planContentWeek.visibility = View.INVISIBLE
                planContentMonth.visibility = View.INVISIBLE
                planContentYear.visibility = View.VISIBLE
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_store_btn_subscribe_year)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_yearly)
                // The description line becomes visible only for yearly plans and shows whichever
                // yearly price skuInfoListener last wrote.
                tvSubscribeDescription.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        // Each card is asked to re-measure after its normal and selected variants have been
        // swapped.
        weeklyPlan.requestLayout()
        yearlyPlan.requestLayout()
        monthlyPlan.requestLayout()
        yearlyPlanHalloween.requestLayout()
        mSelectedPlan = plan

    }

    /**
     * Opens the auto-renew policy page in a browser through launchBrowser; both parameters are
     * ignored.
     */
    private fun openAutoRenewPolicy(activity: HalloweenPromotionStoreActivity?, view: View?) {
        launchBrowser("https://doc.example/auto_renew_policy.html")
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden yearly card's space in the layout, so exactly
     * one of the two yearly cards is visible in each mode.
     */
    private fun updatePlanViewVisibility() {
        if (halloweenDiscount) {
            yearlyPlan.visibility = View.INVISIBLE
            yearlyPlanHalloween.visibility = View.VISIBLE
        } else {
            yearlyPlan.visibility = View.VISIBLE
            yearlyPlanHalloween.visibility = View.INVISIBLE
        }
        weeklyPlan.visibility = View.VISIBLE
        monthlyPlan.visibility = View.VISIBLE
    }

    override fun showLoading() {
        loadView.visibility = View.VISIBLE
        // prepare is called before start each time the overlay is shown; hideLoading stops the
        // animation and removes the overlay from layout with GONE.
        loadingAnimation.prepare(this)
        loadingAnimation.start(this)
    }


    override fun hideLoading() {
        loadView.visibility = View.GONE
        loadingAnimation.stop()
    }


    override fun showGetHintAnimation(hintCount: Int) {
        // The overlay text reports the number of hints granted, formatted into the resource
        // string.
        tvHintCount.text = getString(R.string.achievement_task_list_get_hint_animation, hintCount)
        hintImage.setImageResource(R.drawable.hint_animation_change_image)
        // The cast requires the drawable resource to be a frame animation; any other drawable type
        // would throw here.
        val frameAnimation = hintImage.drawable as AnimationDrawable
        frameAnimation.start()
        hintAnimation.visibility = View.VISIBLE
        val scaleAnimation =
            AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // The overlay hides itself when the scale animation finishes, so it stays on screen
            // only for one run of that animation.
            override fun onAnimationEnd(animation: Animation) {
                hintAnimation.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        hintAnimation.startAnimation(scaleAnimation)
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch is passed to DetectTouchUtils with the tag "bolts" before normal dispatch,
        // and super's result is returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }
}
