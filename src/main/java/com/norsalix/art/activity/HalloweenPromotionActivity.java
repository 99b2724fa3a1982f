/*
 * Shows a seasonal subscription store screen with weekly, monthly and yearly plans, plus a second
 * yearly card that replaces the normal one while halloweenDiscount is true. setupViews binds every
 * view, wires the card and button clicks, then picks the starting plan through setSelectedPlan.
 * setSelectedPlan flips each card between its normal and selected child and rewrites the subscribe
 * button texts. mSelectedPlan then decides what the subscribe button buys and which analytics
 * label it logs, while store prices arrive later through onGetSkuInfoListener. The screen also
 * records in shared preferences when it was shown and can reopen the task list when it finishes.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

import com.coloring.book.paint.by.number.christmas.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvonix.lib.FontUtils;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.PaintingConstants;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.PurchaseInfo;
import com.ixvonix.lib.MerchandiseCatalog;
import kotlin.NoWhenBranchMatchedException;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PlanType;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;
import com.ixvonix.lib.DataSyncManager;
import com.ixvonix.lib.SkuInfo;
import com.ixvonix.lib.SkuConfig;
import com.norsalix.art.activity.fragment.PrivacyPolicyDialogFragment;
import com.norsalix.art.iab.BillingViewModel;
import com.norsalix.art.model.HalloweenActivityInterval;
import com.norsalix.art.view.PromotionRemoveAdsView;
import com.norsalix.art.view.StoreBannerView;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Overrides the HintsStoreBaseActivity members this screen customises: views in setupViews, the
 * price listener, the report names used for analytics, and back and finish handling.
 */
public final class HalloweenPromotionActivity extends HintsStoreBaseActivity {
    
    /**
     * Intent extra keys. from is the analytics source returned by getReportFrom. disable_back
     * makes back presses do nothing and swaps the close icon. launch_task_list_activity makes
     * finish open the task list.
     */
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_DISABLE_BACK = "disable_back";
    private static final String EXTRA_LAUNCH_TASK_LIST_ACTIVITY = "launch_task_list_activity";
    
    /**
     * Set by showPromotion before it starts the screen and never cleared in this class, so later
     * launch-time calls in the same process return early. Being public and static, other code can
     * also set it to suppress the launch-time store.
     */
    public static boolean ignoreShowWhenLaunchApp = false;
    
    public static final Companion Companion = new Companion(null);
    
    /**
     * Read once when the activity object is built, then used for every choice between the normal
     * and the discounted yearly card. setupViews checks the interval again only for the title, so
     * the two can disagree if the interval ends between construction and setup.
     */
    private boolean halloweenDiscount = HalloweenActivityInterval.Companion.isInHalloweenIAPInterval();
    
    private AppCompatImageView ivCloseBtn;
    private AppCompatTextView tvTopTitle;
    private AppCompatTextView tvTopTitleShadow;
    private AppCompatTextView tvDate;
    private PromotionRemoveAdsView removeAdView;
    
    private AppCompatTextView tvYearlyPlanOriginalPriceNormal;
    private AppCompatTextView tvYearlyPlanOriginalPriceSelected;
    
    /**
     * Plan card containers. The yearly card and the discounted yearly card reuse the same child
     * ids, so every child lookup is scoped to its container rather than the activity.
     */
    private View weeklyPlan;
    private View yearlyPlan;
    private View monthlyPlan;
    private View yearlyPlanHalloween;
    
    /**
     * Each card has a normal and a selected child. setSelectedPlan shows one of the pair for the
     * weekly and monthly cards. For the two yearly cards, halloweenDiscount decides which card's
     * pair is used, and the other pair stays hidden.
     */
    private View weeklyPlanNormal;
    private View weeklyPlanSelected;
    private View planContentWeek;
    
    private View yearlyPlanNormal;
    private View yearlyPlanSelected;
    
    private View yearlyPlanHalloweenNormal;
    private View yearlyPlanHalloweenSelected;
    
    private AppCompatTextView tvWeeklyPlanPriceNormal;
    private AppCompatTextView tvWeeklyPlanPriceSelected;
    private AppCompatTextView tvYearlyPlanPriceNormal;
    private AppCompatTextView tvYearlyPlanPriceSelected;
    
    private AppCompatTextView tvYearlyPlanHalloweenPriceNormal;
    private AppCompatTextView tvYearlyPlanHalloweenPriceSelected;

    private AppCompatTextView tvYearlyPlanHalloweenOriginalPriceNormal;
    private AppCompatTextView tvYearlyPlanHalloweenOriginalPriceSelected;
    
    private View monthlyPlanNormal;
    private View monthlyPlanSelected;
    /**
     * Plan description panels; each case of setSelectedPlan leaves exactly one of the three
     * visible.
     */
    private View planContentMonth;
    private View planContentYear;
    
    private AppCompatTextView tvMonthlyPlanPriceNormal;
    private AppCompatTextView tvMonthlyPlanPriceSelected;
    private AppCompatTextView tvMonthlyPlanOriginalPriceNormal;
    private AppCompatTextView tvMonthlyPlanOriginalPriceSelected;
    
