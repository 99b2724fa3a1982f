// Stand-in for SafeDK's BrandSafetyUtils (build-time ad-review instrumentation): keeps a copy of each
// intent it is shown before an activity starts, with the SDK tag, in memory; sends nothing.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class BrandSafetyUtils {
    private static final int MAX = 100;
    private static final List<Pair<String, Intent>> clicks = new ArrayList<>();

    private BrandSafetyUtils() {
    }

    public static void detectAdClick(Intent intent, String sdk) {
        synchronized (clicks) {
            if (clicks.size() == MAX) {
                clicks.remove(0);
            }
            clicks.add(Pair.create(sdk, intent == null ? null : new Intent(intent)));
        }
    }

    /** The intents given to detectAdClick (copies), each with its SDK tag, oldest first. */
    public static List<Pair<String, Intent>> getClicks() {
        synchronized (clicks) {
            return new ArrayList<>(clicks);
        }
    }
}
