package com.ixvonix.lib

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The English text of a string resource, whatever the device's language, so that analytics get
 * the same value from every user.
 */
fun Context.getLocalizedString(resId: Int): String {
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(Locale.ENGLISH)
    return createConfigurationContext(configuration).getString(resId)
}
