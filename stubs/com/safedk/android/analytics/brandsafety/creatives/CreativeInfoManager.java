// Stand-in for SafeDK's CreativeInfoManager (build-time ad-review instrumentation): counts the video
// completions it is told of, per SDK tag, in memory; sends nothing.
package com.safedk.android.analytics.brandsafety.creatives;

import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public final class CreativeInfoManager {
    private static final Map<String, Integer> completions = new HashMap<>();

    private CreativeInfoManager() {
    }

    public static void onVideoCompleted(String sdk, MediaPlayer player) {
        synchronized (completions) {
            Integer n = completions.get(sdk);
            completions.put(sdk, n == null ? 1 : n + 1);
        }
    }

    /** How many video completions were reported for the SDK tag. */
    public static int getCompletions(String sdk) {
        synchronized (completions) {
            Integer n = completions.get(sdk);
            return n == null ? 0 : n;
        }
    }
}
