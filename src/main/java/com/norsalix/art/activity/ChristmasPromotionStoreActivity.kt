/*
 * Runs a holiday promotion store screen with three subscription plan cards (weekly, yearly,
 * monthly), four hint-pack tiles and a subscribe button. setupViews inflates the layout, binds
 * every view, wires click handlers and ends by selecting the yearly plan, so mSelectedPlan is set
 * before any click can read it. When the base activity hands over prices, skuInfoListener writes
 * them into the bound views by matching SKU strings, so it relies on setupViews having run first
 * or the lateinit views throw. A subscribe click logs an event and passes a PurchaseInfo built
 * from the selected plan to notifySkuPurchased. showLoading, hideLoading and showGetHintAnimation
 * fill in overlay hooks that the base class overrides expose.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.coloring.book.paint.by.number.christmas.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.LoadingAnimation
import com.ixvonix.lib.MerchandiseCatalog
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.SkuInfo
import com.ixvonix.lib.PurchaseInfo
import com.ixvonix.lib.SubscriptionPlan
import com.ixvonix.lib.ToastHolder
import com.ixvonix.lib.FontUtils
import com.norsalix.art.view.ChristmasPromotionStoreHintsPlanView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

class ChristmasPromotionStoreActivity : HintsStoreBaseActivity() {
    private lateinit var hintAnimation: RelativeLayout
    private lateinit var hintImage: ImageView
    private lateinit var ivCloseBtn: AppCompatImageView
    private lateinit var loadView: View

    /**
     * Created once with the activity; showLoading attaches and starts it each time, and
     * hideLoading stops it.
     */
    private var loadingAnimation: LoadingAnimation = LoadingAnimation()

    /**
     * Only one of these two panels is visible at a time: the yearly plan shows the svip panel, and
     * weekly or monthly show the vip panel.
     */
    private lateinit var planContentSvip: View
    private lateinit var planContentVip: View

    private lateinit var mHintsPlan12: ChristmasPromotionStoreHintsPlanView
    private lateinit var mHintsPlan12Price: AppCompatTextView
    private lateinit var mHintsPlan50: ChristmasPromotionStoreHintsPlanView
    private lateinit var mHintsPlan50Price: AppCompatTextView
    private lateinit var mHintsPlanAd: ChristmasPromotionStoreHintsPlanView
    private lateinit var mHintsPlanUnlimited: ChristmasPromotionStoreHintsPlanView
    private lateinit var mHintsPlanUnlimitedPrice: AppCompatTextView
    private lateinit var mHintsPlanUnlimitedOriginalPrice: AppCompatTextView
    /**
     * Made visible in setupViews, so the sale badge always shows on the unlimited tile.
     */
    private lateinit var mHintsPlanUnlimitedOriginalSaleTag: AppCompatImageView

    private lateinit var weeklyPlan: View
    private lateinit var weeklyPlanNormal: View
    private lateinit var weeklyPlanSelected: View
    private lateinit var tvWeeklyPlanPriceNormal: AppCompatTextView
    private lateinit var tvWeeklyPlanPriceSelected: AppCompatTextView

    private lateinit var yearlyPlan: View
    private lateinit var yearlyPlanNormal: View
    private lateinit var yearlyPlanSelected: View
    private lateinit var tvYearlyPlanPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanPriceSelected: AppCompatTextView
    private lateinit var tvYearlyPlanOriginalPriceNormal: AppCompatTextView
    private lateinit var tvYearlyPlanOriginalPriceSelected: AppCompatTextView

    private lateinit var monthlyPlan: View
    private lateinit var monthlyPlanNormal: View
    private lateinit var monthlyPlanSelected: View
    private lateinit var tvMonthlyPlanPriceNormal: AppCompatTextView
    private lateinit var tvMonthlyPlanPriceSelected: AppCompatTextView
    private lateinit var tvMonthlyPlanOriginalPriceNormal: AppCompatTextView
    private lateinit var tvMonthlyPlanOriginalPriceSelected: AppCompatTextView

    private lateinit var subscribeBtn: ShimmerFrameLayout
    private lateinit var tvSubscribeBtnText: AppCompatTextView
    private lateinit var tvSubscribeRenewalDescription: AppCompatTextView

    private lateinit var tvTopTitle: AppCompatTextView
    /**
     * Nullable, unlike the other views, and used only through a safe call, so the typeface step is
     * skipped if the layout has no such view.
     */
    private var tvTopTitleShadow: AppCompatTextView? = null
    private lateinit var tvTos: AppCompatTextView
    private lateinit var tvPp: AppCompatTextView

    private lateinit var tvHintCount: AppCompatTextView

    /**
     * Set only by setSelectedPlan; the subscribe click reads its sku and skuType, so it must hold
     * a plan before that handler runs.
     */
    private lateinit var mSelectedPlan: SubscriptionPlan

    private val skuInfoListener: HintsStoreBaseActivity.OnGetSkuInfoListener =
        object : HintsStoreBaseActivity.OnGetSkuInfoListener {
            // Walks the received map and matches each key against fixed SKU strings; keys with no
            // branch are ignored, and views whose SKU is absent keep the text the layout gave
            // them.
            override fun onSkuInfoReceived(map: HashMap<String, SkuInfo>) {
                for ((sku, skuInfo) in map) {
                    when (sku) {
                        "9.99usd_unlimitedhints" -> {
                            mHintsPlanUnlimitedPrice.text = skuInfo.price
                            // USD prices get a fixed original-price string; any other currency
                            // gets a computed crossed-out price of three times the real price.
                            val priceDifference = if (skuInfo.priceCurrencyCode == "USD") {
                                getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                            } else {
                                val price = skuInfo.priceAmountMicros
                                val priceCurrencyCode = skuInfo.priceCurrencyCode
                                // priceAmountMicros is in millionths, so a price of 9,990,000
                                // micros becomes 29,970,000 and then integer division by 1,000,000
                                // gives 29; the fraction is dropped before formatPrice sees it.
                                val priceOri = 3 * price
                                val priceOriStr = priceOri / 1000000L
                                HintsStoreBaseActivity.formatPrice(priceOriStr.toFloat(), priceCurrencyCode)
                            }
                            mHintsPlanUnlimitedOriginalPrice.text = priceDifference
                            // TextUtils.isEmpty is true for both null and "", so if formatting
                            // produced nothing the USD original-price string is shown instead.
                            if (TextUtils.isEmpty(priceDifference)) {
                                mHintsPlanUnlimitedOriginalPrice.text =
                                    getString(R.string.promotion_store_unlimited_hints_original_price_USD)
                            }
                        }
                        "1.99usd_12hints" -> {
                            mHintsPlan12Price.text = skuInfo.price
                        }
                        "5.99usd_50hints" -> {
                            mHintsPlan50Price.text = skuInfo.price
                        }
                        "4.99usd_week" -> {
                            // Each plan card has a normal and a selected layer, and both get the
                            // same price so switching selection never shows a stale value.
                            tvWeeklyPlanPriceNormal.text = skuInfo.price
                            tvWeeklyPlanPriceSelected.text = skuInfo.price
                        }
                        "89.99usd_year" -> {
                            tvYearlyPlanPriceNormal.text = skuInfo.price
                            tvYearlyPlanPriceSelected.text = skuInfo.price
                            // The yearly card's crossed-out price comes from the base class by
                            // currency code alone, not from this SKU's amount.
                            val priceDifference =
                                HintsStoreBaseActivity.getOriginalPrice(this@ChristmasPromotionStoreActivity, skuInfo.priceCurrencyCode)
                            tvYearlyPlanOriginalPriceNormal.text = priceDifference
                            tvYearlyPlanOriginalPriceSelected.text = priceDifference
                        }
                        "12.99usd_month" -> {
                            tvMonthlyPlanPriceNormal.text = skuInfo.price
                            tvMonthlyPlanPriceSelected.text = skuInfo.price
                        }
                        "29.99usd_unlimitedhints" -> {
                            if (sku == "9.99usd_unlimitedhints") {
                                mHintsPlanUnlimitedPrice.text = skuInfo.price
                            }
                        }
                    }
                }
            }
        }

    /**
     * Hands the listener to the base class, which decides when prices arrive.
     */
    override val onGetSkuInfoListener: HintsStoreBaseActivity.OnGetSkuInfoListener? get() {
        return skuInfoListener
    }

    override fun onBackPressed() {
        // Back press is reported as a cancel, the same as tapping the close button.
        reportCancelBtn()
        finish()
    }

    override fun showLoading() {
        // The loading view consumes all touches (see its touch listener), so showing it blocks the
        // screen until hideLoading.
        loadView.visibility = View.VISIBLE
        loadingAnimation.attach(this)
        loadingAnimation.start(this)
    }

    override fun hideLoading() {
        loadView.visibility = View.GONE
        loadingAnimation.stop()
    }

    override fun finish() {
        super.finish()
    }

    /**
     * Shows the selected layer of the chosen card and the normal layer of the other two, using
     * INVISIBLE rather than GONE so each card keeps its measured size and nothing shifts. Yearly
     * also gets its own button text and the svip panel; weekly and monthly share the default
     * button text and the vip panel. For any other plan no view changes, but the plan is still
     * stored.
     */
    private fun setSelectedPlan(plan: SubscriptionPlan) {
        when (plan) {
            SubscriptionPlan.WEEKLY -> {
                weeklyPlanNormal.visibility = View.INVISIBLE
                weeklyPlanSelected.visibility = View.VISIBLE

                yearlyPlanNormal.visibility = View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE

                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE

                planContentVip.visibility = View.VISIBLE
                planContentSvip.visibility = View.INVISIBLE
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_store_btn_subscribe)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_weekly)
            }
            SubscriptionPlan.YEARLY -> {
                weeklyPlanNormal.visibility = View.VISIBLE
                weeklyPlanSelected.visibility = View.INVISIBLE

                yearlyPlanNormal.visibility = View.INVISIBLE
                yearlyPlanSelected.visibility = View.VISIBLE

                monthlyPlanNormal.visibility = View.VISIBLE
                monthlyPlanSelected.visibility = View.INVISIBLE

                planContentVip.visibility = View.INVISIBLE
                planContentSvip.visibility = View.VISIBLE
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_store_btn_subscribe_year)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_yearly)
            }
            SubscriptionPlan.MONTHLY -> {
                weeklyPlanNormal.visibility = View.VISIBLE
                weeklyPlanSelected.visibility = View.INVISIBLE

                yearlyPlanNormal.visibility = View.VISIBLE
                yearlyPlanSelected.visibility = View.INVISIBLE

                monthlyPlanNormal.visibility = View.INVISIBLE
                monthlyPlanSelected.visibility = View.VISIBLE

                planContentVip.visibility = View.VISIBLE
                planContentSvip.visibility = View.INVISIBLE
                tvSubscribeBtnText.text = getString(R.string.christmas_promotion_store_btn_subscribe)
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_monthly)
            }
            else -> {}
        }
        // Layers changed visibility inside each card container, so each container is asked to lay
        // out again.
        weeklyPlan.requestLayout()
        yearlyPlan.requestLayout()
        monthlyPlan.requestLayout()
        // Stored last; the subscribe click uses it to choose the SKU to buy.
        mSelectedPlan = plan
    }

    /**
     * Called by the base class to build the screen; binds views in an order where the subscribe
     * text views are found before setSelectedPlan uses them at the end.
     */
    override fun setupViews() {
        setContentView(R.layout.activity_christmas_promotion_store)

        ivCloseBtn = findViewById(R.id.iv_close_btn)
        ivCloseBtn.setOnClickListener {
            reportCancelBtn()
            finish()
        }

        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopTitle.setTypeface(FontUtils.getTypeface(this, "Exo2-Black.ttf"))

        // color gradient
        tvTopTitle.post {
            val colorStart = ContextCompat.getColor(this, R.color.promotion_title_text_color_start)
            val colorEnd = ContextCompat.getColor(this, R.color.promotion_title_text_color_end)

            val height = tvTopTitle.height.toFloat()
            val shader = LinearGradient(
                0f, 0f,
                0f, height,
                intArrayOf(colorStart, colorEnd),
                null, Shader.TileMode.CLAMP
            )
            tvTopTitle.paint.shader = shader
            tvTopTitle.invalidate()
        }

        tvTopTitleShadow = findViewById(R.id.tv_top_title_shadow)
        tvTopTitleShadow?.setTypeface(FontUtils.getTypeface(this, "Exo2-Black.ttf"))

        planContentVip = findViewById(R.id.cl_plan_content_vip)
        planContentSvip = findViewById(R.id.cl_plan_content_svip)

        weeklyPlan = findViewById(R.id.layout_plan_week)
        // The three plan containers reuse the same child ids such as tv_price_normal, so each
        // lookup is scoped to its own container.
        weeklyPlanNormal = weeklyPlan.findViewById(R.id.cl_week_normal)
        weeklyPlanSelected = weeklyPlan.findViewById(R.id.cl_week_selected)
        tvWeeklyPlanPriceNormal = weeklyPlan.findViewById(R.id.tv_price_normal)
        tvWeeklyPlanPriceSelected = weeklyPlan.findViewById(R.id.tv_price_selected)
        weeklyPlan.setOnClickListener { setSelectedPlan(SubscriptionPlan.WEEKLY) }

        yearlyPlan = findViewById(R.id.layout_plan_year)
        yearlyPlanNormal = yearlyPlan.findViewById(R.id.cl_year_normal)
        yearlyPlanSelected = yearlyPlan.findViewById(R.id.cl_year_selected)
        tvYearlyPlanPriceNormal = yearlyPlan.findViewById(R.id.tv_price_normal)
        tvYearlyPlanPriceSelected = yearlyPlan.findViewById(R.id.tv_price_selected)
        tvYearlyPlanOriginalPriceNormal = yearlyPlan.findViewById(R.id.tv_original_price_normal)
        tvYearlyPlanOriginalPriceSelected = yearlyPlan.findViewById(R.id.tv_original_price_selected)
        yearlyPlan.setOnClickListener { setSelectedPlan(SubscriptionPlan.YEARLY) }
        // Strike-through is added on top of the existing paint flags.
        tvYearlyPlanOriginalPriceNormal.paint.flags = tvYearlyPlanOriginalPriceNormal.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tvYearlyPlanOriginalPriceSelected.paint.flags = tvYearlyPlanOriginalPriceSelected.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        monthlyPlan = findViewById(R.id.layout_plan_month)
        monthlyPlanNormal = monthlyPlan.findViewById(R.id.cl_month_normal)
        monthlyPlanSelected = monthlyPlan.findViewById(R.id.cl_month_selected)
        tvMonthlyPlanPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal)
        tvMonthlyPlanPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected)
        monthlyPlan.setOnClickListener { setSelectedPlan(SubscriptionPlan.MONTHLY) }

        subscribeBtn = findViewById(R.id.cl_subscribe_button)
        subscribeBtn.setOnClickListener {
            // Clicks are dropped while purchase info is still being prepared or a purchase is
            // already running, so one tap cannot start two purchases.
            if (isPreparingPurchaseInfo) return@setOnClickListener

            if (!isPurchasingInProgress) {
                // Turns the selected SKU into a short label for analytics; it also lists SKUs not
                // offered on this screen, and anything unmatched is logged as "unknown".
                val type = when (mSelectedPlan.sku) {
                    "4.99usd_week" -> {
                        "week"
                    }
                    "89.99usd_year", "59.99usd_year_discount", "39.99usd_year_xmas", "9.99usd_year_discount" -> {
                        "year"
                    }
                    "12.99usd_month", "9.99usd_month_discount", "5.99usd_month_discount" -> {
                        "month"
                    }
                    "4.99usd_unlimitedhint", "3.99usd_unlimitedhints", "9.99usd_unlimitedhints", "29.99usd_unlimitedhints", "6.99usd_unlimitedhints_xmas" -> {
                        "unlimitedHints"
                    }
                    "1.99usd_12hints" -> {
                        "12hints"
                    }
                    "5.99usd_50hints" -> {
                        "50hints"
                    }
                    else -> "unknown"
                }
                run {
                    // The event tag is built from reportLayout, so it reads "HintStore_onClick".
                    ParseUtils.logEvent("btn_text", type, EventTracker.Companion, reportLayout + "_onClick")
                }
                // A purchase starts only if the catalog knows this SKU; a null result leaves the
                // click with no visible effect beyond the logged event.
                val merchandise = MerchandiseCatalog.getMerchandise(mSelectedPlan.sku)
                if (merchandise != null) {
                    notifySkuPurchased(PurchaseInfo(mSelectedPlan.sku, mSelectedPlan.skuType, merchandise))
                }
            }
        }

        tvSubscribeBtnText = findViewById(R.id.iv_subscribe_button_text)
        tvSubscribeRenewalDescription = findViewById(R.id.iv_subscribe_renewal_description)

        mHintsPlan12 = findViewById(R.id.hint_plan12)
        mHintsPlan50 = findViewById(R.id.hint_plan50)

        mHintsPlanUnlimited = findViewById(R.id.hint_plan_unlimited)
        mHintsPlanAd = findViewById(R.id.hint_plan_ad)

        mHintsPlan12Price = mHintsPlan12.findViewById(R.id.tv_action)
        mHintsPlan50Price = mHintsPlan50.findViewById(R.id.tv_action)
        mHintsPlanUnlimitedPrice = mHintsPlanUnlimited.findViewById(R.id.tv_action)
        mHintsPlanUnlimitedOriginalSaleTag = mHintsPlanUnlimited.findViewById(R.id.iv_sale)
        mHintsPlanUnlimitedOriginalSaleTag.visibility = View.VISIBLE
        mHintsPlanUnlimitedOriginalPrice = mHintsPlanUnlimited.findViewById(R.id.tv_uh_original_price)
        mHintsPlanUnlimitedOriginalPrice.visibility = View.VISIBLE
        mHintsPlanUnlimitedOriginalPrice.paint.flags = mHintsPlanUnlimitedOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        // Each hint tile gets its SKU and the "inapp" type through the base class; the ad tile
        // passes nulls for both.
        setupPurchaseBtn(mHintsPlanUnlimited, "9.99usd_unlimitedhints", "inapp")
        setupPurchaseBtn(mHintsPlan50, "5.99usd_50hints", "inapp")
        setupPurchaseBtn(mHintsPlan12, "1.99usd_12hints", "inapp")
        setupPurchaseBtn(mHintsPlanAd, null, null)

        loadView = findViewById(R.id.loading)
        // Returning true consumes every touch, so taps cannot reach the views under the loading
        // overlay.
        loadView.setOnTouchListener { _, _ -> true }

        tvTos = findViewById(R.id.tv_terms_of_service)
        // Opens the terms page in whatever app handles ACTION_VIEW; if none exists, the
        // ActivityNotFoundException becomes a short toast.
        tvTos.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(SettingsActivity.URL_TERMS_OF_SERVICE)
                startActivityWithBrandSafety(this, intent)
            } catch (ex: ActivityNotFoundException) {
                ToastHolder.makeText(this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
            }
        }

        tvPp = findViewById(R.id.tv_privacy_policy)
        // Same flow as the terms link, for the privacy policy URL.
        tvPp.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(SettingsActivity.URL_PRIVACY_POLICY)
                startActivityWithBrandSafety(this, intent)
            } catch (ex: ActivityNotFoundException) {
                ToastHolder.makeText(this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show()
            }
        }

        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        tvHintCount = findViewById(R.id.tv_hint_count)

        // Yearly is the default selection, and this call is also what first gives mSelectedPlan a
        // value.
        setSelectedPlan(SubscriptionPlan.YEARLY)
    }

    override val reportLayout: String get() {
        // Used to build the subscribe click event name.
        return "HintStore"
    }

    override val reportFrom: String? get() {
        return null
    }

    override fun showGetHintAnimation(hintsCount: Int) {
        // The hint count is formatted into the string resource before the overlay is shown.
        tvHintCount.text = getString(R.string.achievement_task_list_get_hint_animation, hintsCount)
        hintImage.setImageResource(R.drawable.hint_animation_change_image)
        // The cast assumes the drawable resource is a frame animation; any other drawable type
        // would throw ClassCastException here.
        val frameAnimation: AnimationDrawable = hintImage.drawable as AnimationDrawable
        frameAnimation.start()
        hintAnimation.visibility = View.VISIBLE
        val hintsAnimationScale =
            AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale)
        // The overlay shows while the scale animation plays and is hidden again when it ends;
        // start and repeat need no handling.
        hintsAnimationScale.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Do nothing
            }

            override fun onAnimationEnd(animation: Animation) {
                hintAnimation.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {
                // Do nothing
            }
        })
        hintAnimation.startAnimation(hintsAnimationScale)
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        // Every touch goes to DetectTouchUtils before normal dispatch, and the return value comes
        // from the normal dispatch alone.
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

    /**
     * Static so both this screen's links and other callers can start an intent through the same
     * logging and detection path.
     */
    companion object {
        // Logs the call and checks the intent for ad clicks before starting it
        @JvmStatic
        fun startActivityWithBrandSafety(activity: Activity, intent: Intent?) {
            // The log line is written before the null check, so a null intent is logged even
            // though nothing starts.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            // This can still throw ActivityNotFoundException; the terms and privacy handlers above
            // catch it and show a toast.
            activity.startActivity(intent)
        }
    }
}
