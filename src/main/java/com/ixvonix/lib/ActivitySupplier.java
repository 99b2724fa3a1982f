/*
 * Supplies a value derived from the fixed activity by applying ActivityOrientationFunction to it
 * through ArrayUtils.transform, freshly on each get call.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.smaato.sdk.core.util.fi.Supplier;

public final class ActivitySupplier implements Supplier {
    public final Activity activity;

    public ActivitySupplier(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        return ArrayUtils.transform(activity, ActivityOrientationFunction.INSTANCE);
    }
}