    private ShimmerFrameLayout subscribeBtn;
    private AppCompatTextView tvSubscribeBtnText;
    private AppCompatTextView tvSubscribeBtnDescription;
    private AppCompatTextView tvSubscribeRenewalDescription;
    
    private AppCompatTextView tvTos;
    private AppCompatTextView tvPp;
    
    private BillingViewModel mBillingViewModel;
    /**
     * Null until setupViews ends with a setSelectedPlan call. The subscribe click reads its sku
     * and billingType, so it has to be set before that click can fire.
     */
    private PlanType mSelectedPlan;
    
    /**
     * Fills card prices once SKU details are loaded. It dereferences most view fields without null
     * checks, so it must only run after setupViews has bound them.
     */
    private final OnGetSkuInfoListener onGetSkuInfoListener = new OnGetSkuInfoListener() {
        @Override
        public void onSkuInfoReceived(HashMap<String, SkuInfo> map) {
            for (Map.Entry<String, SkuInfo> entry : map.entrySet()) {
                String skuName = entry.getKey();
                SkuInfo skuDetail = entry.getValue();
                // A string switch compares keys with equals. A key not listed reaches default and
                // is skipped, and a null key would throw NullPointerException.
                switch (skuName) {
                    case "4.99usd_week":
                        TextView tvWeeklyPlanPriceNormal = HalloweenPromotionActivity.this.tvWeeklyPlanPriceNormal;
                        tvWeeklyPlanPriceNormal.setText(skuDetail.price);
                        TextView tvWeeklyPlanPriceSelected = HalloweenPromotionActivity.this.tvWeeklyPlanPriceSelected;
                        tvWeeklyPlanPriceSelected.setText(skuDetail.price);
                        continue;
                    case "9.99usd_month_discount":
                        TextView tvMonthlyPlanPriceNormal = HalloweenPromotionActivity.this.tvMonthlyPlanPriceNormal;
                        tvMonthlyPlanPriceNormal.setText(skuDetail.price);
                        TextView tvMonthlyPlanPriceSelected = HalloweenPromotionActivity.this.tvMonthlyPlanPriceSelected;
                        tvMonthlyPlanPriceSelected.setText(skuDetail.price);
                        continue;
                    case "59.99usd_year_discount":
                        AppCompatTextView tvYearlyPlanPriceNormal = HalloweenPromotionActivity.this.tvYearlyPlanPriceNormal;
                        tvYearlyPlanPriceNormal.setText(skuDetail.price);
                        AppCompatTextView tvYearlyPlanPriceSelected = HalloweenPromotionActivity.this.tvYearlyPlanPriceSelected;
                        tvYearlyPlanPriceSelected.setText(skuDetail.price);
                        // Only the yearly SKU matching the visible yearly card rewrites the button
                        // description: the discount SKU outside the interval, the other yearly SKU
                        // inside it. Either way it replaces the fixed price that setupViews put
                        // there.
                        if (!HalloweenPromotionActivity.this.halloweenDiscount) {
                            AppCompatTextView appCompatTextView = HalloweenPromotionActivity.this.tvSubscribeBtnDescription;
                            appCompatTextView.setText(HalloweenPromotionActivity.this.getString(R.string.christmas_promotion_store_btn_subscribe_description, skuDetail.price));
                        }
                        continue;
                    case "39.99usd_year":
                        AppCompatTextView appCompatTextView9 = HalloweenPromotionActivity.this.tvYearlyPlanHalloweenPriceNormal;
                        appCompatTextView9.setText(skuDetail.price);
                        AppCompatTextView appCompatTextView10 = HalloweenPromotionActivity.this.tvYearlyPlanHalloweenPriceSelected;
                        appCompatTextView10.setText(skuDetail.price);
                        if (HalloweenPromotionActivity.this.halloweenDiscount) {
                            TextView tvSubscribeBtnDescription = HalloweenPromotionActivity.this.tvSubscribeBtnDescription;
                            tvSubscribeBtnDescription.setText(HalloweenPromotionActivity.this.getString(R.string.christmas_promotion_store_btn_subscribe_description, new Object[] { skuDetail.price }));
                        }
                        continue;
                    case "89.99usd_year":
                        // Joins the price and the yearly suffix with nothing between them. For a
                        // price of $89.99 the text is $89.99 directly followed by the yearly
                        // string. Arrays.copyOf only copies the two-element argument array.
                        String format = String.format("%s%s", Arrays.copyOf(new Object[] { skuDetail.price, HalloweenPromotionActivity.this.getString(R.string.yearly) }, 2));
                        TextView tvYearlyPlanOriginalPriceNormal = HalloweenPromotionActivity.this.tvYearlyPlanOriginalPriceNormal;
                        tvYearlyPlanOriginalPriceNormal.setText(format);
                        TextView tvYearlyPlanOriginalPriceSelected = HalloweenPromotionActivity.this.tvYearlyPlanOriginalPriceSelected;
                        tvYearlyPlanOriginalPriceSelected.setText(format);
                        continue;
                    case "12.99usd_month":
                        String format2 = String.format("%s%s", Arrays.copyOf(new Object[] { skuDetail.price, HalloweenPromotionActivity.this.getString(R.string.monthly) }, 2));
                        TextView tvMonthlyPlanOriginalPriceNormal = HalloweenPromotionActivity.this.tvMonthlyPlanOriginalPriceNormal;
                        // The monthly original-price views may be absent from the layout, so both
                        // are null-checked here, as in setupViews.
                        if (tvMonthlyPlanOriginalPriceNormal != null) {
                            tvMonthlyPlanOriginalPriceNormal.setText(format2);
                        }
                        TextView tvMonthlyPlanOriginalPriceSelected = HalloweenPromotionActivity.this.tvMonthlyPlanOriginalPriceSelected;
                        if (tvMonthlyPlanOriginalPriceSelected != null) {
                            tvMonthlyPlanOriginalPriceSelected.setText(format2);
                        }
                        continue;
                    default:
                        continue;
                }
            }
        }
    };
    
