// Stand-in for the Smaato SDK's orientation manager of its MRAID presenter (com.smaato.sdk.richmedia.mraid.presenter;
// the SDK is not served here): it turns an ad's orientation wishes into the orientation its activity asks for.
package com.smaato.sdk.richmedia.mraid.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;

public final class OrientationManager {
    /** A forced orientation wins; otherwise the screen is locked where it may not turn, and free where it may. */
    public void applyOrientationProperties(Context context, MraidOrientationProperties properties) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if ("portrait".equals(properties.forceOrientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if ("landscape".equals(properties.forceOrientation)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (!properties.allowOrientationChange) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
