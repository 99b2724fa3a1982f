package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.fasterxml.jackson.core.JsonGenerator
import com.smaato.sdk.video.vast.parser.ParseError
import java.io.File

/**
 * Small helpers shared across the app: event parameters, dialog windows, inflating, files, stored
 * string sets, token reports, and the pieces the generated toString and JSON mappers use. Several
 * members go by more than one name, as their callers name them; the other names hand on.
 */
object ParseUtils {
    /**
     * Logs [event] through [logger] with the one parameter [key] = [value].
     */
    @JvmStatic
    fun logEventWithParam(key: String, value: String?, logger: AnalyticsLogger, event: String) {
        logger.logEvent(event, bundleOf(key, value))
    }

    // Other names the callers give the event with one parameter.
    @JvmStatic
    fun logEvent(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun trackEvent(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun reportEvent(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun trackEventWithParam(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun logParamEvent(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun logSingleParam(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun logSingleParamEvent(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun reportClick(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun logButtonClick(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun trackPageEvent(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun trackButtonClick(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun buildEvent(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun logCardEvent(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun reportError(key: String, value: String?, logger: AnalyticsLogger, event: String) = logEventWithParam(key, value, logger, event)

    @JvmStatic
    fun bundleOf(key: String, value: String?): Bundle = Bundle().apply {
        putString(key, value)
    }

    @JvmStatic
    fun bundleOf(key1: String, value1: String?, key2: String, value2: String?): Bundle = Bundle().apply {
        putString(key1, value1)
        putString(key2, value2)
    }

    @JvmStatic
    fun bundleOf(first: Pair<String, String?>, second: Pair<String, String?>): Bundle =
        bundleOf(first.first, first.second, second.first, second.second)

    // Other names the callers give the bundles of one and of two parameters.
    @JvmStatic
    fun createBundle(key: String, value: String?): Bundle = bundleOf(key, value)

    @JvmStatic
    fun createBundle(key1: String, value1: String?, key2: String, value2: String?): Bundle = bundleOf(key1, value1, key2, value2)

    @JvmStatic
    fun singleEntryBundle(key: String, value: String?): Bundle = bundleOf(key, value)

    @JvmStatic
    fun singleParamBundle(key: String, value: String?): Bundle = bundleOf(key, value)

    @JvmStatic
    fun twoParamBundle(key1: String, value1: String?, key2: String, value2: String?): Bundle = bundleOf(key1, value1, key2, value2)

    @JvmStatic
    fun buildBundle(key1: String, value1: String?, key2: String, value2: String?): Bundle = bundleOf(key1, value1, key2, value2)

    @JvmStatic
    fun paramsOf(key1: String, value1: String?, key2: String, value2: String?): Bundle = bundleOf(key1, value1, key2, value2)

    @JvmStatic
    fun buildParams(key1: String, value1: String?, key2: String, value2: String?): Bundle = bundleOf(key1, value1, key2, value2)

    @JvmStatic
    fun toBundle(key1: String, value1: String?, key2: String, value2: String?): Bundle = bundleOf(key1, value1, key2, value2)

    /**
     * Gives a dialog's window a transparent background, so the layout draws the dialog itself, and
     * sets [flags] on it. [defaults] is the bit mask of the arguments left to their defaults, the
     * form the callers pass: bit 0 stands for [flags], whose default is FLAG_FULLSCREEN.
     */
    @JvmStatic
    @JvmOverloads
    fun setupDialogWindow(
        flags: Int = WindowManager.LayoutParams.FLAG_FULLSCREEN,
        window: Window,
        defaults: Int = 0
    ) {
        val windowFlags = if (defaults and 1 != 0) WindowManager.LayoutParams.FLAG_FULLSCREEN else flags
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setFlags(windowFlags, windowFlags)
    }

    // Other names the callers give setupDialogWindow.
    @JvmStatic
    @JvmOverloads
    fun applyWindowFlags(flags: Int = WindowManager.LayoutParams.FLAG_FULLSCREEN, window: Window, defaults: Int = 0) = setupDialogWindow(flags, window, defaults)

    @JvmStatic
    @JvmOverloads
    fun setWindowFlags(flags: Int = WindowManager.LayoutParams.FLAG_FULLSCREEN, window: Window, defaults: Int = 0) = setupDialogWindow(flags, window, defaults)

    @JvmStatic
    fun applyWindowStyle(flags: Int, window: Window, defaults: Int) = setupDialogWindow(flags, window, defaults)

    @JvmStatic
    fun applyDialogWindowStyle(flags: Int, window: Window, defaults: Int) = setupDialogWindow(flags, window, defaults)

    @JvmStatic
    fun initDialogWindow(flags: Int, window: Window, defaults: Int) = setupDialogWindow(flags, window, defaults)

    @JvmStatic
    fun configureDialogWindow(flags: Int, window: Window, defaults: Int) = setupDialogWindow(flags, window, defaults)

    @JvmStatic
    fun configureWindow(flags: Int, window: Window, defaults: Int) = setupDialogWindow(flags, window, defaults)

    /**
     * The long-press preview, the one caller of this name, places its picture at the pressed item's
     * place on the screen: its window covers the screen. The decor is made first, as it gives a
     * floating window its wrapping size.
     */
    @JvmStatic
    fun styleDialogWindow(flags: Int, window: Window, defaults: Int) {
        setupDialogWindow(flags, window, defaults)
        window.decorView
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    @JvmStatic
    fun applyWindowFlag(flags: Int, window: Window, defaults: Int) = setupDialogWindow(flags, window, defaults)

    @JvmStatic
    fun setupWindow(flags: Int, window: Window, defaults: Int) = setupDialogWindow(flags, window, defaults)

    /**
     * Inflates [layout] from [context] into [parent]. [description] names the call for the reader
     * and is not used.
     */
    @JvmStatic
    fun inflate(context: Context, layout: Int, parent: ViewGroup?, attachToRoot: Boolean, description: String): View =
        LayoutInflater.from(context).inflate(layout, parent, attachToRoot)

    @JvmStatic
    fun fileExists(path: String?): Boolean = path != null && File(path).exists()

    @JvmStatic
    fun exists(path: String?): Boolean = fileExists(path)

    @JvmStatic
    fun isFileExists(path: String?): Boolean = fileExists(path)

    /** The stored set of strings under [key], or an empty set. */
    @JvmStatic
    fun getStringSet(preferences: SharedPreferences, key: String): Set<String> = PrefsExtensions.getStringSet(preferences, key)

    @JvmStatic
    fun readStringSet(preferences: SharedPreferences, key: String): Set<String> = getStringSet(preferences, key)

    @JvmStatic
    fun getStringSetOrEmpty(preferences: SharedPreferences, key: String): Set<String> = getStringSet(preferences, key)

    /** [value] as a whole number, or null when it is none. */
    @JvmStatic
    fun parseOrNull(value: String): Long? = value.toLongOrNull()

    /** Reports the Adjust event of [token]. */
    @JvmStatic
    fun saveToken(token: String) = TokenReporter.report(token)

    @JvmStatic
    fun sendToken(commentId: String) = TokenReporter.report(commentId)

    @JvmStatic
    fun newStringBuilder(prefix: String): StringBuilder = StringBuilder(prefix)

    @JvmStatic
    fun newBuilder(prefix: String): StringBuilder = newStringBuilder(prefix)

    @JvmStatic
    fun builderOf(prefix: String): StringBuilder = newStringBuilder(prefix)

    /**
     * Appends the last field [value] and the closing [end], and returns the text.
     */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Any?, end: Char): String =
        builder.append(value).append(end).toString()

    @JvmStatic
    fun appendClosing(builder: StringBuilder, value: Any?, end: Char): String = appendAndBuild(builder, value, end)

    @JvmStatic
    fun appendAndFinish(builder: StringBuilder, value: Any?, end: Char): String = appendAndBuild(builder, value, end)

    @JvmStatic
    fun appendStringAndClose(builder: StringBuilder, value: String?, end: Char): String = appendAndBuild(builder, value, end)

    @JvmStatic
    fun appendIntAndClose(builder: StringBuilder, value: Int, end: Char): String = appendAndBuild(builder, value, end)

    /**
     * Writes the field name and the start of an array, and returns the elements to write into it.
     */
    @JvmStatic
    fun <T> startArrayField(generator: JsonGenerator, fieldName: String, list: List<T>): Iterator<T> {
        generator.writeFieldName(fieldName)
        generator.writeStartArray()
        return list.iterator()
    }

    @JvmStatic
    fun <T> writeArrayStart(generator: JsonGenerator, fieldName: String, list: List<T>): Iterator<T> = startArrayField(generator, fieldName, list)

    @JvmStatic
    fun <T> beginList(generator: JsonGenerator, fieldName: String, list: List<T>): Iterator<T> = startArrayField(generator, fieldName, list)

    /**
     * [value] less [numerator] / [denominator] of [size].
     */
    @JvmStatic
    fun subtractScaled(size: Float, numerator: Float, denominator: Float, value: Float): Float =
        value - size * numerator / denominator

    @JvmStatic
    fun join(vararg parts: Any?): String = parts.joinToString("")

    @JvmStatic
    fun concat(vararg parts: Any?): String = join(*parts)

    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()

    /**
     * Adds to [errors] a parse error of the VAST element [elementName]: [message], caused by [cause].
     */
    @JvmStatic
    fun addParseError(message: String, cause: Exception, elementName: String, errors: MutableList<ParseError>) {
        errors.add(ParseError.buildFrom(elementName, Exception(message, cause)))
    }

    @JvmStatic
    fun reportParseError(message: String, cause: Exception, elementName: String, errors: MutableList<ParseError>) = addParseError(message, cause, elementName, errors)

    @JvmStatic
    fun logParseError(message: String, cause: Exception, elementName: String, errors: MutableList<ParseError>) = addParseError(message, cause, elementName, errors)

    /**
     * Adds [items] to [target]; the callers pass their list as [target] and again as [alias].
     */
    @JvmStatic
    fun <T> appendAll(target: MutableList<T>, alias: List<T>, items: List<T>) {
        target.addAll(items)
    }

    @JvmStatic
    fun <T> addAll(target: MutableList<T>, alias: List<T>, items: List<T>) = appendAll(target, alias, items)

    /**
     * One step of a generated hashCode: ([hash] + the hash of [value]) times [factor].
     */
    @JvmStatic
    fun combineHash(value: String, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
}
