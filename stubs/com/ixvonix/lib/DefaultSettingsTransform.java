// Stand-in for Firebase Crashlytics' default settings JSON transform (not served): reads the version
// and cache duration (3600 s when absent).
package com.ixvonix.lib;

import com.google.firebase.crashlytics.internal.settings.model.SettingsData;

import org.json.JSONObject;

public class DefaultSettingsTransform extends SettingsTransform {
    @Override
    public SettingsData parse(SettingsCache settingsCache, JSONObject json) {
        int cacheDuration = json.optInt("cache_duration", 3600);
        return new SettingsData(settingsCache.getCurrentTimeMillis() + cacheDuration * 1000L,
                json.optInt("settings_version", 0), cacheDuration);
    }
}
