/*
 * Polls the AdConfigManager unlock slot while the loading overlay shows, and shows the ad on the
 * first tick where it is loaded and the activity is resumed. showRewardedUnlockAd starts it with
 * 7000 ms and 700 ms ticks. The listener was set before the timer started, so the shown ad reports
 * to RewardedVideoCallback.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.os.CountDownTimer
import android.widget.Toast

import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.ToastHolder

class UnlockAdTimer(private val moduleActivity: ModuleEventDetailActivity, private val hostActivity: Activity, totalTime: Long, timeDelta: Long) : CountDownTimer(totalTime, timeDelta) {

    override fun onTick(timeUntilFinished: Long) {
        if (moduleActivity.isResumed && AdConfigManager.isLoaded("unlock")) {
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
            moduleActivity.showAdLoading(false)
            cancel()
        }
    }

    override fun onFinish() {
        // Hides the overlay before the resumed check, so a paused activity also loses the overlay;
        // if the ad still isn't loaded, a fail toast and an error event follow.
        moduleActivity.showAdLoading(false)
        if (!moduleActivity.isResumed) {
            return
        }
        if (AdConfigManager.isLoaded("unlock")) {
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            ToastHolder.makeText(hostActivity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
            ParseUtils.trackEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
        }
        cancel()
    }

}
