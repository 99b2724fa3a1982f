package com.ixvonix.lib

/**
 * The network the app was installed from, as the attribution stored it under "pref_install_channel"
 * ("fb", "google_ad_words", "adsplayload", "tik_tok_ads", "unity_ads", "applovin", "mintegral",
 * "snap", "twitter"); empty for an organic install or before the attribution arrives.
 */
object AdNetworkInfo {
    @JvmStatic
    fun getInstallChannel(): String = HighlightPatternPrefs.getString("pref_install_channel")

    /** Installed from Facebook or Instagram. */
    @JvmStatic
    fun isFacebookUser(): Boolean = getInstallChannel() == "fb"

    /** Installed from a Google ad: AdWords or a referrer carrying the ads payload. */
    @JvmStatic
    fun isGoogleUser(): Boolean {
        val channel = getInstallChannel()
        return channel == "google_ad_words" || channel == "adsplayload"
    }
}
