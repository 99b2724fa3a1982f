/*
 * A dialog that either lets the user apply a skin or, while the skin is still locked, offers a
 * rewarded ad to unlock it. newInstance puts the starting state and the "from" tag into the
 * arguments, and onViewCreated reads them, logs a show event, preloads an ad when locked and binds
 * the views. Tapping submit either reports action 1 to onActionListener or starts one of two ad
 * paths, picked by UnlockStateManager.isMaxMediation("unlock"). Each path shows a ready ad at
 * once, or loads one and polls with a timer while the loading view is shown. A reward followed by
 * the ad closing stores the obtained flag and switches the dialog into its apply state.
 */
package com.norsalix.art.activity.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.view.LoadingView

class ApplySkinDialogFragment : BaseDialogFragment() {

    private lateinit var ivCancel: AppCompatImageView
    private lateinit var tvSkinImage: AppCompatImageView
    private lateinit var tvLayout: LinearLayoutCompat
    private lateinit var tvWatchImage: AppCompatImageView
    private lateinit var tvButton: AppCompatTextView
    private lateinit var tvTitle: AppCompatTextView
    private lateinit var loadingView: LoadingView
    /**
     * Overwritten from the arguments in onViewCreated and set to true after a rewarded ad closes;
     * it picks both the submit action and the event names.
     */
    private var canApply = true
    /**
     * Holds the latest polling timer so onDestroyView can cancel it.
     */
    private var adTimer: CountDownTimer? = null

    /**
     * Resolved once when the fragment is built; the non-MAX path uses it for readiness checks,
     * showing and preloading.
     */
    private val unlockAdWrappers = AdLocationMapper.getAdsForLocation("ad_location_unlock")
    private var from = ""

    /**
     * Called only when the dialog opens locked, so an ad may already be ready by the time the user
     * taps watch; it takes the same branch as onWatchClick.
     */
    private fun loadAd() {
        activity?.let {
            if (UnlockStateManager.isMaxMediation("unlock")) {
                AdConfigManager.loadAd(it, "unlock")
            } else {
                UnlockStateManager.preloadAds(it, "unlock", unlockAdWrappers)
            }
        }
    }

    /**
     * Sets the fullscreen flag on the host activity's window, not on the dialog's own window.
     */
    private fun setSystemUiVisibility() {
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }


