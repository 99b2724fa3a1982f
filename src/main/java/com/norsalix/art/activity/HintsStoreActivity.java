/*
 * Full-screen hints store with a toolbar and a loading overlay. setupViews binds two subscription
 * rows, one 12-hint pack and one watch-ad row to setupPurchaseBtn. showLoading and hideLoading
 * toggle the overlay and its animation. The toolbar's up arrow and the back button both record a
 * cancel and then finish. getOnGetSkuInfoListener returns null, so no price listener is offered
 * for this screen.
 */
package com.norsalix.art.activity;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.LoadingAnimation;
import com.ixvonix.lib.PaintingConstants;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class HintsStoreActivity extends HintsStoreBaseActivity {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private static final String LOG_TAG = HintsStoreActivity.class.getSimpleName();
    public View loadView;
    /**
     * One animation instance is reused across every show and hide.
     */
    private LoadingAnimation loadingAnimation = new LoadingAnimation();

    private static void onToolbarNavigationClick(HintsStoreActivity hintsStoreActivity, View view) {
        hintsStoreActivity.reportCancelBtn();
        hintsStoreActivity.finish();
    }

    public final View getLoadView() {
        // Returns null until setupViews stores the overlay. showLoading and hideLoading
        // dereference it, so they must only run after setupViews.
        return this.loadView;
    }

    @Override
    public void hideLoading() {
        // The overlay is hidden before its animation is stopped.
        getLoadView().setVisibility(View.GONE);
        this.loadingAnimation.stop();
    }

    @Override
    public void onBackPressed() {
        // Unlike the dialog store, back can never be turned off here, and it always records a
        // cancel first.
        reportCancelBtn();
        finish();
    }

    public final void setLoadView(View view) {
        this.loadView = view;
    }

    @Override
    public void setupViews() {
        setContentView(R.layout.activity_hints_store);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View get12HintsView = findViewById(R.id.get_12_hints);
        // Looks up the 5-hint view but keeps no reference to it, so no purchase is attached to
        // that row.
        findViewById(R.id.get_5_hints);
        View get1HintView = findViewById(R.id.get_1_hint);
        View subscribeWeeklyView = findViewById(R.id.subscribe_weekly);
        View subscribeMonthlyView = findViewById(R.id.subscribe_monthly);
        View loadingView = findViewById(R.id.loading);
        setLoadView(loadingView);
        // The overlay consumes touches so that taps cannot reach the purchase rows while a
        // purchase is loading.
        getLoadView().setOnTouchListener((view, event) -> onLoadViewTouch(view, event));
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The up arrow behaves exactly like the back button.
            toolbar.setNavigationOnClickListener(view -> onToolbarNavigationClick(this, view));
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
        int storeMode = PaintingConstants.storeMode;
        // The views are passed without a null check, so the layout must contain all four ids. The
        // subscriptions use "subs", the hint pack uses "inapp", and the watch-ad row passes null
        // for both SKU and type.
        setupPurchaseBtn(subscribeWeeklyView, "4.99usd_week", "subs");
        setupPurchaseBtn(subscribeMonthlyView, "12.99usd_month", "subs");
        setupPurchaseBtn(get12HintsView, "1.99usd_12hints", "inapp");
        setupPurchaseBtn(get1HintView, (String) null, (String) null);
    }

    @Override
    public void showGetHintAnimation(int i) {
    }

    @Override
    public void showLoading() {
        // prepare is called before start on every show.
        getLoadView().setVisibility(View.VISIBLE);
        this.loadingAnimation.prepare(this);
        // prepare receives the activity before start on every show, so each display starts from a
        // freshly prepared animation.
        this.loadingAnimation.start(this);
    }

    // Consumes every touch so the loading overlay blocks the views behind it.
    private static boolean onLoadViewTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Reports each touch under "bolts" before dispatching it normally.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    public HintsStoreBaseActivity.OnGetSkuInfoListener getOnGetSkuInfoListener() {
        // With no listener, prices are never written into this screen's views.
        return null;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    @Override
    public String getReportFrom() {
        return null;
    }

    @Override
    public String getReportLayout() {
        // Report values that identify this store: no source ("from") and the layout name
        // "HintStore".
        return "HintStore";
    }
}
