// Stand-in for the Adjust SDK's AdjustReferrerReceiver (not served here): keeps the install referrers it
// receives in memory; sends nothing.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    private static final List<String> referrers = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            synchronized (referrers) {
                referrers.add(referrer);
            }
        }
    }

    /** The "referrer" extras received so far, oldest first. */
    public static List<String> getReferrers() {
        synchronized (referrers) {
            return new ArrayList<>(referrers);
        }
    }
}
