/*
 * Shows a seasonal subscription offer with weekly, monthly and yearly plan cards, lets the user
 * pick one and hands the choice to the purchase flow of HintsStoreBaseActivity. setupViews binds
 * every view and wires the click handlers, then picks the starting plan from the highlight SKU,
 * and finally either shows a privacy dialog or stores the visit timestamp. Store prices arrive
 * through onGetSkuInfoListener, which writes them into the plan cards. setSelectedPlan switches
 * the cards between their normal and selected looks and stores mSelectedPlan, which the subscribe
 * handler reads. Intent extras built by IntentFactory decide whether back is ignored, which "from"
 * tag analytics events carry, and whether finishing opens the task list.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.coloring.book.paint.by.number.christmas.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvonix.lib.MerchandiseCatalog;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.PrefsHelper;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.PurchaseInfo;
import com.ixvonix.lib.DataSyncManager;
import com.ixvonix.lib.ToastHolder;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.SubscriptionPlan;
import com.ixvonix.lib.SkuInfo;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.FontUtils;
import com.ixvonix.lib.AppConstants;
import com.ixvonix.lib.PaintingConstants;
import com.ixvonix.lib.ParseUtils;
import kotlin.NoWhenBranchMatchedException;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.activity.fragment.PrivacyPolicyDialogFragment;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fills in the hooks of HintsStoreBaseActivity for this offer page: the layout and handlers in
 * setupViews, the report names, the price listener and an empty hint animation. Most view-field
 * reads are guarded, so using a field before setupViews has assigned it throws an
 * uninitialized-property exception instead of a NullPointerException.
 */
public final class ChristmasPromotionActivity extends HintsStoreBaseActivity {
    /**
     * createIntent is static and takes the factory as its first argument, so this shared instance
     * exists only to be passed back in as that argument.
     */
    public static final IntentFactory Companion = new IntentFactory(null);

    /**
     * IntentFactory.createIntent writes these keys and the getters below read them back from
     * getIntent(). If the two sides disagree on a key, the readers silently get their defaults
     * (false or null).
     */
    private static final String EXTRA_DISABLE_BACK = "disable_back";
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_LAUNCH_TASK_LIST_ACTIVITY = "launch_task_list_activity";