    /**
     * Calls SkuConfig.prepare before choosing. It returns the 39.99 yearly plan while
     * halloweenDiscount is true and the other discounted yearly plan otherwise. Used when no
     * highlight SKU is given or it is not recognised.
     */
    private final PlanType getDefaultPlan() {
        SkuConfig.prepare();
        return halloweenDiscount ? PlanType.YEARLY_DISCOUNT_3999 : PlanType.YEARLY_DISCOUNT;
    }
    
    /**
     * False when the extra is absent. When true, onBackPressed does nothing and the close button
     * shows a different icon, but tapping that button still finishes the screen.
     */
    private final boolean isBackDisabled() {
        return this.getIntent().getBooleanExtra(EXTRA_DISABLE_BACK, false);
    }
    
    // Switches the plan cards and the subscribe button texts to the given plan
    private final void setSelectedPlan(PlanType mSelectedPlan) {
        // Switches on the enum ordinal, so reordering the PlanType constants silently changes
        // which layout each plan gets. An ordinal outside 2 to 7 hits default: no view changes,
        // yet the plan is still stored below, so the subscribe button buys it while the cards show
        // the previous selection.
        switch (mSelectedPlan.ordinal()) {
            case 2:
                weeklyPlanNormal.setVisibility(View.INVISIBLE);
                weeklyPlanSelected.setVisibility(View.VISIBLE);
                // In each case halloweenDiscount decides whether the normal yearly card or the
                // discounted yearly card shows its unselected child.
                yearlyPlanNormal.setVisibility(halloweenDiscount ? View.INVISIBLE : View.VISIBLE);
                yearlyPlanSelected.setVisibility(View.INVISIBLE);
                yearlyPlanHalloweenNormal.setVisibility(halloweenDiscount ? View.VISIBLE : View.INVISIBLE);
                yearlyPlanHalloweenSelected.setVisibility(View.INVISIBLE);
                monthlyPlanNormal.setVisibility(View.VISIBLE);
                monthlyPlanSelected.setVisibility(View.INVISIBLE);
                // The price description under the button is shown only for yearly plans. GONE,
                // unlike INVISIBLE, lets the surrounding layout reclaim its space.
                tvSubscribeBtnDescription.setVisibility(View.GONE);
                planContentWeek.setVisibility(View.VISIBLE);
                planContentMonth.setVisibility(View.INVISIBLE);
                planContentYear.setVisibility(View.INVISIBLE);
                tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_btn_subscribe));
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_weekly);
                break;
            case 3:
            case 5:
            case 6:
            case 7:
                weeklyPlanNormal.setVisibility(View.VISIBLE);
                weeklyPlanSelected.setVisibility(View.INVISIBLE);
                yearlyPlanNormal.setVisibility(View.INVISIBLE);
                yearlyPlanSelected.setVisibility(halloweenDiscount ? View.INVISIBLE : View.VISIBLE);
                yearlyPlanHalloweenNormal.setVisibility(View.INVISIBLE);
                yearlyPlanHalloweenSelected.setVisibility(halloweenDiscount ? View.VISIBLE : View.INVISIBLE);
                monthlyPlanNormal.setVisibility(View.VISIBLE);
                monthlyPlanSelected.setVisibility(View.INVISIBLE);
                tvSubscribeBtnDescription.setVisibility(View.VISIBLE);
                planContentWeek.setVisibility(View.INVISIBLE);
                planContentMonth.setVisibility(View.INVISIBLE);
                planContentYear.setVisibility(View.VISIBLE);
                tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_store_btn_subscribe_year));
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_yearly);
                break;
            case 4:
                weeklyPlanNormal.setVisibility(View.VISIBLE);
                weeklyPlanSelected.setVisibility(View.INVISIBLE);
                yearlyPlanNormal.setVisibility(halloweenDiscount ? View.INVISIBLE : View.VISIBLE);
                yearlyPlanSelected.setVisibility(View.INVISIBLE);
                yearlyPlanHalloweenNormal.setVisibility(halloweenDiscount ? View.VISIBLE : View.INVISIBLE);
                yearlyPlanHalloweenSelected.setVisibility(View.INVISIBLE);
                monthlyPlanNormal.setVisibility(View.INVISIBLE);
                monthlyPlanSelected.setVisibility(View.VISIBLE);
                tvSubscribeBtnDescription.setVisibility(View.GONE);
                planContentWeek.setVisibility(View.INVISIBLE);
                planContentMonth.setVisibility(View.VISIBLE);
                planContentYear.setVisibility(View.INVISIBLE);
                tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_btn_subscribe));
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_monthly);
                break;
            default:
                break;
        }
        // Asks all four cards for a new layout after their children changed visibility, whether or
        // not this call changed anything.
        weeklyPlan.requestLayout();
        yearlyPlan.requestLayout();
        monthlyPlan.requestLayout();
        yearlyPlanHalloween.requestLayout();
        // Stored after the views, in every case including default, so mSelectedPlan always names
        // the plan passed in.
        this.mSelectedPlan = mSelectedPlan;
    }
    
    private void onRemoveAdsClick(View view) {
        // Does nothing while purchase info is still being prepared or a purchase is underway.
        // Otherwise it builds a one-time in-app PurchaseInfo for the remove-ads SKU, or does
        // nothing when the catalog has no merchandise for it.
        if (this.isPreparingPurchaseInfo()) {
            return;
        }
        if (!this.isPurchasingInProgress()) {
            String sku = SkuConfig.getRemoveAdsSku();
            Merchandise merchandise = MerchandiseCatalog.getMerchandise(sku);
            if (merchandise != null) {
                this.notifySkuPurchased(new PurchaseInfo(sku, "inapp", merchandise));
            }
        }
    }
    
    private void onAutoRenewPolicyClick(View view) {
        this.launchBrowser("https://doc.studio.example/auto_renew_policy.html");
    }
    
    /**
     * Shows exactly one of the two yearly cards, depending on halloweenDiscount, and always shows
     * the weekly and monthly cards.
     */
    private final void updatePlanViewVisibility() {
        if (halloweenDiscount) {
            yearlyPlan.setVisibility(View.INVISIBLE);
            yearlyPlanHalloween.setVisibility(View.VISIBLE);
        } else {
            yearlyPlan.setVisibility(View.VISIBLE);
            yearlyPlanHalloween.setVisibility(View.INVISIBLE);
        }
        weeklyPlan.setVisibility(View.VISIBLE);
        monthlyPlan.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void finish() {
        // super.finish runs first. The task list is then started with a copy of all of this
        // screen's extras, including the from value and the launch flag itself.
        super.finish();
        if (this.getIntent().getBooleanExtra(EXTRA_LAUNCH_TASK_LIST_ACTIVITY, false)) {
            startActivityWithSafeDk(this, PaintingTaskListActivity.Companion.createIntent(this).putExtras(this.getIntent()));
        }
    }
    
    @Override
    public String getReportFrom() {
        Intent intent = this.getIntent();
        // Returns null when the activity has no intent or no from extra; the analytics bundles
        // then carry a null from.
        return (String)((intent != null) ? intent.getStringExtra(EXTRA_FROM) : null);
    }
    
    @Override
    public String getReportLayout() {
        // Prefix for every click event this screen logs. A weekly card tap, for example, is logged
        // as ChristmasPage_onClick with btn_text week.
        return "ChristmasPage";
    }
    
    @Override
    public OnGetSkuInfoListener getOnGetSkuInfoListener() {
        return this.onGetSkuInfoListener;
    }
    
    @Override
    public void onBackPressed() {
        // When back is disabled the press is swallowed entirely, and only the close button can
        // leave the screen.
        if (!this.isBackDisabled()) {
            super.onBackPressed();
        }
    }
    
    @Override
    public void setupViews() {
        // The layout must be set before any lookup. Later blocks read fields bound by earlier
        // ones, so their order matters.
        setContentView(R.layout.activity_halloween_promotion);
        View viewById = this.findViewById(R.id.iv_close_btn);
        this.ivCloseBtn = (AppCompatImageView)viewById;
        // The close button reports a cancel before finishing, and finish may then open the task
        // list.
        this.ivCloseBtn.setOnClickListener(view -> {
            this.reportCancelBtn();
            this.finish();
        });
        // The mirrored back arrow is the default; a close icon replaces it when back is disabled.
        int drawId = R.drawable.ic_back_premium_halloween_mirror;
        AppCompatImageView appCompatImageView = this.ivCloseBtn;
        if (this.isBackDisabled()) {
            drawId = R.drawable.ic_close_premium_halloween;
        }
        appCompatImageView.setImageResource(drawId);
        View viewById2 = this.findViewById(R.id.tv_top_title);
        this.tvTopTitle = (AppCompatTextView)viewById2;
        TextView tvTopTitle = this.tvTopTitle;
        tvTopTitle.setTypeface(FontUtils.load(this, "Exo2-Black.ttf"));
        TextView tvTopTitle2 = this.tvTopTitle;
        // Posted so it runs after a layout pass, when the title has a real height; before that
        // getHeight returns 0 and the gradient would span nothing. The gradient runs top to bottom
        // from the start colour to the end colour, and CLAMP keeps the edge colours beyond that
        // span.
        tvTopTitle2.post(() -> {
            TextView tvTopTitle3 = this.tvTopTitle;
            float height = (float)tvTopTitle3.getHeight();
            int[] array = { ContextCompat.getColor(this, R.color.halloween_promotion_title_text_color_start), ContextCompat.getColor(this, R.color.halloween_promotion_title_text_color_end) };
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, height, array, null, Shader.TileMode.CLAMP);
            TextView tvTopTitle4 = this.tvTopTitle;
            tvTopTitle4.getPaint().setShader(linearGradient);
            TextView tvTopTitle5 = this.tvTopTitle;
            tvTopTitle5.invalidate();
        });
        View viewById3 = this.findViewById(R.id.tv_top_title_shadow);
        this.tvTopTitleShadow = (AppCompatTextView)viewById3;
        TextView tvTopTitleShadow = this.tvTopTitleShadow;
        tvTopTitleShadow.setTypeface(FontUtils.load(this, "Exo2-Black.ttf"));
        View viewById4 = this.findViewById(R.id.tv_date);
        this.tvDate = (AppCompatTextView)viewById4;
        View viewById5 = this.findViewById(R.id.cl_plan_content_week);
        this.planContentWeek = viewById5;
        View viewById6 = this.findViewById(R.id.cl_plan_content_month);
        this.planContentMonth = viewById6;
        View viewById7 = this.findViewById(R.id.cl_plan_content_year);
        this.planContentYear = viewById7;
        // Looked up by resource name at runtime, so the layout may lack it. When found, it gets
        // this activity as its ViewModel store owner before setup, then follows the activity
        // lifecycle as an observer.
        StoreBannerView storeBannerView = (StoreBannerView)this.findViewById(this.getResources().getIdentifier("store_banner_view", "id", this.getPackageName()));
        if (storeBannerView != null) {
            ViewTreeViewModelStoreOwner.set(storeBannerView, this);
            storeBannerView.setup();
            this.getLifecycle().addObserver(storeBannerView);
        }
        View viewById8 = this.findViewById(R.id.layout_plan_week);
        this.weeklyPlan = viewById8;
        View viewById10 = viewById8.findViewById(R.id.cl_week_normal);
        this.weeklyPlanNormal = viewById10;
        View viewById12 = this.weeklyPlan.findViewById(R.id.cl_week_selected);
        this.weeklyPlanSelected = viewById12;
        View viewById14 = this.weeklyPlan.findViewById(R.id.tv_price_normal);
        this.tvWeeklyPlanPriceNormal = (AppCompatTextView)viewById14;
        View viewById16 = this.weeklyPlan.findViewById(R.id.tv_price_selected);
        this.tvWeeklyPlanPriceSelected = (AppCompatTextView)viewById16;
        // Selects the weekly plan and logs ChristmasPage_onClick with btn_text week and the report
        // source. The other card listeners follow the same pattern with their own plan and label.
        this.weeklyPlan.setOnClickListener(view -> {
            this.setSelectedPlan(PlanType.WEEKLY);
            EventTracker.Companion analytics = EventTracker.Companion;
            String str = this.getReportLayout() + "_onClick";
            String key = "btn_text";
            String value = "week";
            Bundle bundle = ParseUtils.bundleOf(key, value);
            bundle.putString("from", this.getReportFrom());
            analytics.logEvent(str, bundle);
        });
        View viewById18 = this.findViewById(R.id.layout_plan_year);
        this.yearlyPlan = viewById18;
        View viewById20 = viewById18.findViewById(R.id.cl_year_normal);
        this.yearlyPlanNormal = viewById20;
        View viewById22 = this.yearlyPlan.findViewById(R.id.cl_year_selected);
        this.yearlyPlanSelected = viewById22;
        View viewById24 = this.yearlyPlan.findViewById(R.id.tv_price_normal);
        this.tvYearlyPlanPriceNormal = (AppCompatTextView)viewById24;
        View viewById26 = this.yearlyPlan.findViewById(R.id.tv_price_selected);
        this.tvYearlyPlanPriceSelected = (AppCompatTextView)viewById26;
        View viewById28 = this.yearlyPlan.findViewById(R.id.tv_original_price_normal);
        this.tvYearlyPlanOriginalPriceNormal = (AppCompatTextView)viewById28;
        View viewById30 = this.yearlyPlan.findViewById(R.id.tv_original_price_selected);
        this.tvYearlyPlanOriginalPriceSelected = (AppCompatTextView)viewById30;
        this.yearlyPlan.setOnClickListener(view -> {
            this.setSelectedPlan(PlanType.YEARLY_DISCOUNT);
            EventTracker.Companion analytics = EventTracker.Companion;
            String str = this.getReportLayout() + "_onClick";
            String key = "btn_text";
            String value = "year";
            Bundle bundle = ParseUtils.bundleOf(key, value);
            bundle.putString("from", this.getReportFrom());
            analytics.logEvent(str, bundle);
        });
        // Strike-through the original prices
        TextView tvYearlyPlanOriginalPriceSelected = this.tvYearlyPlanOriginalPriceSelected;
        tvYearlyPlanOriginalPriceSelected.getPaint().setFlags(16);
        TextView tvYearlyPlanOriginalPriceNormal = this.tvYearlyPlanOriginalPriceNormal;
        tvYearlyPlanOriginalPriceNormal.getPaint().setFlags(16);
        View viewById32 = this.findViewById(R.id.layout_plan_year_halloween);
        this.yearlyPlanHalloween = viewById32;
        View viewById34 = viewById32.findViewById(R.id.cl_year_normal);
        this.yearlyPlanHalloweenNormal = viewById34;
        View viewById36 = this.yearlyPlanHalloween.findViewById(R.id.cl_year_selected);
        this.yearlyPlanHalloweenSelected = viewById36;
        View viewById38 = this.yearlyPlanHalloween.findViewById(R.id.tv_price_normal);
        this.tvYearlyPlanHalloweenPriceNormal = (AppCompatTextView)viewById38;
        View viewById40 = this.yearlyPlanHalloween.findViewById(R.id.tv_price_selected);
        this.tvYearlyPlanHalloweenPriceSelected = (AppCompatTextView)viewById40;
        View viewById42 = this.yearlyPlanHalloween.findViewById(R.id.tv_original_price_normal);
        this.tvYearlyPlanHalloweenOriginalPriceNormal = (AppCompatTextView)viewById42;
        View viewById44 = this.yearlyPlanHalloween.findViewById(R.id.tv_original_price_selected);
        this.tvYearlyPlanHalloweenOriginalPriceSelected = (AppCompatTextView)viewById44;
        // Selects its own plan but logs the same year label as the normal yearly card, so the
        // analytics event does not tell the two yearly cards apart.
        this.yearlyPlanHalloween.setOnClickListener(view -> {
            this.setSelectedPlan(PlanType.YEARLY_DISCOUNT_3999);
            EventTracker.Companion analytics = EventTracker.Companion;
            String str = this.getReportLayout() + "_onClick";
            String key = "btn_text";
            String value = "year";
            Bundle bundle = ParseUtils.bundleOf(key, value);
            bundle.putString("from", this.getReportFrom());
            analytics.logEvent(str, bundle);
        });
        TextView tvYearlyPlanHalloweenOriginalPriceSelected = this.tvYearlyPlanHalloweenOriginalPriceSelected;
        tvYearlyPlanHalloweenOriginalPriceSelected.getPaint().setFlags(16);
        TextView tvYearlyPlanHalloweenOriginalPriceNormal = this.tvYearlyPlanHalloweenOriginalPriceNormal;
        tvYearlyPlanHalloweenOriginalPriceNormal.getPaint().setFlags(16);
        View viewById45 = this.findViewById(R.id.layout_plan_month);
        this.monthlyPlan = viewById45;
        View viewById47 = viewById45.findViewById(R.id.cl_month_normal);
        this.monthlyPlanNormal = viewById47;
        View viewById49 = this.monthlyPlan.findViewById(R.id.cl_month_selected);
        this.monthlyPlanSelected = viewById49;
        View viewById51 = this.monthlyPlan.findViewById(R.id.tv_price_normal);
        this.tvMonthlyPlanPriceNormal = (AppCompatTextView)viewById51;
        View viewById53 = this.monthlyPlan.findViewById(R.id.tv_price_selected);
        this.tvMonthlyPlanPriceSelected = (AppCompatTextView)viewById53;
        // These two lookups may return null when a layout has no original monthly price, so the
        // strike-through below is guarded instead of applied directly.
        this.tvMonthlyPlanOriginalPriceNormal = (AppCompatTextView)this.monthlyPlan.findViewById(R.id.tv_original_price_normal);
        this.tvMonthlyPlanOriginalPriceSelected = (AppCompatTextView)this.monthlyPlan.findViewById(R.id.tv_original_price_selected);
        TextView tvMonthlyPlanOriginalPriceNormal = this.tvMonthlyPlanOriginalPriceNormal;
        TextPaint paint;
        if (tvMonthlyPlanOriginalPriceNormal != null) {
            paint = tvMonthlyPlanOriginalPriceNormal.getPaint();
        } else {
            paint = null;
        }
        if (paint != null) {
            paint.setFlags(16);
        }
        TextView tvMonthlyPlanOriginalPriceSelected = this.tvMonthlyPlanOriginalPriceSelected;
        TextPaint paint2;
        if (tvMonthlyPlanOriginalPriceSelected != null) {
            paint2 = tvMonthlyPlanOriginalPriceSelected.getPaint();
        } else {
            paint2 = null;
        }
        if (paint2 != null) {
            paint2.setFlags(16);
        }
        this.monthlyPlan.setOnClickListener(view -> {
            this.setSelectedPlan(PlanType.MONTHLY_DISCOUNT);
            EventTracker.Companion analytics = EventTracker.Companion;
            String str = this.getReportLayout() + "_onClick";
            String key = "btn_text";
            String value = "month";
            Bundle bundle = ParseUtils.bundleOf(key, value);
            bundle.putString("from", this.getReportFrom());
            analytics.logEvent(str, bundle);
        });
        // Runs before any plan is selected, so only the yearly card matching halloweenDiscount is
        // visible when setSelectedPlan starts toggling children.
        this.updatePlanViewVisibility();
        View viewById57 = this.findViewById(R.id.cl_subscribe_button);
        this.subscribeBtn = (ShimmerFrameLayout)viewById57;
        // While purchase info is being prepared, the tap returns without logging. Otherwise it
        // starts a purchase of the selected plan only when no purchase is in progress and the
        // catalog knows its SKU, and logs the tap in all these cases.
        this.subscribeBtn.setOnClickListener(view -> {
            if (this.isPreparingPurchaseInfo()) {
                return;
            }
            if (!this.isPurchasingInProgress()) {
                PlanType mSelectedPlan = this.mSelectedPlan;
                Merchandise merchandise = MerchandiseCatalog.getMerchandise(mSelectedPlan.sku);
                if (merchandise != null) {
                    PlanType mSelectedPlan2 = this.mSelectedPlan;
                    String sku = mSelectedPlan2.sku;
                    String billingType = mSelectedPlan2.billingType;
                    this.notifySkuPurchased(new PurchaseInfo(sku, billingType, merchandise));
                }
            }
            PlanType mSelectedPlan4 = this.mSelectedPlan;
            String a;
            // Maps the ordinal to an analytics label: 2 is week; 0, 3, 5, 6 and 7 are year; 1, 4
            // and 8 are month. Any other ordinal throws NoWhenBranchMatchedException from inside
            // the click handler.
            switch (mSelectedPlan4.ordinal()) {
                case 2:
                    a = "sub_week";
                    break;
                case 0:
                case 3:
                case 5:
                case 6:
                case 7:
                    a = "sub_year";
                    break;
                case 1:
                case 4:
                case 8:
                    a = "sub_month";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            EventTracker.Companion analytics = EventTracker.Companion;
            String str = this.getReportLayout() + "_onClick";
            String key = "btn_text";
            String value = a;
            Bundle bundle = ParseUtils.bundleOf(key, value);
            bundle.putString("from", this.getReportFrom());
            analytics.logEvent(str, bundle);
        });
        // These three views are bound before any setSelectedPlan call below, which writes to them;
        // calling setSelectedPlan above this point would dereference null fields.
        View viewById59 = this.findViewById(R.id.iv_subscribe_button_text);
        this.tvSubscribeBtnText = (AppCompatTextView)viewById59;
        View viewById60 = this.findViewById(R.id.iv_subscribe_description);
        this.tvSubscribeBtnDescription = (AppCompatTextView)viewById60;
        View viewById61 = this.findViewById(R.id.iv_subscribe_renewal_description);
        this.tvSubscribeRenewalDescription = (AppCompatTextView)viewById61;
        TextView tvSubscribeBtnDescription = this.tvSubscribeBtnDescription;
        // Seeds the description with a fixed price so it has text before SKU details arrive. The
        // listener later replaces it with the store price of the matching yearly SKU.
        String format = this.getString(
                R.string.christmas_promotion_store_btn_subscribe_description,
                new Object[] { this.halloweenDiscount ? "$39.99" : "$59.99" }
        );
        tvSubscribeBtnDescription.setText(format);
        View viewById64 = this.findViewById(R.id.tv_terms_of_service);
        this.tvTos = (AppCompatTextView)viewById64;
        this.tvTos.setOnClickListener(view -> {
            this.launchBrowser(SettingsActivity.URL_TERMS_OF_SERVICE);
        });
        View viewById65 = this.findViewById(R.id.tv_privacy_policy);
        this.tvPp = (AppCompatTextView)viewById65;
        this.tvPp.setOnClickListener(view -> {
            this.launchBrowser(SettingsActivity.URL_PRIVACY_POLICY);
        });
        // Maps a highlighted SKU to the plan to preselect. An unknown SKU, or none at all, falls
        // back to getDefaultPlan.
        String getHighlightSku = this.getHighlightSku();
        if (getHighlightSku != null) {
            switch (getHighlightSku) {
                case "4.99usd_week":
                    this.setSelectedPlan(PlanType.WEEKLY);
                    break;
                case "5.99usd_month_discount":
                    this.setSelectedPlan(PlanType.MONTHLY_XMAS_DISCOUNT);
                    break;
                case "9.99usd_month_discount":
                    this.setSelectedPlan(PlanType.MONTHLY_DISCOUNT);
                    break;
                case "59.99usd_year_discount":
                    this.setSelectedPlan(PlanType.YEARLY_DISCOUNT);
                    break;
                case "39.99usd_year_xmas":
                    this.setSelectedPlan(PlanType.YEARLY_XMAS_DISCOUNT_3999);
                    break;
                case "9.99usd_year_discount":
                    this.setSelectedPlan(PlanType.YEARLY_XMAS_DISCOUNT);
                    break;
                case "39.99usd_year":
                    this.setSelectedPlan(PlanType.YEARLY_DISCOUNT_3999);
                    break;
                default:
                    this.setSelectedPlan(this.getDefaultPlan());
                    break;
            }
        } else {
            this.setSelectedPlan(this.getDefaultPlan());
        }
        PrivacyPolicyDialogFragment.Companion privacyPolicyDialogFragmentCompanion = PrivacyPolicyDialogFragment.Companion;
        // When the dialog is shown, the last-promotion timestamp is written only if the user
        // agrees, together with the agreed flag; otherwise it is written right away. In both paths
        // DataSyncManager is told after the write that shared preferences changed.
        if (privacyPolicyDialogFragmentCompanion.shouldShowPrivacyPolicy(this)) {
            final PrivacyPolicyDialogFragment privacyPolicyDialogFragment = privacyPolicyDialogFragmentCompanion.newInstance();
            privacyPolicyDialogFragment.setOnActionListener(new PrivacyPolicyDialogFragment.OnActionListener() {
                @Override
                public void onPrivacyPolicyClicked() {
                    HalloweenPromotionActivity.this.launchBrowser(SettingsActivity.URL_PRIVACY_POLICY);
                }
                
                @Override
                public void onAgreeClicked() {
                    HighlightPatternPrefs instance = HighlightPatternPrefs.INSTANCE;
                    instance.putBoolean(HalloweenPromotionActivity.this, "prefPrivacyPolicyDialogAgreed", true);
                    instance.putLong(HalloweenPromotionActivity.this, "prefLastChristmasPromotionTimestamp", System.currentTimeMillis());
                    DataSyncManager.INSTANCE.notifyChange(HalloweenPromotionActivity.this, "type_shared_preference");
                }
            });
            final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            String tag = "privacy_policy_dialog";
            privacyPolicyDialogFragment.show(supportFragmentManager, tag);
        }
        else {
            long currentTimeMillis = System.currentTimeMillis();
            // Below API 26 the value goes through PrefsHelper. From 26 on it is written to the
            // app's misc_prefs file through a wrapped SharedPreferences with an asynchronous
            // apply. Both branches use the same key.
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putValue(PrefsHelper.getSharedPreferences("misc_prefs"), "prefLastChristmasPromotionTimestamp", currentTimeMillis);
            }
            else {
                SharedPreferences preferences = PrefsExtensions.wrapPreferences(this.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
                preferences.edit().putLong("prefLastChristmasPromotionTimestamp", currentTimeMillis).apply();
            }
            DataSyncManager.INSTANCE.notifyChange(this, "type_shared_preference");
        }
        // Only the launch-time sources set the shown-at-launch flag. showPromotion passes
        // openscreen, while start passes promotion and so never sets it.
        if ("first_open".equals(getReportFrom()) || "openscreen".equals(getReportFrom())) {
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putValue(PrefsHelper.getSharedPreferences("misc_prefs"), "prefHalloweenPromotionShownWhenLaunchApp", true);
            }
            else {
                SharedPreferences preferences = PrefsExtensions.wrapPreferences(this.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
                preferences.edit().putBoolean("prefHalloweenPromotionShownWhenLaunchApp", true).apply();
            }
        }
        // Re-checks the interval instead of reading halloweenDiscount. Inside it, both title views
        // get the premium text and the date becomes visible; otherwise the layout's own title
        // stays.
        if (HalloweenActivityInterval.Companion.isInHalloweenIAPInterval()) {
            TextView tvTopTitle6 = this.tvTopTitle;
            tvTopTitle6.setText(this.getString(R.string.halloween_promotion_store_premium));
            TextView tvTopTitleShadow2 = this.tvTopTitleShadow;
            tvTopTitleShadow2.setText(this.getString(R.string.halloween_promotion_store_premium));
            AppCompatTextView appCompatTextView2 = this.tvDate;
            appCompatTextView2.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void showGetHintAnimation(int hintNum) {
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Reports the touch before normal dispatch and returns whatever the superclass returns, so
        // touch handling itself is unchanged.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }
    
    /**
     * Logs the call first, then starts nothing for a null intent. Otherwise it passes the intent
     * to BrandSafetyUtils.detectAdClick before starting it from the given activity; finish and
     * start both use it.
     */
    public static void startActivityWithSafeDk(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivity(intent);
    }
    
    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * Opens the Halloween store while the app starts, at most once a launch and only while the
     * store is on. The splash asks on every countdown check, so later calls do nothing.
     */
    public static void showPromotion(Context context) {
        // shouldShowHalloweenStore returns false as written, so this returns here whatever the
        // flag holds.
        if (ignoreShowWhenLaunchApp || !Companion.shouldShowHalloweenStore(context)) {
            return;
        }
        // Set before starting, so a second call during the same launch sees it even if the screen
        // has not appeared yet.
        ignoreShowWhenLaunchApp = true;
        context.startActivity(new Intent(context, HalloweenPromotionActivity.class).putExtra(EXTRA_FROM, "openscreen"));
    }

    /**
     * Opens the Halloween store over the task list, which asked for it with its show-promotion
     * extra; closing the store returns to the list.
     */
    public static void start(Activity activity) {
        // Tags the source as promotion for getReportFrom, so this entry never sets the
        // shown-at-launch flag in setupViews.
        startActivityWithSafeDk(activity, new Intent(activity, HalloweenPromotionActivity.class).putExtra(EXTRA_FROM, "promotion"));
    }

    /**
     * Holds the static check used by showPromotion. Its single instance is created at class load
     * with a null marker, which the constructor ignores.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Reads PaintingConstants.flavor but returns false for every flavor, so showPromotion
         * never reaches startActivity.
         */
        public final boolean shouldShowHalloweenStore(Context context) {
            int flavor = PaintingConstants.flavor;
            return false;
        }
    }
}
