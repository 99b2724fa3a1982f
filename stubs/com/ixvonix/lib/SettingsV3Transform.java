// Stand-in for Firebase Crashlytics' settings v3 JSON transform (not served): a v3 file must give its
// cache duration.
package com.ixvonix.lib;

import com.google.firebase.crashlytics.internal.settings.model.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsV3Transform extends SettingsTransform {
    @Override
    public SettingsData parse(SettingsCache settingsCache, JSONObject json) throws JSONException {
        int cacheDuration = json.getInt("cache_duration");
        return new SettingsData(settingsCache.getCurrentTimeMillis() + cacheDuration * 1000L,
                json.getInt("settings_version"), cacheDuration);
    }
}
