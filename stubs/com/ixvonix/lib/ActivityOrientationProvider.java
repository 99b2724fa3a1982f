// Stands in for the Smaato SDK's supplier of an activity's current orientation (its internals are not served
// here): the orientation of the activity's configuration.
package com.ixvonix.lib;

import android.app.Activity;
import com.smaato.sdk.core.util.fi.Supplier;

public final class ActivityOrientationProvider implements Supplier<Integer> {
    public final Activity activity;

    public ActivityOrientationProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Integer get() {
        return activity.getResources().getConfiguration().orientation;
    }
}
