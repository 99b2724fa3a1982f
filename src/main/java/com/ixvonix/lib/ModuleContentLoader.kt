/*
 * Loads the items for one module key from the common API and publishes each state through a
 * LiveData of Resource. Construction starts a forced load at once, so the loader must be created
 * on the main thread, like any later loadModule call. A successful response is kept in content and
 * passed through queryLocalModuleItems. Whether that step completes or fails, it publishes SUCCESS
 * with the content. A failed request publishes ERROR and logs an ErrorMessage_NoData_onCreate
 * event with a shortened reason.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.internal.partials.BoltsNetworkBridge
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.random.Random

@SuppressLint("CheckResult")
class ModuleContentLoader(val moduleKey: String, val position: Int) {

    companion object {
        const val TAG = "w62"

    }

    /**
     * Emits LOADING with no data, SUCCESS with content, or ERROR with no data and a message. An
     * error never carries the earlier content.
     */
    val resource = MutableLiveData<Resource<ModuleContentItems>>()
    /**
     * Holds the data from the last successful response. A later failed load leaves it in place, so
     * the next non-forced call can still return early.
     */
    var content: ModuleContentItems? = null

    init {
        loadModule(true)
    }

    @UiThread
    fun loadModule(force: Boolean) {
        // Nothing starts while a load is still running, even with force set.
        resource.value?.run {
            if (isLoading()) {
                return
            }
        }
        // Completion and error both publish SUCCESS, so a failing local step still shows the
        // network data saved in content.
        val accept = object : CompletableObserver {
            override fun onSubscribe(d: Subscription2) {
            }

            override fun onComplete() {
                resource.value = Resource(ResourceStatus2.SUCCESS, content, null)
            }

            override fun onError(e: Throwable) {
                resource.value = Resource(ResourceStatus2.SUCCESS, content, null)
            }
        }
        val items = content?.items
        // Non-forced calls reuse content when it already has items. An empty or missing list
        // always fetches again.
        if (!force && null != items && items.isNotEmpty()) {
            return
        }
        // LOADING is set before the request, so a second call made before the response arrives
        // returns early.
        resource.value = Resource(ResourceStatus2.LOADING, null, null)
        BoltsNetworkBridge.retrofitCall_enqueue(RequestManager.instance.getCommonApi().getModuleItems(moduleKey, 1, Int.MAX_VALUE), object : Callback<ResultData<ModuleContentItems>> {
            override fun onResponse(call: Call<ResultData<ModuleContentItems>>, response: Response<ResultData<ModuleContentItems>>?) {
                val r = response?.body() ?: run {
                    resource.value = Resource(ResourceStatus2.ERROR, null, "Null request response")
                    return
                }
                val data = r.data
                if (null == data) {
                    resource.value = Resource(ResourceStatus2.ERROR, null, "No data available")
                    return
                }
                content = data
                BannerObservable(queryLocalModuleItems(data, this@ModuleContentLoader))
                        .subscribeOn(IoScheduler.IO)
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribe(accept)
            }

            override fun onFailure(call: Call<ResultData<ModuleContentItems>>, t: Throwable?) {
                resource.value = Resource(ResourceStatus2.ERROR, null, t?.message)
                val b = Bundle()
                b.putString("key", moduleKey)
                // The reason is "null" without a throwable, the class name when the message is
                // empty, the first 100 characters of a longer message (a 250-character message
                // keeps 100), or otherwise the message itself. Only the empty-message case goes to
                // Crashlytics, sampled by the same remote ratio.
                if (t == null) {
                    b.putString("reason", "null")
                } else if (TextUtils.isEmpty(t.message)) {
                    b.putString("reason", t.javaClass.canonicalName)
                    val manager = FirebaseRemoteConfigManager.getInstance()
                    val ratio = manager.getLong("non_fatal_report_ratio",
                            manager.defaultValues["non_fatal_report_ratio"] as Long)
                    val faker = Random.nextInt(0, 100)
                    val firebaseRatio = if (ratio <= 0) {
                        100
                    } else ratio.toInt()
                    if (firebaseRatio > faker) {
                        FirebaseCrashlytics.getInstance().recordException(t)
                    }
                } else if (t.message!!.length > 100) {
                    b.putString("reason", t.message?.substring(0, 100))
                } else {
                    b.putString("reason", t.message)
                }
                EventTracker.logEvent("ErrorMessage_NoData_onCreate", b)
            }
        })
    }

}
