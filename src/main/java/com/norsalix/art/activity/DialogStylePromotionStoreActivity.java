/*
 * Shows a dialog-style store that offers a weekly subscription, 12 and 50 hint packs, unlimited
 * hints, a hint for watching an ad, and ad removal. setupViews finds every view by its resource
 * name and gives each purchase row to setupPurchaseBtn with a SKU and a billing type. The listener
 * returned by getOnGetSkuInfoListener writes prices into the matching text views when a map of SKU
 * to SkuInfo arrives. Intent extras control two behaviours: one turns off the back button, and
 * another makes finish open the task list activity with the same extras. Touches and activity
 * starts are reported through SafeDK helpers.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.MerchandiseCatalog;
import com.ixvonix.lib.SkuConfig;
import com.ixvonix.lib.SkuInfo;
import com.ixvonix.lib.PurchaseInfo;
import com.ixvonix.lib.ToastHolder;
import com.norsalix.art.PaintingApplication;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public final class DialogStylePromotionStoreActivity extends HintsStoreBaseActivity {
    /**
     * Keys for the intent extras read by isBackDisabled and finish. EXTRA_FROM is the same key as
     * the literal "from" read in getReportFrom.
     */
    private static final String EXTRA_DISABLE_BACK = "disable_back";
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_LAUNCH_TASK_LIST_ACTIVITY = "launch_task_list_activity";

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private ConstraintLayout cl12Hints;
    private ConstraintLayout cl50Hints;
    private ConstraintLayout clHintByAd;
    private ConstraintLayout clRemoveAd;
    private ConstraintLayout clSubscription;
    private ConstraintLayout clUnlimitedHints;
    private AppCompatImageView ivCloseBtn;
    private AppCompatTextView tv12HintsPrice;
    private AppCompatTextView tv50HintsPrice;
    private AppCompatTextView tvPp;
    private AppCompatTextView tvRemoveAdPrice;
    private AppCompatTextView tvTos;
    private AppCompatTextView tvUnlimitedHintsPrice;
    private AppCompatTextView tvWeekSubscriptionPrice;
    /**
     * Matches each map key against known SKUs and ignores any SKU it does not recognise. Every
     * view is null-checked, because it stays null until setupViews runs or when its layout name is
     * missing. For example, the entry ("1.99usd_12hints", price "$1.99") sets the 12-hint label to
     * "$1.99" exactly as given.
     */
    private final HintsStoreBaseActivity.OnGetSkuInfoListener onGetSkuInfoListener = new HintsStoreBaseActivity.OnGetSkuInfoListener() {
        @Override
        public void onSkuInfoReceived(HashMap<String, SkuInfo> map) {
            DialogStylePromotionStoreActivity dialogStylePromotionStoreActivity = DialogStylePromotionStoreActivity.this;
            for (Map.Entry<String, SkuInfo> entry : map.entrySet()) {
                String sku = entry.getKey();
                SkuInfo skuInfo = entry.getValue();
                if (Intrinsics.areEqual(sku, "4.99usd_week")) {
                    AppCompatTextView priceView = dialogStylePromotionStoreActivity.tvWeekSubscriptionPrice;
                    if (priceView != null) {
                        // The weekly price is the only one passed through a format string
                        // resource; all other rows show the raw price text.
                        priceView.setText(dialogStylePromotionStoreActivity.getString(R.string.price_per_week, skuInfo.price));
                    }
                } else if (Intrinsics.areEqual(sku, "1.99usd_12hints")) {
                    AppCompatTextView priceView = dialogStylePromotionStoreActivity.tv12HintsPrice;
                    if (priceView != null) {
                        priceView.setText(skuInfo.price);
                    }
                } else if (Intrinsics.areEqual(sku, "5.99usd_50hints")) {
                    AppCompatTextView priceView = dialogStylePromotionStoreActivity.tv50HintsPrice;
                    if (priceView != null) {
                        priceView.setText(skuInfo.price);
                    }
                } else {
                    // Four unlimited-hint SKUs all feed the single unlimited price view. For
                    // example, "6.99usd_unlimitedhints_xmas" falls to the default branch, areEqual
                    // returns true, and the unlimited label is set. The unlimited check runs
                    // before the remove-ad comparison, so if getRemoveAdSku returned one of these
                    // SKUs, only the unlimited label would change.
                    boolean isUnlimitedHints;
                    switch (sku) {
                        case "3.99usd_unlimitedhints":
                        case "9.99usd_unlimitedhints":
                        case "4.99usd_unlimitedhint":
                            isUnlimitedHints = true;
                            break;
                        default:
                            isUnlimitedHints = Intrinsics.areEqual(sku, "6.99usd_unlimitedhints_xmas");
                            break;
                    }
                    if (isUnlimitedHints) {
                        AppCompatTextView priceView = dialogStylePromotionStoreActivity.tvUnlimitedHintsPrice;
                        if (priceView != null) {
                            priceView.setText(skuInfo.price);
                        }
                    } else if (Intrinsics.areEqual(sku, SkuConfig.getRemoveAdSku())) {
                        AppCompatTextView priceView = dialogStylePromotionStoreActivity.tvRemoveAdPrice;
                        if (priceView != null) {
                            priceView.setText(skuInfo.price);
                        }
                    }
                }
            }
        }
    };

    /**
     * Logs the call and returns silently when the intent is null. Otherwise it reports the intent
     * to BrandSafetyUtils under the tag "bolts" and then starts it. An ActivityNotFoundException
     * from startActivity reaches the caller, and the link click handlers catch it.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivity(intent);
    }

    /**
     * Returns false when the extra is absent, so back works by default.
     */
    private final boolean isBackDisabled() {
        return getIntent().getBooleanExtra(EXTRA_DISABLE_BACK, false);
    }

    @Override
    public void finish() {
        PaintingApplication.Companion companion = PaintingApplication.Companion;
        // The parent finish runs first; the optional follow-up launch happens afterwards.
        // putExtras copies every extra of this intent onto the task list intent, including "from"
        // and the two boolean flags.
        super.finish();
        if (getIntent().getBooleanExtra(EXTRA_LAUNCH_TASK_LIST_ACTIVITY, false)) {
            Activity activity = this;
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, PaintingTaskListActivity.Companion.createIntent(activity).putExtras(getIntent()));
        }
    }

    @Override
    public HintsStoreBaseActivity.OnGetSkuInfoListener getOnGetSkuInfoListener() {
        return this.onGetSkuInfoListener;
    }

    @Override
    public String getReportFrom() {
        Intent intent = getIntent();
        // Returns null when there is no intent or no "from" extra.
        return intent != null ? intent.getStringExtra("from") : null;
    }

    @Override
    public String getReportLayout() {
        return "ChristmasPage";
    }

    @Override
    public void onBackPressed() {
        // When the disable-back extra is true, the press is dropped entirely: the parent handler
        // never runs and the screen stays open.
        if (!isBackDisabled()) {
            PaintingApplication.Companion companion = PaintingApplication.Companion;
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations turns off the transition animation each time the screen
        // pauses.
        overridePendingTransition(0, 0);
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_dialog_style_promotion_store);
        // Each view is found from its name at run time. A name missing from the layout or
        // resources gives an id that matches no view, so the field stays null; every later use
        // checks for null.
        this.clSubscription = (ConstraintLayout) findViewById(getResources().getIdentifier("cl_subscription", "id", getPackageName()));
        this.cl12Hints = (ConstraintLayout) findViewById(getResources().getIdentifier("cl_12_hint", "id", getPackageName()));
        this.cl50Hints = (ConstraintLayout) findViewById(getResources().getIdentifier("cl_50_hint", "id", getPackageName()));
        this.clUnlimitedHints = (ConstraintLayout) findViewById(getResources().getIdentifier("cl_unlimited_hint", "id", getPackageName()));
        this.clHintByAd = (ConstraintLayout) findViewById(getResources().getIdentifier("cl_hint_by_ad", "id", getPackageName()));
        this.clRemoveAd = (ConstraintLayout) findViewById(getResources().getIdentifier("cl_remove_ads", "id", getPackageName()));
        this.tvWeekSubscriptionPrice = (AppCompatTextView) findViewById(getResources().getIdentifier("tv_week_subscription_price", "id", getPackageName()));
        this.tv12HintsPrice = (AppCompatTextView) findViewById(getResources().getIdentifier("tv_12_hints_price", "id", getPackageName()));
        this.tv50HintsPrice = (AppCompatTextView) findViewById(getResources().getIdentifier("tv_50_hints_price", "id", getPackageName()));
        this.tvUnlimitedHintsPrice = (AppCompatTextView) findViewById(getResources().getIdentifier("tv_unlimited_hints_price", "id", getPackageName()));
        this.tvRemoveAdPrice = (AppCompatTextView) findViewById(getResources().getIdentifier("tv_remove_ad_price", "id", getPackageName()));
        this.ivCloseBtn = (AppCompatImageView) findViewById(getResources().getIdentifier("iv_close_btn", "id", getPackageName()));
        this.tvTos = (AppCompatTextView) findViewById(getResources().getIdentifier("tv_terms_of_service", "id", getPackageName()));
        this.tvPp = (AppCompatTextView) findViewById(getResources().getIdentifier("tv_private_policy", "id", getPackageName()));
        AppCompatImageView closeButton = this.ivCloseBtn;
        if (closeButton != null) {
            closeButton.setOnClickListener(view -> onCloseBtnClick(this, view));
        }
        // Each row is wired only if its container was found. The type is "subs" for the weekly
        // subscription and "inapp" for one-time items.
        ConstraintLayout subscriptionView = this.clSubscription;
        if (subscriptionView != null) {
            setupPurchaseBtn(subscriptionView, "4.99usd_week", "subs");
        }
        ConstraintLayout twelveHintsView = this.cl12Hints;
        if (twelveHintsView != null) {
            setupPurchaseBtn(twelveHintsView, "1.99usd_12hints", "inapp");
        }
        ConstraintLayout fiftyHintsView = this.cl50Hints;
        if (fiftyHintsView != null) {
            setupPurchaseBtn(fiftyHintsView, "5.99usd_50hints", "inapp");
        }
        ConstraintLayout unlimitedHintsView = this.clUnlimitedHints;
        if (unlimitedHintsView != null) {
            // This row buys "9.99usd_unlimitedhints", although the price listener accepts four
            // different unlimited SKUs for its label.
            setupPurchaseBtn(unlimitedHintsView, "9.99usd_unlimitedhints", "inapp");
        }
        ConstraintLayout hintByAdView = this.clHintByAd;
        if (hintByAdView != null) {
            // The watch-ad row passes null for both SKU and type, unlike the paid rows.
            setupPurchaseBtn(hintByAdView, (String) null, (String) null);
        }
        ConstraintLayout removeAdView = this.clRemoveAd;
        if (removeAdView != null) {
            // The remove-ad SKU comes from SkuConfig here and again in the price listener, so both
            // places use the same value.
            setupPurchaseBtn(removeAdView, SkuConfig.getRemoveAdSku(), "inapp");
        }
        TextView termsView = this.tvTos;
        if (termsView != null) {
            termsView.setOnClickListener(view -> onTermsOfServiceClick(this, view));
        }
        TextView privacyView = this.tvPp;
        if (privacyView != null) {
            privacyView.setOnClickListener(view -> onPrivacyPolicyClick(this, view));
        }
    }

    /**
     * Records the cancel before finishing, so the finish override's task-list launch also applies
     * when the user closes the dialog.
     */
    private static void onCloseBtnClick(DialogStylePromotionStoreActivity dialogStylePromotionStoreActivity, View view) {
        dialogStylePromotionStoreActivity.reportCancelBtn();
        dialogStylePromotionStoreActivity.finish();
    }

    /**
     * Opens the privacy policy URL with a VIEW intent. If no app can handle it, the
     * ActivityNotFoundException is caught and a "no browser" toast appears instead of a crash.
     */
    private static void onPrivacyPolicyClick(DialogStylePromotionStoreActivity dialogStylePromotionStoreActivity, View view) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(SettingsActivity.URL_PRIVACY_POLICY));
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(dialogStylePromotionStoreActivity, intent);
        } catch (ActivityNotFoundException e) {
            ToastHolder.Companion.makeText(dialogStylePromotionStoreActivity, R.string.toast_message_no_browser, 0).show();
        }
    }

    /**
     * Same flow as the privacy link, but with the terms-of-service URL.
     */
    private static void onTermsOfServiceClick(DialogStylePromotionStoreActivity dialogStylePromotionStoreActivity, View view) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(SettingsActivity.URL_TERMS_OF_SERVICE));
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(dialogStylePromotionStoreActivity, intent);
        } catch (ActivityNotFoundException e) {
            ToastHolder.Companion.makeText(dialogStylePromotionStoreActivity, R.string.toast_message_no_browser, 0).show();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    public void showGetHintAnimation(int i) {
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
