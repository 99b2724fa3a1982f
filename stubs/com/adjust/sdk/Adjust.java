// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android, not served here): keeps the
// configuration, session state, events and ad revenue it is given in memory; sends nothing.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    private static final int MAX = 500;
    private static AdjustConfig config;
    private static boolean resumed;
    private static final List<AdjustEvent> events = new ArrayList<>();
    private static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (event == null) {
            return;
        }
        if (events.size() == MAX) {
            events.remove(0);
        }
        events.add(event);
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (adRevenue == null) {
            return;
        }
        if (adRevenues.size() == MAX) {
            adRevenues.remove(0);
        }
        adRevenues.add(adRevenue);
    }

    /** The config given to onCreate, or null. */
    public static synchronized AdjustConfig getConfig() {
        return config;
    }

    /** True between onResume and onPause. */
    public static synchronized boolean isResumed() {
        return resumed;
    }

    /** The events tracked so far, oldest first. */
    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    /** The ad revenue tracked so far, oldest first. */
    public static synchronized List<AdjustAdRevenue> getTrackedAdRevenues() {
        return new ArrayList<>(adRevenues);
    }
}
