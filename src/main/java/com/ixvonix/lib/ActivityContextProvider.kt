package com.ixvonix.lib

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Provides the activity in front, or the application while none is. Setting [application]
 * registers the lifecycle callbacks that keep [activityReference] on the latest resumed activity.
 */
object ActivityContextProvider {
    @JvmField
    var activityReference: WeakReference<Context>? = null

    var application: Application? = null
        set(value) {
            field?.unregisterActivityLifecycleCallbacks(tracker)
            field = value
            value?.registerActivityLifecycleCallbacks(tracker)
        }

    /**
     * The latest resumed activity while it is alive, otherwise the application.
     */
    @JvmStatic
    fun getContext(): Context? = activityReference?.get() ?: application

    // The same context under the other names the callers give it.
    @JvmStatic
    fun currentContext(): Context? = getContext()

    @JvmStatic
    fun current(): Context? = getContext()

    @JvmStatic
    fun getCurrentContext(): Context? = getContext()

    @JvmStatic
    fun getActivity(): Context? = getContext()

    /** The latest resumed activity's reference, as [activityReference] holds it. */
    val contextRef: WeakReference<Context>?
        get() = activityReference

    private val tracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            activityReference = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            // A destroyed activity is no longer handed out as a context.
            if (activityReference?.get() === activity) {
                activityReference = null
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
