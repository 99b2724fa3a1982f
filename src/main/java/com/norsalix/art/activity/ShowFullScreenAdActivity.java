/*
 * Shows a full-screen ad when one is ready and then opens the painting task list, or only finishes
 * when the launching intent has KEY_END_AND_FINISH. Each call picks the ad stack from the
 * remote-config splash ad type: "max_ins_ad" uses AdConfigManager with the "continue" placement,
 * and any other value uses UnlockStateManager with the "splash" placement and the resume ad
 * wrappers. The static isAdClose flag marks whether a shown ad is still open, and onStart, the
 * close callback and onActivityResult read or reset it before calling gotoMain.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvonix.lib.AdConfigManager;
import com.ixvonix.lib.UnlockStateManager;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdShowPolicy;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.PrefsExtensions;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.Objects;

public class ShowFullScreenAdActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);
    public static final int REQUEST_CODE_SHOW_AD = 200;
    public static final String KEY_END_AND_FINISH = "key_end_and_finish";
    /**
     * Starts true so the first onStart shows an ad. Because it is static, every instance shares it
     * and its value outlives this one.
     */
    private static boolean isAdClose = true;

    private final void gotoMain() {
        if (getIntent().hasExtra(KEY_END_AND_FINISH)) {
            BaseActivity.needToRestartSplash = false;
            finish();
            return;
        }

        PaintingTaskListActivity.Companion companion = PaintingTaskListActivity.Companion;
        Context context = this;
        Intent intent = companion.createIntent(context);
        // Copies every extra from the launching intent so the task list receives the same
        // arguments.
        Intent putExtras = intent.putExtras(getIntent());
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(this, putExtras);
        finish();
    }

    private final boolean isAdLoaded() {
        return isUseMaxAd() ? AdConfigManager.INSTANCE.isAdReady("continue") : UnlockStateManager.INSTANCE.hasReadyWrapper(this, BaseActivity.Companion.getResumeAdWrappers());
    }

    private final boolean isUseMaxAd() {
        FirebaseRemoteConfigManager companion = FirebaseRemoteConfigManager.Companion.getInstance();
        return Objects.equals(companion.getSplashAdType(), "max_ins_ad");
    }

    private final void loadAd() {
        if (isUseMaxAd()) {
            PrefsExtensions.loadAdWithDefaults(AdConfigManager.INSTANCE, this, "continue", false, false, 12, null);
        } else {
            UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
            adDispatcher.preloadAds(this, "splash", BaseActivity.Companion.getResumeAdWrappers());
        }
    }

    private final AdManager.AdListener callBack;
    {
        this.callBack = new AdManager.AdListener() {
            @Override
            public void onAdClosed() {
                // The event is ignored if the flag is already true, which happens when onStart has
                // already navigated after returning from the ad.
                if (ShowFullScreenAdActivity.isAdClose) {
                    return;
                }
                ShowFullScreenAdActivity.isAdClose = true;
                gotoMain();
            }
        };
    }

    private final void showAd() {
        if (isAdLoaded()) {
            // Marked open before showing so that onStart and the close callback can tell an ad is
            // on screen.
            isAdClose = false;
            if (isUseMaxAd()) {
                AdConfigManager.INSTANCE.showAd("continue", false, this.callBack);
            } else {
                UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
                adDispatcher.showAdByType(this, "splash", BaseActivity.Companion.getResumeAdWrappers(), this.callBack);
            }
            AdShowPolicy.recordAdShown("ad_splash");
            loadAd();

            // With KEY_END_AND_FINISH this activity finishes as soon as the ad is shown. The later
            // close callback then reaches gotoMain, which with that extra just finishes again.
            if (getIntent().hasExtra(KEY_END_AND_FINISH)) {
                BaseActivity.needToRestartSplash = false;
                finish();
            }
        } else {
            gotoMain();
            BaseActivity.needToRestartSplash = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE_SHOW_AD (200) counts as the ad having closed.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SHOW_AD) {
            isAdClose = true;
            gotoMain();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A false flag here means an ad was shown and this activity is visible again, so the flow
        // moves on instead of showing another ad.
        if (!isAdClose) {
            isAdClose = true;
            gotoMain();
        } else {
            showAd();
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        DetectTouchUtils.activityOnTouch("bolts", ev);
        return super.dispatchTouchEvent(ev);
    }

    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is dropped without starting anything. Otherwise the intent is reported to
        // BrandSafetyUtils before the activity is started.
        if (intent == null) {
            return;
        }

        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivity(intent);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
