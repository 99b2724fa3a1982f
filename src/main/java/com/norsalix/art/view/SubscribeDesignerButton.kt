/*
 * Toggles following a designer, named by the theme id passed to refresh, by swapping between a
 * subscribe button and a following button. Followed ids are kept as a string set under the key
 * prefSubscribeDesignerIdSet. A click first updates that set, then redraws the buttons from it,
 * then sends the matching request, so the buttons change at once whatever the network result.
 * Subscribing fetches the Firebase messaging token and sends it with the device id, and each
 * subscribe click also tells the listener if notifications are off.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat

import com.coloring.book.paint.by.number.christmas.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.SubscribeCallback
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.SubscribeApi
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.internal.partials.BoltsNetworkBridge
import kotlin.random.Random

class SubscribeDesignerButton @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attributeSet, defStyle) {
    /**
     * Null until refresh; subscribe, unsubscribe and both requests return early while it is null.
     */
    private var themeId: String? = null
    private lateinit var clSubscribe: ViewGroup
    private lateinit var clFollowing: ViewGroup
    /**
     * Told only when a subscribe click finds notifications disabled.
     */
    var listener: SubscribeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_subscribe_designer_button, this, true)
        initView()
    }

    private fun checkNotificationEnable() {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            listener?.onNotificationsDisabled()
        }
    }

    private fun getFcmToken(onTokenSuccess: (String) -> Unit) {
        // Completes asynchronously; reading result throws when the task failed, which lands in the
        // catch.
        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            try {
                val fcmToken: String = it.result
                onTokenSuccess.invoke(fcmToken)
            } catch (ex: Exception) {
                val manager = FirebaseRemoteConfigManager.getInstance()
                val ratio = manager.getLongValue(
                    "non_fatal_report_ratio",
                    manager.defaults["non_fatal_report_ratio"] as Long
                )
                // The ratio is the percent of failures reported: 30 reports when the 0..99 draw is
                // below 30, about 30% of the time, while zero or less becomes 100 and reports
                // every failure.
                val realRatio = (if (ratio <= 0) 100L else ratio).toInt()
                val randomResult = Random.nextInt(0, 100)
                if (realRatio > randomResult) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
        }
    }

    private fun initView() {
        clSubscribe = findViewById(R.id.cl_subscribe)
        clFollowing = findViewById(R.id.cl_following)

        // subscribe writes the set before updateButton reads it, so the following button shows
        // right away.
        clSubscribe.setOnClickListener {
            subscribe()
            updateButton()
            checkNotificationEnable()
        }
        clFollowing.setOnClickListener {
            unsubscribe()
            updateButton()
        }
    }

    /**
     * Copied into a HashSet before the lookup; contains(null) is false, so with no theme id the
     * view counts as not subscribed.
     */
    private fun isSubscribe(): Boolean = PrefsExtensions.wrapSharedPreferences(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)).let { prefs ->
        val designerIdSet = HashSet(ParseUtils.getStringSet(prefs, "prefSubscribeDesignerIdSet"))
        designerIdSet.contains(themeId)
    }

    private fun requestSubscribe() {
        // Keeps the id as of the click, since the token arrives later and refresh may change
        // themeId meanwhile.
        val _themeId = themeId ?: return
        getFcmToken { token ->
            val duid: String = PrefsExtensions.getDuid(context)
            // Reads the API object while holding the lock on RequestManager.instance.
            val subscribeApi = synchronized(RequestManager.instance) { RequestManager.subscribeApi.value as SubscribeApi }
            // Runs only once a token was fetched; if fetching fails no request is sent while the
            // stored set still holds the id.
            BoltsNetworkBridge.retrofitCall_enqueue(subscribeApi.subscribe(duid, token, _themeId), SubscribeCallback())
        }
    }

    private fun requestUnsubscribe() {
        val _themeId = themeId ?: return
        val duid: String = PrefsExtensions.getDuid(context)
        val subscribeApi = synchronized(RequestManager.instance) { RequestManager.subscribeApi.value as SubscribeApi }
        // Needs no token, so the call is enqueued at once.
        BoltsNetworkBridge.retrofitCall_enqueue(subscribeApi.unsubscribe(duid, _themeId), UnsubscribeCallback())
    }

    private fun subscribe() {
        val _themeId = themeId ?: return
        val designerIdSet = HighlightPatternPrefs.getStringSet(context, "prefSubscribeDesignerIdSet")
        // Only a missing id is added and saved, yet the request is sent either way.
        if (!designerIdSet.contains(themeId)) {
            (designerIdSet as HashSet<String>).add(_themeId)
            HighlightPatternPrefs.putStringSet(context, "prefSubscribeDesignerIdSet", designerIdSet)
        }
        requestSubscribe()
    }

    private fun unsubscribe() {
        val _themeId = themeId ?: return
        val designerIdSet = HighlightPatternPrefs.getStringSet(context, "prefSubscribeDesignerIdSet")
        // Only a stored id is removed and saved, yet the request is sent either way.
        if (designerIdSet.contains(themeId)) {
            (designerIdSet as HashSet<String>).remove(_themeId)
            HighlightPatternPrefs.putStringSet(context, "prefSubscribeDesignerIdSet", designerIdSet)
        }
        requestUnsubscribe()
    }

    private fun updateButton() {
        if (isSubscribe()) {
            clSubscribe.visibility = View.GONE
            clFollowing.visibility = View.VISIBLE
        } else {
            clSubscribe.visibility = View.VISIBLE
            clFollowing.visibility = View.GONE
        }
    }

    /**
     * Sets the designer shown and syncs the buttons with the stored set.
     */
    fun refresh(themeId: String) {
        this.themeId = themeId
        updateButton()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (true) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            setMeasuredDimension(0, 0)
        }
    }

    companion object {
        @JvmField
        val LOG_TAG: String = SubscribeDesignerButton::class.java.simpleName
    }

    interface SubscribeListener {
        fun onNotificationsDisabled()
    }
}
