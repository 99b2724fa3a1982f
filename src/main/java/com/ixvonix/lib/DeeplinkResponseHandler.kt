package com.ixvonix.lib

import android.content.Context
import android.net.Uri
import com.adjust.sdk.OnDeeplinkResponseListener

/**
 * Asked by Adjust whether to open the deferred deep link an install came from: the link is always
 * opened, so it reaches the app's deep link handling like a tapped one.
 */
class DeeplinkResponseHandler(@Suppress("unused") private val context: Context) : OnDeeplinkResponseListener {
    override fun launchReceivedDeeplink(deeplink: Uri?): Boolean = true
}
