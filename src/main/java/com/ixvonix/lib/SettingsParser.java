/*
 * Converts Crashlytics settings JSON into SettingsData through the cache it holds. The required
 * integer settings_version chooses the transform: 3 selects the version-3 transform and any other
 * value the default one. A missing or non-integer version throws JSONException.
 */
package com.ixvonix.lib;

import com.google.firebase.crashlytics.internal.settings.model.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsParser {

    public final SettingsCache fetcher;

    public SettingsParser(SettingsCache fetcher) {
        this.fetcher = fetcher;
    }

    public SettingsData parse(JSONObject settingsJson) throws JSONException {
        final int settingsVersion = settingsJson.getInt("settings_version");
        return (settingsVersion != 3 ? (new DefaultSettingsTransform()) : (new SettingsV3Transform())).toSettingsData(fetcher, settingsJson);
    }
}
