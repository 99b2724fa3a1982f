package com.ixvonix.lib

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Opens links in a browser or in another app.
 */
object LinkUtils {
    private const val FACEBOOK_PACKAGE = "com.facebook.katana"

    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Opens [url] with whatever app views it. Returns false when no app can.
     */
    @JvmStatic
    fun openUrl(context: Context, url: String): Boolean = start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    @JvmStatic
    fun openUri(context: Context, url: String): Boolean = openUrl(context, url)

    /**
     * Opens [url] in the Facebook app. Returns false when it cannot.
     */
    @JvmStatic
    fun openInFacebook(context: Context, url: String): Boolean =
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(FACEBOOK_PACKAGE))

    private fun start(context: Context, intent: Intent): Boolean = try {
        // A context that is not an activity needs a task of its own to start one in.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
