// Stand-in for Firebase Crashlytics' SettingsData (not served): the settings read from the settings
// JSON, kept in memory.
package com.google.firebase.crashlytics.internal.settings.model;

public class SettingsData {
    public final long expiresAtMillis;
    public final int settingsVersion;
    public final int cacheDuration;

    public SettingsData(long expiresAtMillis, int settingsVersion, int cacheDuration) {
        this.expiresAtMillis = expiresAtMillis;
        this.settingsVersion = settingsVersion;
        this.cacheDuration = cacheDuration;
    }
}
