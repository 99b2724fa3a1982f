// Stand-in for SafeDK's DetectTouchUtils (build-time ad-review instrumentation): keeps a copy of each
// touch event it is given, with the SDK tag, in memory; sends nothing.
package com.safedk.android.analytics.brandsafety;

import android.util.Pair;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public final class DetectTouchUtils {
    private static final int MAX = 50;
    private static final List<Pair<String, MotionEvent>> touches = new ArrayList<>();

    private DetectTouchUtils() {
    }

    public static void activityOnTouch(String sdk, MotionEvent event) {
        if (event == null) {
            return;
        }
        synchronized (touches) {
            if (touches.size() == MAX) {
                touches.remove(0).second.recycle();
            }
            // the caller's event is recycled by the framework, so a copy is kept
            touches.add(Pair.create(sdk, MotionEvent.obtain(event)));
        }
    }

    /** Copies of the last touch events given to activityOnTouch, each with its SDK tag, oldest first. */
    public static List<Pair<String, MotionEvent>> getTouches() {
        synchronized (touches) {
            return new ArrayList<>(touches);
        }
    }
}
