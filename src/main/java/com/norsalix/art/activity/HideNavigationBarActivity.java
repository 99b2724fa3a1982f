/*
 * Base activity that keeps the screen immersive, restores application-wide setup if it has been
 * lost, and starts a remote-config fetch whenever the activity stops. onCreate checks
 * PaintingApplication.instance; when it is null, it initialises Firebase, logs the state to
 * Crashlytics, and initialises the shared context and the ad SDKs. The bars are hidden on create
 * and again each time the window regains focus. Every touch is also reported to DetectTouchUtils.
 */
package com.norsalix.art.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixvonix.lib.AppContextHolder;
import com.ixvonix.lib.FirebaseAppWrapper;
import com.ixvonix.lib.PaintingConstants;
import com.norsalix.art.PaintingApplication;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.lang.ref.WeakReference;

public class HideNavigationBarActivity extends AppCompatActivity {
    /**
     * Applies one fixed set of system UI visibility flags to the decor view. It is called again
     * whenever focus returns, because the system can reveal the bars in between.
     */
    public final void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(5894);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        int storeType = PaintingConstants.storeType;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PaintingApplication.Companion companion = PaintingApplication.Companion;
        Application application = getApplication();
        // Re-initialise the application state when the global context has been lost.
        if (PaintingApplication.instance == null) {
            // Runs before the Crashlytics calls, which need the default Firebase app to be set up.
            FirebaseAppWrapper.initializeApp(application.getApplicationContext());
            // The log line records whether the application object is a PaintingApplication
            // ("true") or not ("false"), with both object descriptions.
            if (application instanceof PaintingApplication) {
                PaintingApplication paintingApplication = (PaintingApplication) application;
                FirebaseCrashlytics.getInstance().log(companion.describeApplication(application) + ", true, " + paintingApplication + ", " + companion);
            } else {
                FirebaseCrashlytics.getInstance().log(companion.describeApplication(application) + ", false, " + application + ", " + companion);
            }
            companion.log("GlobalContext is null; set " + application.getClass());
            AppContextHolder.initialize(application.getApplicationContext());
            companion.initAdsContext(application.getApplicationContext());
            companion.initAdsSecondary(application.getApplicationContext());
            companion.initSmaatoSdk(application);
        }
        Context applicationContext = getApplicationContext();
        // Reset on every create, even when the setup above was skipped. A weak reference does not
        // keep the application context alive by itself.
        AppContextHolder.contextRef = new WeakReference<>(applicationContext);
        hideBottomUIMenu();
        int storeType = PaintingConstants.storeType;
    }

    @Override
    public void onStop() {
        super.onStop();
        // A config fetch is requested each time any subclass screen stops.
        FirebaseRemoteConfigManager.Companion.getInstance().fetchConfig();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Only gaining focus hides the bars again; losing focus does nothing.
        if (z) {
            hideBottomUIMenu();
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }
}
