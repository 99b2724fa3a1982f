package com.ixvonix.lib

import android.app.Activity
import android.os.CountDownTimer
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.activity.fragment.ModuleFragment

/**
 * Waits up to 7 s for the MAX "unlock" ad of the unlock ad test in a module while its loading view
 * shows, then shows it with the callback that opens the task once the ad closes. At the end a
 * last check shows it or reports that no ad came. Nothing happens while the fragment is not
 * resumed.
 */
class ModuleAdLoadingTimer(
    private val fragment: ModuleFragment,
    private val callback: ModuleUnlockAdListener,
    private val activity: Activity,
    countDownInterval: Long
) : CountDownTimer(7000L, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        if (!fragment.isResumed) {
            return
        }
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock", false, callback)
            fragment.showAdLoading(false)
            // Cancelled once shown, so onFinish cannot show it again.
            cancel()
        }
    }

    override fun onFinish() {
        if (!fragment.isResumed) {
            return
        }
        fragment.showAdLoading(false)
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock", false, callback)
        } else {
            ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, 0).show()
            ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
        }
        cancel()
    }
}
