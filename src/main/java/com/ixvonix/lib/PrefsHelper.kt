/*
 * Opens private preferences files by name from the application context, falling back from
 * AppContextHolder to ActivityContextProvider, and writes to them with commit(), one editor per
 * call. The many name-only methods all return getPreferences(name), and the Context overloads hand
 * the work to HighlightPatternPrefs instead. One of the two context holders has to be filled
 * before any name-based call, or it throws IllegalStateException. put and get choose the editor or
 * getter call from the value's runtime type or the given class.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences

/**
 * Preferences files by name, and writes that commit at once. The code takes this path below
 * Android O; from O on it edits the wrapped preferences with apply() instead. The files are those
 * of the application context that AppContextHolder or ActivityContextProvider holds.
 */
object PrefsHelper {
    /**
     * File opened when no name is given, as by defaultPreferences().
     */
    private const val DEFAULT_NAME = "misc_prefs"

    @JvmStatic
    @JvmOverloads
    fun getPreferences(name: String = DEFAULT_NAME): SharedPreferences {
        // AppContextHolder wins when both hold a context; when neither does, nothing is opened and
        // the exception names the file asked for.
        val context = AppContextHolder.getContext() ?: ActivityContextProvider.getContext()
            ?: throw IllegalStateException("No context for preferences $name")
        // Going through applicationContext opens the same file whichever holder supplied the
        // context.
        return context.applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun defaultPreferences(): SharedPreferences = getPreferences()

    @JvmStatic
    fun getPrefs(name: String): SharedPreferences = getPreferences(name)

    @JvmStatic
    fun getStore(name: String): SharedPreferences = getPreferences(name)

    @JvmStatic
    fun open(name: String): SharedPreferences = getPreferences(name)

    @JvmStatic
    fun preferences(name: String): SharedPreferences = getPreferences(name)

    @JvmStatic
    fun getSharedPreferences(name: String): SharedPreferences = getPreferences(name)

    /**
     * Returns the preferences, not an Editor; callers still call edit() on it, as with edit(name)
     * below.
     */
    @JvmStatic
    fun getEditor(name: String): SharedPreferences = getPreferences(name)

    @JvmStatic
    fun edit(name: String): SharedPreferences = getPreferences(name)

    /**
     * Stores [value] by its type: String, Boolean, Int, Long, Float or a set of strings. Null
     * removes the key.
     */
    @JvmStatic
    fun put(preferences: SharedPreferences, key: String, value: Any?) {
        // An exception from the when below is thrown before commit, so an unsupported value such
        // as a Double writes nothing.
        val editor = preferences.edit()
        // Set elements go through toString, so a Set of 1 and 2 is stored as the strings "1" and
        // "2".
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            else -> throw IllegalArgumentException("Unsupported preference type: ${value.javaClass.name}")
        }
        // commit() writes synchronously; its success flag is dropped.
        editor.commit()
    }

    @JvmStatic
    fun putValue(preferences: SharedPreferences, key: String, value: Any?) = put(preferences, key, value)

    /**
     * Reads [key] as [type], the boxed class of the value: String, Boolean, Integer, Long or Float.
     */
    @JvmStatic
    fun <T> get(preferences: SharedPreferences, key: String, defaultValue: T, type: Class<T>): T {
        // Only the boxed classes match: int.class or boolean.class falls to the else branch and
        // throws.
        val value: Any? = when (type) {
            String::class.javaObjectType -> preferences.getString(key, defaultValue as String?)
            // For Boolean, Integer, Long and Float a null defaultValue fails its cast; only String
            // takes a null default, which is then returned when the key is absent.
            Boolean::class.javaObjectType -> preferences.getBoolean(key, defaultValue as Boolean)
            Int::class.javaObjectType -> preferences.getInt(key, defaultValue as Int)
            Long::class.javaObjectType -> preferences.getLong(key, defaultValue as Long)
            Float::class.javaObjectType -> preferences.getFloat(key, defaultValue as Float)
            else -> throw IllegalArgumentException("Unsupported preference type: ${type.name}")
        }
        // A key stored under another type makes the getter above throw ClassCastException before
        // this cast is reached.
        return type.cast(value)
    }

    @JvmStatic
    fun putBoolean(preferences: SharedPreferences, key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).commit()
    }

    @JvmStatic
    fun putInt(preferences: SharedPreferences, key: String, value: Int) {
        preferences.edit().putInt(key, value).commit()
    }

    @JvmStatic
    fun putLong(preferences: SharedPreferences, key: String, value: Long) {
        preferences.edit().putLong(key, value).commit()
    }

    @JvmStatic
    fun putString(preferences: SharedPreferences, key: String, value: String?) {
        // A null value removes the key, as SharedPreferences treats putString with null.
        preferences.edit().putString(key, value).commit()
    }

    /**
     * Writes [value] to the preferences file called [name].
     */
    @JvmStatic
    fun putString(name: String, key: String, value: String?) {
        // Needs a context holder filled, like getPreferences.
        putString(getPreferences(name), key, value)
    }

    @JvmStatic
    fun putStringSet(preferences: SharedPreferences, key: String, value: Set<String>) {
        preferences.edit().putStringSet(key, value).commit()
    }

    // With a context, the value is HighlightPatternPrefs's, in "misc_prefs", written with apply().

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        HighlightPatternPrefs.getBoolean(context, key, defaultValue)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = HighlightPatternPrefs.putBoolean(context, key, value)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = HighlightPatternPrefs.putInt(context, key, value)

    @JvmStatic
    fun getLong(context: Context, key: String): Long = HighlightPatternPrefs.getLong(context, key)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = HighlightPatternPrefs.putLong(context, key, value)

    @JvmStatic
    fun getString(context: Context, key: String): String = HighlightPatternPrefs.getString(context, key)

    /**
     * Same read as getString(context, key) above.
     */
    @JvmStatic
    fun readValue(context: Context, key: String): String = HighlightPatternPrefs.getString(context, key)

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = HighlightPatternPrefs.putString(context, key, value)

    @JvmStatic
    fun getStringSet(context: Context, key: String): MutableSet<String> = HighlightPatternPrefs.getStringSet(context, key)

    @JvmStatic
    fun putStringSet(context: Context, key: String, value: Set<String>) =
        HighlightPatternPrefs.putStringSet(context, key, value)

    @JvmStatic
    fun remove(context: Context, key: String) = HighlightPatternPrefs.remove(context, key)

    @JvmStatic
    fun registerListener(context: Context, listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        HighlightPatternPrefs.registerListener(context, listener)
}
