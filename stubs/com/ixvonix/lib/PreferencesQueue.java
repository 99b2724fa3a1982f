// Stand-in for Firebase Messaging's SharedPreferencesQueue (not served): a queue of strings saved in
// preferences under one key, joined by a separator. The queue is reached under two names, queue and items.
package com.ixvonix.lib;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

public class PreferencesQueue {
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;
    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public final ArrayDeque<String> items = queue;

    public PreferencesQueue(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
