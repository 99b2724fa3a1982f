package com.ixvonix.lib

import com.google.android.gms.ads.appopen.AppOpenAd

/** A loaded app-open ad and when it loaded (epoch milliseconds), which says whether it is still fresh. */
class AppOpenAdWrapper(val ad: AppOpenAd, val loadTime: Long)
