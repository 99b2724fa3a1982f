// Stand-in for the Facebook SDK's crash shield, which the code names CrashShield: a throwable from a guarded
// object is kept in memory and marks that object, which is then skipped; nothing is reported.
package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class CrashShield {
    private static final Map<Object, Boolean> crashing = Collections.synchronizedMap(new WeakHashMap<>());
    private static final List<Throwable> throwables = new ArrayList<>();

    private CrashShield() {
    }

    public static boolean isCrashingObject(Object o) {
        return crashing.containsKey(o);
    }

    public static void handleThrowable(Throwable t, Object o) {
        crashing.put(o, Boolean.TRUE);
        synchronized (throwables) {
            throwables.add(t);
        }
    }

    /** The throwables handled so far, oldest first. */
    public static List<Throwable> getThrowables() {
        synchronized (throwables) {
            return new ArrayList<>(throwables);
        }
    }
}
