// Stand-in for Firebase Crashlytics' settings JSON transform (not served): what DefaultSettingsTransform
// and SettingsV3Transform share; SettingsParser picks one of the two by the settings version and reads
// the settings through toSettingsData.
package com.ixvonix.lib;

import com.google.firebase.crashlytics.internal.settings.model.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SettingsTransform implements SettingsParser2 {
    /** The settings the JSON gives, as parse reads them. */
    public SettingsData toSettingsData(SettingsCache settingsCache, JSONObject json) throws JSONException {
        return parse(settingsCache, json);
    }
}
