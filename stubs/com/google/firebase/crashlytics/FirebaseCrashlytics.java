// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served here): keeps the
// exceptions and log lines it is given in memory, so they can be read back; sends nothing.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrashlytics {
    private static final int MAX = 200;
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private final List<Throwable> exceptions = new ArrayList<>();
    private final List<String> logLines = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        synchronized (exceptions) {
            if (exceptions.size() == MAX) {
                exceptions.remove(0);
            }
            exceptions.add(throwable);
        }
    }

    public void log(String message) {
        synchronized (logLines) {
            if (logLines.size() == MAX) {
                logLines.remove(0);
            }
            logLines.add(message);
        }
    }

    /** The exceptions recorded so far, oldest first. */
    public List<Throwable> getRecordedExceptions() {
        synchronized (exceptions) {
            return new ArrayList<>(exceptions);
        }
    }

    /** The lines logged so far, oldest first. */
    public List<String> getLogLines() {
        synchronized (logLines) {
            return new ArrayList<>(logLines);
        }
    }
}