    fun changeApplyView(canApply: Boolean) {
        // An ad can close after the dialog was dismissed; the stored state is already written.
        if (!isAdded) return
        if (canApply) {
            tvButton.text = getString(R.string.apply_skin_dialog_achieved_button)
            tvTitle.text = getString(R.string.apply_skin_dialog_achieved_title)
            tvWatchImage.visibility = View.GONE
        } else {
            tvButton.text = getString(R.string.apply_skin_dialog_not_achieved_button)
            tvTitle.text = getString(R.string.apply_skin_dialog_not_achieved_title)
            tvWatchImage.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSystemUiVisibility()
    }

    /**
     * Cancelling here stops timer ticks from showing ads or touching views after the view is gone.
     */
    override fun onDestroyView() {
        adTimer?.cancel()
        adTimer = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_apply_skin, container).apply {
            dialog?.window?.let { ParseUtils.initDialogWindow(0, it, 1) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "from" argument falls back to "settings", and a missing flag counts as locked.
        from = arguments?.getString("from") ?: "settings"
        canApply = arguments?.getBoolean(EXTRA_CAN_APPLY, false) ?: false
        // For example, a locked dialog logs "HalloweenSkin_UnlockDialog_onCreate".
        val eventName = getEventItem(canApply, false)
        val extras = Bundle().apply {
            putString("from", from)
        }
        EventTracker.logEvent(eventName, extras)
        if (!canApply) {
            loadAd()
        }
        loadingView = view.findViewById(R.id.loading)
        ivCancel = view.findViewById(R.id.iv_close)
        // Dismissing with state loss allowed means the close tap still works after the host has
        // saved its state.
        ivCancel.setOnClickListener {
            val extras = Bundle().apply {
                putString("from", from)
                putString("btn_text", "cancel")
            }
            EventTracker.logEvent(getEventItem(canApply), extras)
            dismissAllowingStateLoss()
        }
        tvSkinImage = view.findViewById(R.id.iv_skin_image)
        tvLayout = view.findViewById(R.id.tv_submit_button)
        // canApply is read at tap time, so after a reward the same button applies; the apply
        // branch does not dismiss the dialog itself.
        tvLayout.setOnClickListener {
            if (canApply) {
                onActionListener?.onAction(1)
                val extras = Bundle().apply {
                    putString("from", from)
                    putString("btn_text", "apply")
                }
                EventTracker.logEvent(getEventItem(canApply), extras)
            } else {
                onWatchClick()
                val extras = Bundle().apply {
                    putString("from", from)
                    putString("btn_text", "watch")
                }
                EventTracker.logEvent(getEventItem(canApply), extras)
            }
        }
        tvTitle = view.findViewById(R.id.tv_title)
        tvWatchImage = view.findViewById(R.id.tv_watch_image)
        tvButton = view.findViewById(R.id.tv_submit_text)
        // Runs only after every view field is assigned, because changeApplyView writes to
        // tvButton, tvTitle and tvWatchImage.
        changeApplyView(canApply)
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    fun onWatchClick() {
        activity?.let { fragmentActivity ->
            if (UnlockStateManager.isMaxMediation("unlock")) {
                watchMaxVideoAd(fragmentActivity)
            } else {
                watchVideoAd(fragmentActivity)
            }
        }
    }

    /**
     * Joins three parts: canApply true with the default isClick gives
     * "HalloweenSkin_ApplyDialog_onClick", and false with isClick false gives
     * "HalloweenSkin_UnlockDialog_onCreate".
     */
    private fun getEventItem(canApply: Boolean, isClick: Boolean = true): String {
        val sb = StringBuilder()
        sb.append("HalloweenSkin")
        if (canApply) {
            sb.append("_ApplyDialog")
        } else {
            sb.append("_UnlockDialog")
        }
        if (isClick) {
            sb.append("_onClick")
        } else {
            sb.append("_onCreate")
        }
        return sb.toString()
    }

    fun showAdLoading(isShow: Boolean) {
        loadingView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * isAdClosed is set only by onRewarded, so closing an ad before the reward leaves the skin
     * locked. Below API 26 the flag goes through PrefsHelper; otherwise it goes through the
     * application context's "misc_prefs" wrapped by PrefsExtensions. Both write the same key.
     */
    fun watchVideoAd(activity: FragmentActivity) {
        var isAdClosed = false
        val callback = object : AdManager.AdListener() {

            override fun onRewarded(trackId: Int, source: String) {
                isAdClosed = true
            }

            override fun onAdClosed() {
                showAdLoading(false)
                if (isAdClosed) {
                    // Remember that the Halloween skin has been obtained
                    val context: Context = activity
                    if (Build.VERSION.SDK_INT < 26) {
                        PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), "pref2020HalloweenObtain", true)
                    } else {
                        PrefsExtensions.wrap(
                            context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                        ).edit().putBoolean("pref2020HalloweenObtain", true).apply()
                    }
                    canApply = true
                    changeApplyView(canApply)
                }
            }
        }
        // When an ad is ready it is shown at once and no timer or loading view is used.
        if (UnlockStateManager.hasReadyWrapper(activity, unlockAdWrappers)) {
            UnlockStateManager.showAdByType(activity, "unlock", unlockAdWrappers, callback)
        } else {
            UnlockStateManager.preloadAds(activity, "unlock", unlockAdWrappers)
            // Polls about every 700 ms for up to 7000 ms, which is roughly ten checks before
            // onFinish gives up.
            adTimer = object : CountDownTimer(7000, 700) {
                override fun onFinish() {
                    // Once the fragment is no longer resumed, the final step only hides the loading
                    // view and shows no ad.
                    showAdLoading(false)
                    if (!isResumed) {
                        return
                    }
                    if (UnlockStateManager.hasReadyWrapper(activity, unlockAdWrappers)) {
                        UnlockStateManager.showAdByType(activity, "unlock", unlockAdWrappers, callback)
                    } else {
                        // The failure toast appears only once the full wait has passed with no ad
                        // ready.
                        ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, 0).show()
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Requires the fragment to be resumed, and cancels after the first show so one
                    // wait never shows two ads.
                    if (isResumed && UnlockStateManager.hasReadyWrapper(activity, unlockAdWrappers)) {
                        UnlockStateManager.showAdByType(activity, "unlock", unlockAdWrappers, callback)
                        showAdLoading(false)
                        cancel()
                    }
                }
            }.also {
                it.start()
            }
            // The loading view is shown after the timer starts, and whichever tick or finish ends
            // the wait hides it.
            showAdLoading(true)
        }
    }

    /**
     * Has the same shape as watchVideoAd, but readiness, loading and showing go through
     * AdConfigManager under the "unlock" key. The listener is registered before any showAd, so a
     * show started later by the timer still reports to this callback.
     */
    fun watchMaxVideoAd(activity: FragmentActivity) {
        var isAdClosed = false
        val callback = object : AdManager.AdListener() {
            override fun onRewarded(trackId: Int, source: String) {
                isAdClosed = true
            }

            override fun onAdClosed() {
                showAdLoading(false)
                if (isAdClosed) {
                    // Remember that the Halloween skin has been obtained
                    val context: Context = activity
                    if (Build.VERSION.SDK_INT < 26) {
                        PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), "pref2020HalloweenObtain", true)
                    } else {
                        PrefsExtensions.wrap(
                            context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                        ).edit().putBoolean("pref2020HalloweenObtain", true).apply()
                    }
                    canApply = true
                    changeApplyView(canApply)
                }
            }
        }
        if (AdConfigManager.isAdReady("unlock")) {
            AdConfigManager.setAdListener("unlock", callback)
            AdConfigManager.showAd("unlock")
        } else {
            AdConfigManager.loadAd(activity, "unlock")
            AdConfigManager.setAdListener("unlock", callback)
            adTimer = object : CountDownTimer(7000, 700) {
                override fun onFinish() {
                    showAdLoading(false)
                    if (!isResumed) {
                        return
                    }
                    if (AdConfigManager.isAdReady("unlock")) {
                        AdConfigManager.showAd("unlock")
                    } else {
                        ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, 0).show()
                    }
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed && AdConfigManager.isAdReady("unlock")) {
                        AdConfigManager.showAd("unlock")
                        showAdLoading(false)
                        cancel()
                    }
                }
            }.also {
                it.start()
            }
            showAdLoading(true)
        }
    }

    /**
     * Only action 1, meaning apply, is sent from this dialog.
     */
    interface OnActionListener {
        fun onAction(action: Int)
    }

    companion object {
        private const val EXTRA_CAN_APPLY = "extra_can_apply"
        private val LOG_TAG: String = ApplySkinDialogFragment::class.java.simpleName

        /**
         * Non-cancelable, so back presses and outside touches do not close it; only the close icon
         * dismisses it.
         */
        fun newInstance(canApply: Boolean, from: String = "settings") =
            ApplySkinDialogFragment().apply {
                isCancelable = false
                arguments = Bundle().apply {
                    putBoolean(EXTRA_CAN_APPLY, canApply)
                    putString("from", from)
                }
            }
    }

    /**
     * Set by the host; while it is null, an apply tap only logs its event.
     */
    var onActionListener: OnActionListener? = null
}
