package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import com.facebook.applinks.AppLinkData

/**
 * Receives the deep link an install came from (a Facebook ad's deferred app link) and opens it in
 * this app, as a tapped link would be; with no deferred link nothing happens.
 */
class DeferredAppLinkHandler(private val context: Context) : AppLinkData.CompletionHandler {
    override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
        val uri = appLinkData?.targetUri ?: return
        val intent = Intent(Intent.ACTION_VIEW, uri)
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }
}
