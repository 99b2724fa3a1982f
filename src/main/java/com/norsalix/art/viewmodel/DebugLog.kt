package com.norsalix.art.viewmodel

import android.util.Log
import com.coloring.book.paint.by.number.christmas.BuildConfig

/**
 * Logs the message under tag in debug builds; the message is not built otherwise.
 */
internal inline fun printDebug(tag: String, message: () -> String) {
    if (BuildConfig.DEBUG) {
        Log.d(tag, message())
    }
}
