/*
 * Supplies, on each get call, the value IoUtils.transform builds from the held activity using
 * IoUtils.fromActivity.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.smaato.sdk.core.util.fi.Supplier;

public final class ActivitySupplier2 implements Supplier {

    public final Activity activity;

    @Override
    public final Object get() {
        return IoUtils.transform(activity, IoUtils::fromActivity);
    }

    public ActivitySupplier2(Activity activity) {
        this.activity = activity;
    }
}
