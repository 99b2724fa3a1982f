package com.ixvonix.lib

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale
import java.util.concurrent.Callable

/**
 * Reads the country of the SIM card (upper case, "" when there is none), the second source of the
 * user's region next to the network's country.
 */
class RegionFetchTask : Callable<String> {
    override fun call(): String {
        val context = AppContextHolder.getContext() ?: ActivityContextProvider.getContext() ?: return ""
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        return (telephony.simCountryIso ?: "").uppercase(Locale.ROOT)
    }
}