    private AppCompatImageView ivCloseBtn;
    private AppCompatTextView tvTopTitle;
    private AppCompatTextView tvTopTitleShadow;
    private View planContentVip;
    private View planContentSvip;
    private View weeklyPlan;
    private View weeklyPlanNormal;
    private View weeklyPlanSelected;
    private AppCompatTextView tvWeeklyPlanPriceNormal;
    private AppCompatTextView tvWeeklyPlanPriceSelected;
    private View yearlyPlan;
    private View yearlyPlanNormal;
    private View yearlyPlanSelected;
    private AppCompatTextView tvYearlyPlanPriceNormal;
    private AppCompatTextView tvYearlyPlanPriceSelected;
    private AppCompatTextView tvYearlyPlanOriginalPriceNormal;
    private AppCompatTextView tvYearlyPlanOriginalPriceSelected;
    private View monthlyPlan;
    private View monthlyPlanNormal;
    private View monthlyPlanSelected;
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
    /**
     * Last plan passed to setSelectedPlan. It is null until setupViews picks the starting plan,
     * and the subscribe handler throws if it is still null when clicked.
     */
    private SubscriptionPlan mSelectedPlan;
    /**
     * Receives a map from SKU string to SkuInfo. Each known SKU has its price copied into both the
     * normal and the selected price views of its card, so the price shows whichever state is
     * visible. SKUs other than the three matched below are skipped. The yearly entry also fills in
     * the struck-through original price and the subscribe description.
     */
    private final HintsStoreBaseActivity.OnGetSkuInfoListener onGetSkuInfoListener = new HintsStoreBaseActivity.OnGetSkuInfoListener() {
        @Override
        public void onSkuInfoReceived(HashMap<String, SkuInfo> map) {
            Intrinsics.checkNotNullParameter(map, "map");
            ChristmasPromotionActivity activity = ChristmasPromotionActivity.this;
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                final String sku = (String) entry.getKey();
                final SkuInfo skuInfo = (SkuInfo) entry.getValue();
                // The case labels are the String.hashCode values of the three SKU strings. The
                // equals check inside each case keeps a different string with the same hash from
                // matching; such a string falls through to break.
                switch (sku.hashCode()) {
                    case -1506692057:
                        if (sku.equals("4.99usd_week")) {
                            // weekly
                            TextView tvWeeklyPlanPriceNormal = activity.tvWeeklyPlanPriceNormal;
                            // If prices arrive before setupViews has bound this view, the check
                            // throws, naming the field.
                            if (tvWeeklyPlanPriceNormal == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvWeeklyPlanPriceNormal");
                                throw null;
                            }
                            tvWeeklyPlanPriceNormal.setText(skuInfo.price);
                            TextView tvWeeklyPlanPriceSelected = activity.tvWeeklyPlanPriceSelected;
                            if (tvWeeklyPlanPriceSelected == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvWeeklyPlanPriceSelected");
                                throw null;
                            }
                            tvWeeklyPlanPriceSelected.setText(skuInfo.price);
                            break;
                        }
                        break;
                    case -111918205:
                        if (sku.equals("89.99usd_year")) {
                            // yearly
                            TextView tvYearlyPlanPriceNormal = activity.tvYearlyPlanPriceNormal;
                            if (tvYearlyPlanPriceNormal == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvYearlyPlanPriceNormal");
                                throw null;
                            }
                            tvYearlyPlanPriceNormal.setText(skuInfo.price);
                            TextView tvYearlyPlanPriceSelected = activity.tvYearlyPlanPriceSelected;
                            if (tvYearlyPlanPriceSelected == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvYearlyPlanPriceSelected");
                                throw null;
                            }
                            tvYearlyPlanPriceSelected.setText(skuInfo.price);
                            // The original price is looked up by the SKU's currency code and shown
                            // on both yearly views. setupViews has already given those views a
                            // strike-through paint.
                            String formattedDiscount = HintsStoreBaseActivity.Companion.getOriginalPrice(activity, skuInfo.priceCurrencyCode);
                            TextView tvYearlyPlanOriginalPriceNormal = activity.tvYearlyPlanOriginalPriceNormal;
                            if (tvYearlyPlanOriginalPriceNormal == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvYearlyPlanOriginalPriceNormal");
                                throw null;
                            }
                            tvYearlyPlanOriginalPriceNormal.setText(formattedDiscount);
                            TextView tvYearlyPlanOriginalPriceSelected = activity.tvYearlyPlanOriginalPriceSelected;
                            if (tvYearlyPlanOriginalPriceSelected == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvYearlyPlanOriginalPriceSelected");
                                throw null;
                            }
                            tvYearlyPlanOriginalPriceSelected.setText(formattedDiscount);
                            TextView tvSubscribeBtnDescription = activity.tvSubscribeBtnDescription;
                            if (tvSubscribeBtnDescription == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeBtnDescription");
                                throw null;
                            }
                            // Replaces the fixed amount that setupViews put into the description
                            // with the store's yearly price, using the same format string. The
                            // text only shows while the yearly plan is selected.
                            tvSubscribeBtnDescription.setText(activity.getString(R.string.christmas_promotion_store_btn_subscribe_description, skuInfo.price));
                            break;
                        }
                        break;
                    case 2112495386:
                        if (sku.equals("12.99usd_month")) {
                            // monthly
                            TextView tvMonthlyPlanPriceNormal = activity.tvMonthlyPlanPriceNormal;
                            if (tvMonthlyPlanPriceNormal == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvMonthlyPlanPriceNormal");
                                throw null;
                            }
                            tvMonthlyPlanPriceNormal.setText(skuInfo.price);
                            TextView tvMonthlyPlanPriceSelected = activity.tvMonthlyPlanPriceSelected;
                            if (tvMonthlyPlanPriceSelected == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvMonthlyPlanPriceSelected");
                                throw null;
                            }
                            tvMonthlyPlanPriceSelected.setText(skuInfo.price);
                            break;
                        }
                        break;
                }
            }
        }
    };

    /**
     * Read fresh from the intent on every back press. A missing extra gives false, so back works
     * by default.
     */
    private final boolean isBackDisabled() {
        return getIntent().getBooleanExtra(EXTRA_DISABLE_BACK, false);
    }

    /**
     * Each plan card holds two overlapping children, a normal look and a selected look. For every
     * card, exactly one of them is made visible: the chosen card shows its selected child and the
     * other two show their normal child. Weekly and monthly share one layout (VIP content, no
     * button description, generic button text). Yearly shows the SVIP content, the button
     * description and the yearly button text. If any view is unbound, the method throws before
     * mSelectedPlan is updated.
     */
    private final void setSelectedPlan(final SubscriptionPlan selectedPlan) {
        switch (selectedPlan) {
            case WEEKLY: {
                View weeklyPlanNormal = this.weeklyPlanNormal;
                if (weeklyPlanNormal == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("weeklyPlanNormal");
                    throw null;
                }
                // 4 is View.INVISIBLE and 0 is View.VISIBLE. INVISIBLE keeps the hidden child's
                // space, so the card size does not change when its selection toggles.
                weeklyPlanNormal.setVisibility(4);
                View weeklyPlanSelected = this.weeklyPlanSelected;
                if (weeklyPlanSelected == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("weeklyPlanSelected");
                    throw null;
                }
                weeklyPlanSelected.setVisibility(0);

                View yearlyPlanNormal = this.yearlyPlanNormal;
                if (yearlyPlanNormal == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yearlyPlanNormal");
                    throw null;
                }
                yearlyPlanNormal.setVisibility(0);
                View yearlyPlanSelected = this.yearlyPlanSelected;
                if (yearlyPlanSelected == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yearlyPlanSelected");
                    throw null;
                }
                yearlyPlanSelected.setVisibility(4);

                View monthlyPlanNormal = this.monthlyPlanNormal;
                if (monthlyPlanNormal == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("monthlyPlanNormal");
                    throw null;
                }
                monthlyPlanNormal.setVisibility(0);
                View monthlyPlanSelected = this.monthlyPlanSelected;
                if (monthlyPlanSelected == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("monthlyPlanSelected");
                    throw null;
                }
                monthlyPlanSelected.setVisibility(4);

                TextView tvSubscribeBtnDescription = this.tvSubscribeBtnDescription;
                if (tvSubscribeBtnDescription == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeBtnDescription");
                    throw null;
                }
                // GONE, not INVISIBLE, so the button takes no room for the price description on
                // non-yearly plans.
                tvSubscribeBtnDescription.setVisibility(View.GONE);
                View planContentVip = this.planContentVip;
                if (planContentVip == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("planContentVip");
                    throw null;
                }
                planContentVip.setVisibility(0);
                View planContentSvip = this.planContentSvip;
                if (planContentSvip == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("planContentSvip");
                    throw null;
                }
                planContentSvip.setVisibility(4);
                TextView tvSubscribeBtnText = this.tvSubscribeBtnText;
                if (tvSubscribeBtnText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeBtnText");
                    throw null;
                }
                tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_btn_subscribe));
                TextView tvSubscribeRenewalDescription = this.tvSubscribeRenewalDescription;
                if (tvSubscribeRenewalDescription == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeRenewalDescription");
                    throw null;
                }
                // The renewal text under the button is chosen per plan and swapped on every
                // selection.
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_weekly);
                break;
            }
            // Same as WEEKLY except that the monthly card is the selected one and the monthly
            // renewal text is used.
            case MONTHLY: {
                View weeklyPlanNormal = this.weeklyPlanNormal;
                if (weeklyPlanNormal == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("weeklyPlanNormal");
                    throw null;
                }
                weeklyPlanNormal.setVisibility(0);
                View weeklyPlanSelected = this.weeklyPlanSelected;
                if (weeklyPlanSelected == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("weeklyPlanSelected");
                    throw null;
                }
                weeklyPlanSelected.setVisibility(4);

                View yearlyPlanNormal = this.yearlyPlanNormal;
                if (yearlyPlanNormal == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yearlyPlanNormal");
                    throw null;
                }
                yearlyPlanNormal.setVisibility(0);
                View yearlyPlanSelected = this.yearlyPlanSelected;
                if (yearlyPlanSelected == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yearlyPlanSelected");
                    throw null;
                }
                yearlyPlanSelected.setVisibility(4);

                View monthlyPlanNormal = this.monthlyPlanNormal;
                if (monthlyPlanNormal == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("monthlyPlanNormal");
                    throw null;
                }
                monthlyPlanNormal.setVisibility(4);
                View monthlyPlanSelected = this.monthlyPlanSelected;
                if (monthlyPlanSelected == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("monthlyPlanSelected");
                    throw null;
                }
                monthlyPlanSelected.setVisibility(0);

                TextView tvSubscribeBtnDescription = this.tvSubscribeBtnDescription;
                if (tvSubscribeBtnDescription == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeBtnDescription");
                    throw null;
                }
                tvSubscribeBtnDescription.setVisibility(View.GONE);
                View planContentVip = this.planContentVip;
                if (planContentVip == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("planContentVip");
                    throw null;
                }
                planContentVip.setVisibility(0);
                View planContentSvip = this.planContentSvip;
                if (planContentSvip == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("planContentSvip");
                    throw null;
                }
                planContentSvip.setVisibility(4);
                TextView tvSubscribeBtnText = this.tvSubscribeBtnText;
                if (tvSubscribeBtnText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeBtnText");
                    throw null;
                }
                tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_btn_subscribe));
                TextView tvSubscribeRenewalDescription = this.tvSubscribeRenewalDescription;
                if (tvSubscribeRenewalDescription == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeRenewalDescription");
                    throw null;
                }
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_monthly);
                break;
            }
            // Only YEARLY makes the subscribe description visible and switches to the SVIP content
            // and the yearly button text.
            case YEARLY: {
                View weeklyPlanNormal = this.weeklyPlanNormal;
                if (weeklyPlanNormal == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("weeklyPlanNormal");
                    throw null;
                }
                weeklyPlanNormal.setVisibility(0);
                View weeklyPlanSelected = this.weeklyPlanSelected;
                if (weeklyPlanSelected == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("weeklyPlanSelected");
                    throw null;
                }
                weeklyPlanSelected.setVisibility(4);

                View yearlyPlanNormal = this.yearlyPlanNormal;
                if (yearlyPlanNormal == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yearlyPlanNormal");
                    throw null;
                }
                yearlyPlanNormal.setVisibility(4);
                View yearlyPlanSelected = this.yearlyPlanSelected;
                if (yearlyPlanSelected == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("yearlyPlanSelected");
                    throw null;
                }
                yearlyPlanSelected.setVisibility(0);

                View monthlyPlanNormal = this.monthlyPlanNormal;
                if (monthlyPlanNormal == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("monthlyPlanNormal");
                    throw null;
                }
                monthlyPlanNormal.setVisibility(0);
                View monthlyPlanSelected = this.monthlyPlanSelected;
                if (monthlyPlanSelected == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("monthlyPlanSelected");
                    throw null;
                }
                monthlyPlanSelected.setVisibility(4);

                TextView tvSubscribeBtnDescription = this.tvSubscribeBtnDescription;
                if (tvSubscribeBtnDescription == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeBtnDescription");
                    throw null;
                }
                tvSubscribeBtnDescription.setVisibility(View.VISIBLE);
                View planContentVip = this.planContentVip;
                if (planContentVip == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("planContentVip");
                    throw null;
                }
                planContentVip.setVisibility(4);
                View planContentSvip = this.planContentSvip;
                if (planContentSvip == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("planContentSvip");
                    throw null;
                }
                planContentSvip.setVisibility(0);
                TextView tvSubscribeBtnText = this.tvSubscribeBtnText;
                if (tvSubscribeBtnText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeBtnText");
                    throw null;
                }
                tvSubscribeBtnText.setText(getString(R.string.christmas_promotion_store_btn_subscribe_year));
                TextView tvSubscribeRenewalDescription = this.tvSubscribeRenewalDescription;
                if (tvSubscribeRenewalDescription == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeRenewalDescription");
                    throw null;
                }
                tvSubscribeRenewalDescription.setText(R.string.promotion_store_subscribe_button_description_yearly);
                break;
            }
        }

        // The three card containers are re-laid out after their children's visibility changes, so
        // each card is measured against its new visible child.
        View weeklyPlan = this.weeklyPlan;
        if (weeklyPlan == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weeklyPlan");
            throw null;
        }
        weeklyPlan.requestLayout();
        View yearlyPlan = this.yearlyPlan;
        if (yearlyPlan == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearlyPlan");
            throw null;
        }
        yearlyPlan.requestLayout();
        View monthlyPlan = this.monthlyPlan;
        if (monthlyPlan == null) {
            Intrinsics.throwUninitializedPropertyAccessException("monthlyPlan");
            throw null;
        }
        monthlyPlan.requestLayout();

        // Stored only after every view update has succeeded. The subscribe handler reads this
        // value to choose the SKU, plan ID and analytics type.
        mSelectedPlan = selectedPlan;
    }

    /**
     * super.finish runs first. Then, if the intent asked for it, PaintingTaskListActivity starts
     * with a copy of all of this screen's extras, including "from" and the highlight SKU. This
     * happens on every exit path that calls finish, including the close button and normal back.
     */
    @Override
    public void finish() {
        PaintingApplication.Companion companion = PaintingApplication.Companion;
        PaintingApplication.Companion sameCompanion = PaintingApplication.Companion;

        super.finish();
        if (getIntent().getBooleanExtra(EXTRA_LAUNCH_TASK_LIST_ACTIVITY, false)) {
            Intent intent = PaintingTaskListActivity.Companion.createIntent(this).putExtras(getIntent());
            startActivityWithSafeDk(this, intent);
        }
    }

    /**
     * Null-safe: if there is no intent or no "from" extra, this returns null, and the click events
     * then carry a null "from" value.
     */
    @Override
    public String getReportFrom() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getStringExtra(EXTRA_FROM);
    }

    /**
     * Used as the event-name prefix, so every click here is logged as "ChristmasPage_onClick" and
     * told apart only by its bundle.
     */
    @Override
    public String getReportLayout() {
        return "ChristmasPage";
    }

    @Override
    public HintsStoreBaseActivity.OnGetSkuInfoListener getOnGetSkuInfoListener() {
        return onGetSkuInfoListener;
    }

    /**
     * When back is disabled, the press is dropped entirely, so the close button is the only way
     * out of this screen.
     */
    @Override
    public void onBackPressed() {
        if (!isBackDisabled()) {
            PaintingApplication.Companion companion = PaintingApplication.Companion;
            PaintingApplication.Companion sameCompanion = PaintingApplication.Companion;
            super.onBackPressed();
        }
    }

    @Override
    public void setupViews() {
        // Order matters: every view is bound before setSelectedPlan runs, because it dereferences
        // all the plan views. The starting plan is chosen only after the subscribe and price views
        // exist.
        setContentView(R.layout.activity_christmas_promotion);

        ivCloseBtn = findViewById(R.id.iv_close_btn);
        // The cancel report is sent before finish, which may then start the task list.
        ivCloseBtn.setOnClickListener(view -> {
            reportCancelBtn();
            finish();
        });

        tvTopTitle = findViewById(R.id.tv_top_title);
        tvTopTitle.setTypeface(FontUtils.create(this, "Exo2-Black.ttf"));
        // Before layout the view's height is 0, so the gradient is built in a posted runnable
        // after layout. It runs top to bottom over the text's real height, and CLAMP repeats the
        // end colors past that height.
        tvTopTitle.post(() -> {
            float yMax = (float) tvTopTitle.getHeight();
            AppConstants constants = AppConstants.INSTANCE;
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, yMax, new int[]{ContextCompat.getColor(this, R.color.promotion_title_text_color_start), ContextCompat.getColor(this, R.color.promotion_title_text_color_end)}, (float[]) null, Shader.TileMode.CLAMP);
            tvTopTitle.getPaint().setShader(linearGradient);
            tvTopTitle.invalidate();
        });

        tvTopTitleShadow = findViewById(R.id.tv_top_title_shadow);
        tvTopTitleShadow.setTypeface(FontUtils.create(this, "Exo2-Black.ttf"));

        planContentVip = findViewById(R.id.cl_plan_content_vip);
        planContentSvip = findViewById(R.id.cl_plan_content_svip);

        weeklyPlan = findViewById(R.id.layout_plan_week);
        // The three plan layouts reuse the same child IDs (tv_price_normal, tv_price_selected and
        // so on). Each lookup is scoped to its own container so that each card gets its own views.
        weeklyPlanNormal = weeklyPlan.findViewById(R.id.cl_week_normal);
        weeklyPlanSelected = weeklyPlan.findViewById(R.id.cl_week_selected);
        tvWeeklyPlanPriceNormal = weeklyPlan.findViewById(R.id.tv_price_normal);
        tvWeeklyPlanPriceSelected = weeklyPlan.findViewById(R.id.tv_price_selected);
        // Selects the plan first and then logs a click event. btn_text is "week" here, "year" and
        // "month" in the other two cards, and each event also carries the "from" tag.
        weeklyPlan.setOnClickListener(view -> {
            setSelectedPlan(SubscriptionPlan.WEEKLY);
            Bundle bundle = ParseUtils.createBundle("btn_text", "week");
            bundle.putString(EXTRA_FROM, getReportFrom());
            EventTracker.Companion.logEvent(Intrinsics.stringPlus(getReportLayout(), "_onClick"), bundle);
        });

        yearlyPlan = findViewById(R.id.layout_plan_year);
        yearlyPlanNormal = yearlyPlan.findViewById(R.id.cl_year_normal);
        yearlyPlanSelected = yearlyPlan.findViewById(R.id.cl_year_selected);
        tvYearlyPlanPriceNormal = yearlyPlan.findViewById(R.id.tv_price_normal);
        tvYearlyPlanPriceSelected = yearlyPlan.findViewById(R.id.tv_price_selected);
        tvYearlyPlanOriginalPriceNormal = yearlyPlan.findViewById(R.id.tv_original_price_normal);
        tvYearlyPlanOriginalPriceSelected = yearlyPlan.findViewById(R.id.tv_original_price_selected);
        yearlyPlan.setOnClickListener(view -> {
            setSelectedPlan(SubscriptionPlan.YEARLY);
            Bundle bundle = ParseUtils.createBundle("btn_text", "year");
            bundle.putString(EXTRA_FROM, getReportFrom());
            EventTracker.Companion.logEvent(Intrinsics.stringPlus(getReportLayout(), "_onClick"), bundle);
        });
        AppCompatTextView appCompatTextView = tvYearlyPlanOriginalPriceSelected;
        if (appCompatTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvYearlyPlanOriginalPriceSelected");
            throw null;
        }
        // 16 is Paint.STRIKE_THRU_TEXT_FLAG. setFlags replaces the paint's whole flag set with
        // this one flag instead of adding it to the existing flags.
        appCompatTextView.getPaint().setFlags(16);
        AppCompatTextView appCompatTextView2 = this.tvYearlyPlanOriginalPriceNormal;
        if (appCompatTextView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvYearlyPlanOriginalPriceNormal");
            throw null;
        }
        appCompatTextView2.getPaint().setFlags(16);

        monthlyPlan = findViewById(R.id.layout_plan_month);
        monthlyPlanNormal = monthlyPlan.findViewById(R.id.cl_month_normal);
        monthlyPlanSelected = monthlyPlan.findViewById(R.id.cl_month_selected);
        tvMonthlyPlanPriceNormal = monthlyPlan.findViewById(R.id.tv_price_normal);
        tvMonthlyPlanPriceSelected = monthlyPlan.findViewById(R.id.tv_price_selected);
        monthlyPlan.setOnClickListener(view -> {
            setSelectedPlan(SubscriptionPlan.MONTHLY);
            Bundle bundle = ParseUtils.createBundle("btn_text", "month");
            bundle.putString(EXTRA_FROM, getReportFrom());
            EventTracker.Companion.logEvent(Intrinsics.stringPlus(getReportLayout(), "_onClick"), bundle);
        });

        subscribeBtn = findViewById(R.id.cl_subscribe_button);
        subscribeBtn.setOnClickListener(view -> {
            // While purchase info is still being prepared, a tap does nothing and logs nothing.
            // When a purchase is already in progress, the purchase step is skipped but the click
            // is still logged below. A SKU with no entry in MerchandiseCatalog also skips the
            // purchase and still logs.
            if (isPreparingPurchaseInfo()) {
                return;
            }
            if (!isPurchasingInProgress()) {
                SubscriptionPlan subscriptionPlan = mSelectedPlan;
                if (subscriptionPlan == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSelectedPlan");
                    throw null;
                }
                Merchandise merchandise = MerchandiseCatalog.findMerchandise(subscriptionPlan.sku);
                if (merchandise != null) {
                    SubscriptionPlan subscriptionPlan2 = mSelectedPlan;
                    if (subscriptionPlan2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSelectedPlan");
                        throw null;
                    }
                    String sku = subscriptionPlan2.sku;
                    SubscriptionPlan subscriptionPlan3 = mSelectedPlan;
                    if (subscriptionPlan3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSelectedPlan");
                        throw null;
                    }
                    String planId = subscriptionPlan3.planId;
                    // Passes the selected plan's SKU, its plan ID and the catalog entry to the
                    // base activity's purchase handling.
                    notifySkuPurchased(new PurchaseInfo(sku, planId, merchandise));
                }
            }
            SubscriptionPlan subscriptionPlan4 = mSelectedPlan;
            if (subscriptionPlan4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSelectedPlan");
                throw null;
            }
            // Ordinals not listed under year or week keep this default. For example, an ordinal of
            // 1 logs "sub_month" and an ordinal of 2 logs "sub_week"; an ordinal outside 0 to 8
            // throws.
            String subType = "sub_month";
            // plan ordinals reported as yearly, monthly or weekly subscriptions
            switch (subscriptionPlan4.ordinal()) {
                case 0:
                case 3:
                case 5:
                case 6:
                case 7:
                    subType = "sub_year";
                    break;
                case 1:
                case 4:
                case 8:
                    break;
                case 2:
                    subType = "sub_week";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            Bundle bundle = ParseUtils.createBundle("btn_text", subType);
            bundle.putString(EXTRA_FROM, getReportFrom());
            EventTracker.Companion.logEvent(Intrinsics.stringPlus(getReportLayout(), "_onClick"), bundle);
        });
        tvSubscribeBtnText = findViewById(R.id.iv_subscribe_button_text);
        tvSubscribeBtnDescription = findViewById(R.id.iv_subscribe_description);
        tvSubscribeRenewalDescription = findViewById(R.id.iv_subscribe_renewal_description);
        AppCompatTextView appCompatTextView3 = tvSubscribeBtnDescription;
        if (appCompatTextView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvSubscribeBtnDescription");
            throw null;
        }
        // The description starts with this fixed amount and keeps it until the yearly SkuInfo
        // reaches the listener, which rewrites it with the store price.
        appCompatTextView3.setText(getString(R.string.christmas_promotion_store_btn_subscribe_description, "$59.99"));

        tvTos = findViewById(R.id.tv_terms_of_service);
        // If no app can handle ACTION_VIEW for the link, the ActivityNotFoundException is caught
        // and a short toast is shown instead.
        tvTos.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(SettingsActivity.URL_TERMS_OF_SERVICE));
                startActivityWithSafeDk(this, intent);
            } catch (ActivityNotFoundException e) {
                ToastHolder.instance.makeText(this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show();
            }
        });

        tvPp = findViewById(R.id.tv_privacy_policy);
        tvPp.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(SettingsActivity.URL_PRIVACY_POLICY));
                startActivityWithSafeDk(this, intent);
            } catch (ActivityNotFoundException e) {
                ToastHolder.instance.makeText(this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show();
            }
        });

        // Picks the starting plan from the highlight SKU. For example, "4.99usd_week" selects
        // WEEKLY, while null or any SKU not listed selects YEARLY.
        String sku = getHighlightSku();
        if (sku != null) {
            switch(sku) {
                case "89.99usd_year":
                    setSelectedPlan(SubscriptionPlan.YEARLY);
                    break;
                case "4.99usd_week":
                    setSelectedPlan(SubscriptionPlan.WEEKLY);
                    break;
                case "12.99usd_month":
                    setSelectedPlan(SubscriptionPlan.MONTHLY);
                    break;
                default:
                    setSelectedPlan(SubscriptionPlan.YEARLY);
                    break;
            }
        } else {
            setSelectedPlan(SubscriptionPlan.YEARLY);
        }

        PrivacyPolicyDialogFragment.Companion companion = PrivacyPolicyDialogFragment.Companion;
        // When the privacy dialog is shown, the promotion timestamp is written only if the user
        // taps agree. Otherwise it is written right away in the else branch. Either way the same
        // key ends up holding the time.
        if (companion.shouldShowPrivacyPolicy(this)) {
            PrivacyPolicyDialogFragment dialogFragment = companion.newInstance();
            dialogFragment.setOnActionListener(new PrivacyPolicyDialogFragment.OnActionListener() {
                @Override
                public void onPrivacyPolicyClicked() {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(SettingsActivity.URL_PRIVACY_POLICY));
                        startActivityWithSafeDk(ChristmasPromotionActivity.this, intent);
                    } catch (ActivityNotFoundException e) {
                        ToastHolder.instance.makeText(ChristmasPromotionActivity.this, R.string.toast_message_no_browser, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onAgreeClicked() {
                    HighlightPatternPrefs prefs = HighlightPatternPrefs.INSTANCE;
                    // The agreed flag and the timestamp are both written through
                    // HighlightPatternPrefs before the sync report, so the report follows the new
                    // values.
                    prefs.putBoolean(ChristmasPromotionActivity.this, "prefPrivacyPolicyDialogAgreed", true);
                    prefs.putLong(ChristmasPromotionActivity.this, "prefLastChristmasPromotionTimestamp", System.currentTimeMillis());
                    DataSyncManager.INSTANCE.reportSource(ChristmasPromotionActivity.this, "type_shared_preference");
                }
            });
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
            // The dialog is shown under this tag through the support fragment manager.
            dialogFragment.show(supportFragmentManager, "privacy_policy_dialog");
        } else {
            // Below API 26 the time goes through PrefsHelper into "misc_prefs". From API 26 on,
            // the app-context "misc_prefs" file (mode 0, which is MODE_PRIVATE) is wrapped and
            // written with apply, which saves to disk in the background. Both paths store the same
            // key and the same millisecond timestamp.
            long timestamp = System.currentTimeMillis();
            Intrinsics.checkNotNullParameter(this, "context");
            Intrinsics.checkNotNullParameter("prefLastChristmasPromotionTimestamp", "key");
            if (Build.VERSION.SDK_INT < 26) {
                PrefsHelper.putLong(PrefsHelper.getPrefs("misc_prefs"), "prefLastChristmasPromotionTimestamp", timestamp);
            } else {
                SharedPreferences wrapPrefs = PrefsExtensions.wrapPrefs(getApplicationContext().getSharedPreferences("misc_prefs", 0));
                Intrinsics.checkNotNullExpressionValue(wrapPrefs, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                wrapPrefs.edit().putLong("prefLastChristmasPromotionTimestamp", timestamp).apply();
            }
            // Reported after the write has been queued, matching the order used in the agree path.
            DataSyncManager.INSTANCE.reportSource(this, "type_shared_preference");
        }
    }

    // Starts the activity through SafeDK's ad-click detection; a null intent is ignored.
    public static void startActivityWithSafeDk(Activity activity, Intent intent) {
        // Logged before the null check, so calls with a null intent are logged too.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // The intent goes to detectAdClick before it is started. startActivity can still throw
        // ActivityNotFoundException, which the link handlers catch.
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivity(intent);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch event is passed to DetectTouchUtils first, then dispatched as usual, and the
        // normal dispatch result is returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void showGetHintAnimation(int numAdded) {
    }

    /**
     * Builds the launch intent for this screen from explicit arguments plus a bitmask that selects
     * default values.
     */
    public static final class IntentFactory {
        public IntentFactory(DefaultConstructorMarker marker) {
        }

        // mask bits select defaults: 8 highlightSku, 0x10 launchTaskListActivity, 0x20 extras, 0x40 from
        public static Intent createIntent(IntentFactory factory, Context context, boolean immediateResult, boolean disableBack, String highlightSku, boolean launchTaskListActivity, Intent extras, String from, int mask) {
            if ((mask & 8) != 0) {
                highlightSku = null;
            }
            if ((mask & 0x10) != 0) {
                launchTaskListActivity = false;
            }
            if ((mask & 0x20) != 0) {
                extras = null;
            }
            if ((mask & 0x40) != 0) {
                from = "vip";
            }
            Intrinsics.checkNotNullParameter(context, "context");
            // Checked after the default is applied, so a null from throws unless bit 0x40 is set.
            Intrinsics.checkNotNullParameter(from, "from");
            int storeType = PaintingConstants.storeType;
            Intent intent = new Intent(context, (Class<?>) ChristmasPromotionActivity.class);
            intent.putExtra("immediate_result", immediateResult);
            intent.putExtra(ChristmasPromotionActivity.EXTRA_DISABLE_BACK, disableBack);
            intent.putExtra(ChristmasPromotionActivity.EXTRA_FROM, from);
            intent.putExtra(ChristmasPromotionActivity.EXTRA_LAUNCH_TASK_LIST_ACTIVITY, launchTaskListActivity);
            // The highlight SKU extra is written only when there is one, so a null never replaces
            // an earlier value.
            if (highlightSku != null) {
                intent.putExtra("highlight_sku", highlightSku);
            }
            // Extras are copied last, so any key they share with the values above, such as "from"
            // or "disable_back", overrides the value from the arguments.
            if (extras != null) {
                intent.putExtras(extras);
            }
            return intent;
        }
    }
}
