package com.ixvonix.lib;

import com.google.firebase.crashlytics.internal.settings.model.SettingsData;

import org.json.JSONException;
import org.json.JSONObject;

/** Defines an interface for a settings parser. */
public interface SettingsParser2 {
  /**
   * Parses the given JSONObject and returns a SettingsData instance.
   *
   * @throws JSONException if there is an error parsing JSON.
   */
  public SettingsData parse(SettingsCache settingsCache, JSONObject json) throws JSONException;
}
