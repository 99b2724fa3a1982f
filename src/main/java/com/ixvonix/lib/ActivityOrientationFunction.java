/*
 * Maps an Activity to an orientation by resolving its requested orientation against a provider
 * built on the same activity; it holds no state, so one shared INSTANCE is enough.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.smaato.sdk.core.util.fi.Function;

public final class ActivityOrientationFunction implements Function {
    public static final ActivityOrientationFunction INSTANCE = new ActivityOrientationFunction();

    @Override
    public final Object apply(Object obj) {
        Activity activity = (Activity) obj;
        return ArrayUtils.resolveOrientation(activity.getRequestedOrientation(), new ActivityOrientationProvider(activity));
    }
}
