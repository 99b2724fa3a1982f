/*
 * Shows a privacy-policy consent dialog and decides, through a static check, whether it should
 * appear. Callers call shouldShowPrivacyPolicy first, which checks the per-process showThisTime
 * flag, the stored agreement preference and a remote-config boolean, then build the dialog with
 * newInstance. Clicks are passed to onActionListener, and the Yes button reports agreement and
 * dismisses. The static showing flag follows the lifecycle: it is true from onStart and false
 * after the Yes click or once the view is destroyed.
 */
package com.norsalix.art.activity.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PrefsExtensions
import com.norsalix.art.utils.FirebaseRemoteConfigManager

class PrivacyPolicyDialogFragment : BaseDialogFragment() {

    private lateinit var tvCancel: AppCompatTextView
    private lateinit var tvPrivacyPolicy: AppCompatTextView
    private lateinit var tvYes: AppCompatTextView

    var onActionListener: OnActionListener? = null

    interface OnActionListener {
        fun onPrivacyPolicyClicked()
        fun onAgreeClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSystemUiVisibility()
    }

    /**
     * Sets fullscreen on the host activity's window, not the dialog's own window, and does nothing
     * while the fragment is detached.
     */
    private fun setSystemUiVisibility() {
        val activity = activity
        if (activity != null) {
            val window = activity.window
            window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_privacy_policy, container)
        dialog?.window?.let { ParseUtils.setupDialogWindow(0, it, 1) }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        showing = false
    }

    override fun onStart() {
        super.onStart()
        showing = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvPrivacyPolicy = view.findViewById(R.id.tv_please_read_link)
        // Only passes the click on and leaves the dialog open, so the user can still agree
        // afterwards.
        tvPrivacyPolicy.setOnClickListener {
            onActionListener?.onPrivacyPolicyClicked()
        }
        tvYes = view.findViewById(R.id.tv_yes)
        tvYes.setOnClickListener {
            // Cleared here, before the listener and dismissal, instead of waiting for
            // onDestroyView; dismissAllowingStateLoss does not throw if the host state was already
            // saved.
            showing = false
            onActionListener?.onAgreeClicked()
            dismissAllowingStateLoss()
            EventTracker.logEvent("PrivacyPolicy_Window_OK_onClick")
        }
        EventTracker.logEvent("PrivacyPolicy_Window_onCreate")
    }

    companion object {
        private val LOG_TAG = PrivacyPolicyDialogFragment::class.java.simpleName

        private var showing = false

        @JvmField
        var showThisTime = true

        /**
         * Returns false once showThisTime is cleared or the stored agreement flag is true.
         * Otherwise it returns the remote value of enable_privacy_policy_dialog, falling back to
         * the manager's default for that key. For example, not agreed with a remote value of true
         * gives true.
         */
        fun shouldShowPrivacyPolicy(context: Context) : Boolean {
            if (showThisTime) {
                val sharedPref = context.applicationContext
                    .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                val preferences = PrefsExtensions.wrap(sharedPref)
                if (!preferences.getBoolean("prefPrivacyPolicyDialogAgreed", false)) {
                    val firebaseRemoteConfigManager =
                        FirebaseRemoteConfigManager.getInstance(context)
                    val disableDialog =
                        firebaseRemoteConfigManager.getBooleanValue(
                            "enable_privacy_policy_dialog",
                            firebaseRemoteConfigManager.defaults[
                                "enable_privacy_policy_dialog"] as Boolean)
                    return disableDialog
                }
            }
            return false
        }

        fun newInstance(): PrivacyPolicyDialogFragment {
            val fragment = PrivacyPolicyDialogFragment()
            // Back presses and outside taps cannot dismiss it, so in this code it closes through
            // the Yes button.
            fragment.isCancelable = false
            return fragment
        }
    }
}
