// Stand-in for SafeDK's Logger (AppLovin's build-time ad-review instrumentation, which has no library to
// depend on): keeps the lines it is given in memory, prints nothing and sends nothing.
package com.safedk.android.utils;

import java.util.ArrayList;
import java.util.List;

public final class Logger {
    private static final int MAX = 200;
    private static final List<String> lines = new ArrayList<>();

    private Logger() {
    }

    public static void d(String message) {
        synchronized (lines) {
            if (lines.size() == MAX) {
                lines.remove(0);
            }
            lines.add(message);
        }
    }

    /** The last lines given to d(), oldest first. */
    public static List<String> getLines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }
}
