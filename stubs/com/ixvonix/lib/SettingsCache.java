// Stand-in for Firebase Crashlytics' CurrentTimeProvider, which the code names SettingsCache (not
// served): tells the time settings expire from.
package com.ixvonix.lib;

public class SettingsCache {
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
