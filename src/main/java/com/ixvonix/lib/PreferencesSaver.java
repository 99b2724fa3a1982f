/*
 * Saves a preference-backed queue of strings as one separator-joined string under the queue's key,
 * when run as a task.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public final class PreferencesSaver implements Runnable {

    @NonNull
    public PreferencesQueue store;

    public PreferencesSaver(@NonNull PreferencesQueue store) {
        this.store = store;
    }

    @Override
    public final void run() {
        PreferencesQueue queue = this.store;
        // Locking on the items list means code that changes the list while holding the same lock
        // cannot alter it during the loop.
        synchronized (queue.items) {
            SharedPreferences.Editor editor = queue.preferences.edit();
            String key = queue.key;
            // Every item is followed by the separator, including the last one.
            StringBuilder builder = new StringBuilder();
            // For example, items ["a", "b"] with separator "," are stored as "a,b,". An empty list
            // stores an empty string.
            for (String item : queue.items) {
                builder.append(item);
                builder.append(queue.separator);
            }
            // commit writes synchronously on the running thread.
            editor.putString(key, builder.toString()).commit();
        }
    }
}
