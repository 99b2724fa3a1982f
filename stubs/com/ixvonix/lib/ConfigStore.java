// Stand-in for Firebase Remote Config's metadata client, which the code names ConfigStore (firebase-config is
// not served): the preferences file that keeps the fetch settings, and the lock its writers take.
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConfigStore {
    public final Object lock = new Object();
    public final SharedPreferences preferences;

    /** Opens the settings file of the given context; without a context there is none. */
    public ConfigStore(Context context) {
        this.preferences = context == null ? null : context.getSharedPreferences("frc_settings", Context.MODE_PRIVATE);
    }
}
