/*
 * Waits for the "unlock" reward ad after a load request. On every tick it polls readiness and
 * shows the ad as soon as it is ready while the fragment is resumed. When time runs out it shows
 * the ad if ready, or else a failure toast and an error event.
 */
package com.norsalix.art.activity.fragment

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Toast
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.ToastHolder

class AdWaitTimer(private val fragment: RankingFragment, private val activity: Activity, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * Loading is hidden before the resumed check, so a paused fragment loses the spinner and gets
     * no ad and no toast.
     */
    override fun onFinish() {
        fragment.showLoading(false)
        if (!fragment.isResumed) {
            return
        }
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            ToastHolder.makeToast(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
            val bundle = Bundle()
            bundle.putString("type", "Ad is not ready")
            EventTracker.logEvent("ErrorMessage_onCreate", bundle)
        }
        this.cancel()
    }

    override fun onTick(l: Long) {
        if (fragment.activity != null && fragment.isResumed && AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.showAd("unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
            fragment.showLoading(false)
            this.cancel()
        }
    }

}
