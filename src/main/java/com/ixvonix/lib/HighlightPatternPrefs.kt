/*
 * Two access paths lead to the same preferences file: the prefs property, rebuilt on each read
 * from PrefsHelper, and prefs(context), resolved through the application context, each passed
 * through PrefsExtensions.wrap. Each getter and putter comes in both flavours, and the names near
 * the end (setInt, getPattern, getPref, getHashSetString and the like) only forward to them. When
 * a key is absent, reads fall back to the given default, 0, 0L, an empty string or an empty set,
 * so a missing key and a stored zero read the same; contains tells them apart.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences

/**
 * Reads and writes the app's settings in "misc_prefs", with or without a context at hand. Writes
 * go through apply(), so they reach the disk in the background. Without a context, PrefsHelper's
 * application context is used.
 */
object HighlightPatternPrefs {
    /**
     * Both paths open the file by this one name, so a value written through either is read through
     * the other.
     */
    private const val SHARED_PREFERENCES_NAME = "misc_prefs"

    /** This object, for Java callers that reach it through a field. */
    @JvmField
    val instance: HighlightPatternPrefs = this

    /**
     * The same object again, for Java code that reaches members through a Companion field.
     */
    @JvmField
    val Companion: HighlightPatternPrefs = this

    /**
     * A getter, not a stored value: every use asks PrefsHelper and wraps anew, so nothing is
     * cached here.
     */
    @JvmStatic
    val prefs: SharedPreferences
        get() = PrefsExtensions.wrap(PrefsHelper.getPreferences(SHARED_PREFERENCES_NAME))

    /**
     * Any context passed in, an activity included, is reduced to its application context before
     * the file is opened.
     */
    private fun prefs(context: Context): SharedPreferences =
        PrefsExtensions.wrap(context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE))

    @JvmStatic
    fun contains(key: String): Boolean = prefs.contains(key)

    @JvmStatic
    fun contains(context: Context, key: String): Boolean = prefs(context).contains(key)

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        prefs(context).getBoolean(key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int = prefs.getInt(key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getInt(context: Context, key: String, defaultValue: Int = 0): Int = prefs(context).getInt(key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0L): Long = prefs.getLong(key, defaultValue)

    @JvmStatic
    @JvmOverloads
    fun getLong(context: Context, key: String, defaultValue: Long = 0L): Long = prefs(context).getLong(key, defaultValue)

    /**
     * Empty when nothing is stored under [key].
     */
    @JvmStatic
    fun getString(key: String): String = prefs.getString(key, null) ?: ""

    /**
     * The value is read with a null default and the elvis supplies defaultValue, so only an absent
     * key yields it.
     */
    @JvmStatic
    @JvmOverloads
    fun getString(context: Context, key: String, defaultValue: String = ""): String =
        prefs(context).getString(key, null) ?: defaultValue

    /**
     * A copy of the stored set, empty when none is stored, that the caller may change and put back.
     */
    @JvmStatic
    fun getStringSet(key: String): MutableSet<String> = HashSet(prefs.getStringSet(key, null) ?: emptySet())

    @JvmStatic
    fun getStringSet(context: Context, key: String): MutableSet<String> =
        HashSet(prefs(context).getStringSet(key, null) ?: emptySet())

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        // Every put opens its own editor for a single key; apply() updates the in-memory copy at
        // once, so a read right after sees the new value.
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun putString(key: String, value: String?) {
        // Per SharedPreferences, putting null removes the key, after which getString returns its
        // fallback.
        prefs.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) {
        prefs(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putStringSet(key: String, value: Set<String>) {
        prefs.edit().putStringSet(key, value).apply()
    }

    @JvmStatic
    fun putStringSet(context: Context, key: String, value: Set<String>) {
        prefs(context).edit().putStringSet(key, value).apply()
    }

    @JvmStatic
    fun remove(context: Context, key: String) {
        prefs(context).edit().remove(key).apply()
    }

    @JvmStatic
    fun setInt(key: String, value: Int) = putInt(key, value)

    @JvmStatic
    fun getIntPref(context: Context, key: String, defaultValue: Int): Int = getInt(context, key, defaultValue)

    @JvmStatic
    fun setIntPref(context: Context, key: String, value: Int) = putInt(context, key, value)

    @JvmStatic
    fun getPattern(context: Context, key: String, defaultValue: Int): Int = getInt(context, key, defaultValue)

    @JvmStatic
    fun setPattern(context: Context, key: String, value: Int) = putInt(context, key, value)

    /**
     * Declared nullable, but getString(context, key) falls back to an empty string, so null never
     * comes back.
     */
    @JvmStatic
    fun getPref(context: Context, key: String): String? = getString(context, key)

    @JvmStatic
    fun getSetPref(context: Context, key: String): MutableSet<String> = getStringSet(context, key)

    @JvmStatic
    fun putSetPref(context: Context, key: String, value: Set<String>) = putStringSet(context, key, value)

    @JvmStatic
    fun getHashSetString(context: Context, key: String): MutableSet<String> = getStringSet(context, key)

    @JvmStatic
    fun putHashSetString(context: Context, key: String, value: Set<String>) = putStringSet(context, key, value)

    @JvmStatic
    fun getTimestamp(context: Context, key: String): Long = getLong(context, key)

    @JvmStatic
    fun getSavedTimestamp(key: String): Long = getLong(key)

    @JvmStatic
    fun registerListener(context: Context, listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        // SharedPreferences keeps listeners only weakly, so the caller has to hold its own
        // reference for callbacks to keep coming.
        prefs(context).registerOnSharedPreferenceChangeListener(listener)
    }
}
