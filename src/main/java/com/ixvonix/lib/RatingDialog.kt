package com.ixvonix.lib

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.coloring.book.paint.by.number.christmas.R
import java.lang.ref.WeakReference

/**
 * The rate-us dialog: a gift that slides across while it shows (RatingDialogShowListener starts
 * the animation), "Rate us", which opens the app's page in the store, and "Later". showReason is
 * why it is shown, one of the EXTRA_SHOW_REASON_* keys, as the RatingDialog_onCreate event
 * reports it.
 */
class RatingDialog(context: Context, @JvmField val showReason: String) : Dialog(context) {

    companion object {
        const val EXTRA_SHOW_REASON_CLICK_SETTINGS = "extra_show_reason_click_settings"
        const val EXTRA_SHOW_REASON_FINISH_PAINTING_AND_CONTINUE = "extra_show_reason_finish_painting_and_continue"
        const val EXTRA_SHOW_REASON_OPEN_APP_SECOND_TIME = "extra_show_reason_open_app_second_time"
    }

    @JvmField
    var containerRef: WeakReference<ViewGroup>? = null

    @JvmField
    var giftImageRef: WeakReference<ImageView>? = null

    /**
     * The gift animation of the current showing.
     */
    @JvmField
    var animatorSetRef: WeakReference<AnimatorSet>? = null

    /**
     * Set once the dialog has been shown.
     */
    @JvmField
    var isActivated = false

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_rating)
        containerRef = WeakReference(findViewById(R.id.cl_container))
        giftImageRef = WeakReference(findViewById(R.id.iv_gift))
        findViewById<View>(R.id.tv_rate).setOnClickListener {
            openStore()
            dismiss()
        }
        findViewById<View>(R.id.tv_later).setOnClickListener { dismiss() }
        setOnShowListener(RatingDialogShowListener(this, context))
        setOnDismissListener { cancelAnimation() }
    }

    fun cancelAnimation() {
        animatorSetRef?.get()?.cancel()
        animatorSetRef = null
    }

    /**
     * Puts the gift back where the layout placed it.
     */
    fun resetAnimationState() {
        giftImageRef?.get()?.translationX = 0f
    }

    /**
     * The store app's page of this app, or the web page where no store app is installed.
     */
    private fun openStore() {
        val packageName = context.packageName
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
