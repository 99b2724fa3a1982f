/*
 * A dialog that invites the user to a group link and logs every step. The go button opens the
 * link, which is read from remote config. When no opener is found it shows a toast, and either way
 * it logs and dismisses. The close icon logs and dismisses. Every dismissal is forwarded to an
 * optional listener.
 */
package com.norsalix.art.activity.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.LinkUtils
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.utils.FirebaseRemoteConfigManager

class FbGroupDialogFragment : BaseDialogFragment() {

    private lateinit var btnGo: AppCompatButton
    private lateinit var tvCancel: AppCompatImageView

    private fun openFbGroup(): Boolean {
        val manager = FirebaseRemoteConfigManager.getInstance()
        val url = manager.getStringValue("fb_group_link", manager.defaults["fb_group_link"] as String)
        val context = context ?: return false
        return if (LinkUtils.isAppInstalled(context, "com.facebook.katana") && url.contains("123456789012345")) {
            LinkUtils.openUrl(context, "fb://page/123456789012345")
        } else {
            LinkUtils.openUrl(context, url)
        }
    }

    private fun setSystemUiVisibility() {
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSystemUiVisibility()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_fb_group, container).apply {
            dialog?.window?.let { ParseUtils.initDialogWindow(0, it, 1) }
        }
    }

    /**
     * Fires for every dismissal, including the dismissAllowingStateLoss calls made by both
     * buttons.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismissed(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnGo = view.findViewById(R.id.btn_go)
        btnGo.setOnClickListener {
            // The toast only reports the failure; the click is still logged and the dialog still
            // dismissed.
            if (!openFbGroup()) {
                activity?.let {
                    ToastHolder.makeText(it, R.string.toast_message_no_browser, 0).show()
                }
            }
            val extras = Bundle().apply {
                putString("btn_text", "go")
            }
            EventTracker.logEvent("Facebook_GuideWindow_onClick", extras)
            dismissAllowingStateLoss()
        }
        tvCancel = view.findViewById(R.id.iv_cancel)
        tvCancel.setOnClickListener {
            val extras = Bundle().apply {
                putString("btn_text", "close")
            }
            EventTracker.logEvent("Facebook_GuideWindow_onClick", extras)
            dismissAllowingStateLoss()
        }
        // Logged each time the view is created, before any button is tapped.
        EventTracker.logEvent("Facebook_GuideWindow_show")
    }

    interface OnDismissListener {
        fun onDismissed(fragment: FbGroupDialogFragment)
    }

    /**
     * Holds one listener at most; each call to setOnDismissListener replaces the previous one.
     */
    private var onDismissListener: OnDismissListener? = null

    fun setOnDismissListener(dismissListener: OnDismissListener) {
        onDismissListener = dismissListener
    }

    companion object {
        private val LOG_TAG: String = FbGroupDialogFragment::class.java.simpleName
    }
}
