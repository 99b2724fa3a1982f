package com.ixvonix.lib

import android.app.Activity

/**
 * The app promotion dialog as the module theme screen uses it, with its own callback names: the
 * close button reports onClose, and every way of going away reports onDismiss.
 */
class ApkDownloadDialog(
    activity: Activity,
    name: String?,
    downloadNum: Int,
    url: String?,
    bannerImg: String?,
    desc1: String?,
    desc2: String?
) : ApkDialog(activity, name, downloadNum, url, bannerImg, desc1, desc2) {

    interface Callback {
        fun onClose()
        fun onDismiss()
    }

    fun setCallback(callback: Callback?) {
        setListener(if (callback == null) null else object : Listener {
            override fun onReset() = callback.onClose()
            override fun onDismiss() = callback.onDismiss()
        })
    }
}
