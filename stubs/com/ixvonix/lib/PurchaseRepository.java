// Stand-in for Firebase Remote Config's FirebaseRemoteConfig, which the code names PurchaseRepository
// (com.google.firebase:firebase-config is not served, and no config server is here): it answers with the
// defaults the app sets; fetch and activate complete at once, with nothing new to activate.
package com.ixvonix.lib;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PurchaseRepository {
    /** No value: neither a default nor a fetched one. */
    public static final int VALUE_SOURCE_STATIC = 0;
    /** The value is a default set by the app. */
    public static final int VALUE_SOURCE_DEFAULT = 1;
    /** The value was fetched; the stand-in never has such a value. */
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static PurchaseRepository instance;

    /** The fetched-config cache and the executor that Remote Config's activate step uses (nothing is fetched here). */
    public final h01 cache = new h01();
    public final java.util.concurrent.Executor executor = Runnable::run;
    /** Where Remote Config's fetch settings are written (FetchConfigWriter); the app keeps them in configSettings. */
    public final ConfigStore configStore = new ConfigStore(AppContextHolder.getContext());

    private final Map<String, String> defaults = new HashMap<>();
    private FetchConfigSettings configSettings;

    private PurchaseRepository() {
    }

    public static synchronized PurchaseRepository getInstance() {
        if (instance == null) {
            instance = new PurchaseRepository();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FetchConfigSettings settings) {
        synchronized (this) {
            configSettings = settings;
        }
        return Tasks.forResult(null);
    }

    /** Replaces the defaults; each value is kept as its text, and null values are left out. */
    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            defaults.clear();
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (e.getValue() != null) {
                    defaults.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return Tasks.forResult(null);
    }

    /** Completes at once; true would mean fetched values were activated, and none ever are. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public Value getValue(String key) {
        synchronized (defaults) {
            String text = defaults.get(key);
            return text == null ? new Value("", VALUE_SOURCE_STATIC) : new Value(text, VALUE_SOURCE_DEFAULT);
        }
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    /** False where the value is missing or not a boolean. */
    public boolean getBoolean(String key) {
        try {
            return getValue(key).asBoolean();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** 0 where the value is missing or not a whole number. */
    public long getLong(String key) {
        try {
            return getValue(key).asLong();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    /** The settings last given to setConfigSettingsAsync. */
    public synchronized FetchConfigSettings getConfigSettings() {
        return configSettings;
    }

    /** One config value: its text, and where it came from (a VALUE_SOURCE_ constant). */
    public static final class Value {
        private final String text;
        private final int source;

        Value(String text, int source) {
            this.text = text;
            this.source = source;
        }

        public int getSource() {
            return source;
        }

        public String asString() {
            return text;
        }

        /** Throws IllegalArgumentException where the text is no boolean. */
        public boolean asBoolean() {
            if (source == VALUE_SOURCE_STATIC) {
                return false;
            }
            switch (text.trim().toLowerCase(Locale.US)) {
                case "true": case "1": case "on": case "yes":
                    return true;
                case "false": case "0": case "off": case "no": case "":
                    return false;
                default:
                    throw new IllegalArgumentException("not a boolean: " + text);
            }
        }

        /** Throws IllegalArgumentException (NumberFormatException) where the text is no whole number. */
        public long asLong() {
            return source == VALUE_SOURCE_STATIC ? 0L : Long.parseLong(text.trim());
        }

        /** Throws IllegalArgumentException (NumberFormatException) where the text is no number. */
        public double asDouble() {
            return source == VALUE_SOURCE_STATIC ? 0.0 : Double.parseDouble(text.trim());
        }
    }
}
