package com.ixvonix.lib

import android.content.Context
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
 * Small helpers shared across the app: event parameters, dialog windows, inflating, files, and
 * the pieces the generated toString and JSON mappers use.
 */
object ParseUtils {
    /**
     * Logs [event] through [logger] with the one parameter [key] = [value].
     */
    @JvmStatic
    fun logEventWithParam(key: String, value: String?, logger: AnalyticsLogger, event: String) {
        logger.logEvent(event, bundleOf(key, value))
    }

    @JvmStatic
    fun bundleOf(key: String, value: String?): Bundle = Bundle().apply {
        putString(key, value)
    }

    @JvmStatic
    fun bundleOf(key1: String, value1: String?, key2: String, value2: String?): Bundle = Bundle().apply {
        putString(key1, value1)
        putString(key2, value2)
    }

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
    fun newStringBuilder(prefix: String): StringBuilder = StringBuilder(prefix)

    /**
     * Appends the last field [value] and the closing [end], and returns the text.
     */
    @JvmStatic
    fun appendAndBuild(builder: StringBuilder, value: Any?, end: Char): String =
        builder.append(value).append(end).toString()

    /**
     * Writes the field name and the start of an array, and returns the elements to write into it.
     */
    @JvmStatic
    fun <T> startArrayField(generator: JsonGenerator, fieldName: String, list: List<T>): Iterator<T> {
        generator.writeFieldName(fieldName)
        generator.writeStartArray()
        return list.iterator()
    }

    /**
     * [value] less [numerator] / [denominator] of [size].
     */
    @JvmStatic
    fun subtractScaled(size: Float, numerator: Float, denominator: Float, value: Float): Float =
        value - size * numerator / denominator

    @JvmStatic
    fun join(vararg parts: Any?): String = parts.joinToString("")

    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()

    /**
     * Adds to [errors] a parse error of the VAST element [elementName]: [message], caused by [cause].
     */
    @JvmStatic
    fun addParseError(message: String, cause: Exception, elementName: String, errors: MutableList<ParseError>) {
        errors.add(ParseError.buildFrom(elementName, Exception(message, cause)))
    }

    /**
     * Adds [items] to [target]; the callers pass their list as [target] and again as [alias].
     */
    @JvmStatic
    fun <T> appendAll(target: MutableList<T>, alias: List<T>, items: List<T>) {
        target.addAll(items)
    }

    /**
     * One step of a generated hashCode: ([hash] + the hash of [value]) times [factor].
     */
    @JvmStatic
    fun combineHash(value: String, hash: Int, factor: Int): Int = (hash + value.hashCode()) * factor
}
