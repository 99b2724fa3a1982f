/*
 * Loads a module list for one layout key from the common API and exposes it as Resource states in
 * modulesLiveData: LOADING while the request runs, ERROR with a message on failure or on an empty
 * body, and SUCCESS once the data is published. Building an instance starts a load at once. A good
 * response is cached in modules and then published through an RxJava chain that runs
 * ModuleListEmitter on the io scheduler and sets SUCCESS on the main thread. A failed request is
 * also logged as an analytics event, and when its error has no message it may also be sampled to
 * Crashlytics.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.ModuleList
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.internal.partials.BoltsNetworkBridge
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.random.Random

class ModuleListViewModel2(val layoutKey: String) {
    companion object {
        const val TAG = "y62"
    }

    /**
     * Holds the last list that was received. loadModules(force = false) republishes it without
     * making a new request.
     */
    private var modules: ModuleList? = null

    val modulesLiveData = MutableLiveData<Resource<ModuleList>>()

    init {
        loadModules()
    }

    /**
     * All three observer callbacks set the same SUCCESS value, so the emitter's output only
     * changes when the publish happens. An emitter error still ends in SUCCESS, and each onNext
     * and the final onComplete set the value again.
     */
    private fun publishModules(moduleList: ModuleList) {
        Observable.create(ModuleListEmitter(moduleList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: String) {
                        modulesLiveData.value = Resource(Status.SUCCESS, moduleList, null)
                    }

                    override fun onError(e: Throwable) {
                        modulesLiveData.value = Resource(Status.SUCCESS, moduleList, null)
                    }

                    override fun onComplete() {
                        modulesLiveData.value = Resource(Status.SUCCESS, moduleList, null)
                    }
                })
    }

    /**
     * The value is assigned directly, which LiveData allows only on the main thread, so the
     * request callbacks rely on being called there too.
     */
    @UiThread
    fun loadModules(force: Boolean = true) {
        // Once the held value reports isOk(), every call returns at once, even with force set, so
        // this method does not fetch a list again after it has loaded.
        if (modulesLiveData.value?.isOk() == true) return

        // With force false and a cached list, the list is republished and no request is made.
        // Without a cache, the call goes on to make a request.
        if (!force) {
            modules?.let { publishModules(it); return }
        }

        // LOADING replaces whatever was held before, including an earlier ERROR, before the call
        // is queued.
        modulesLiveData.value = Resource(Status.LOADING, null, null)
        BoltsNetworkBridge.retrofitCall_enqueue(
                RequestManager.instance
                        .getCommonApi()
                        .getModules(layoutKey),
                object : Callback<ResultData<ModuleList>> {
                    override fun onResponse(call: Call<ResultData<ModuleList>>,
                                            response: Response<ResultData<ModuleList>>?) {
                        val resultData: ResultData<ModuleList>? = response?.body()
                        // A missing response or an empty body ends in ERROR and nothing is cached.
                        if (resultData == null) {
                            modulesLiveData.value = Resource(Status.ERROR, null, "Null request response")
                            return
                        }

                        val data = resultData.data
                        if (data == null) {
                            modulesLiveData.value = Resource(Status.ERROR, null, "No data available")
                            return
                        }

                        // The list is cached before it is published, so a later non-forced call
                        // can reuse it while the emitter is still running.
                        modules = data
                        publishModules(data)
                    }

                    override fun onFailure(call: Call<ResultData<ModuleList>>, t: Throwable?) {
                        // ERROR is set first and its message may be null. The analytics bundle
                        // below always holds the layout key and a reason.
                        modulesLiveData.value = Resource(Status.ERROR, null, t?.message)
                        val bundle = Bundle()
                        bundle.putString("key", layoutKey)
                        if (t == null) {
                            bundle.putString("reason", "null")
                        } else {
                            // When the error has no message, the reason is its class name and the
                            // error may be reported: a ratio of zero or below counts as 100, and
                            // with a ratio of 40 the random draw from 0 to 99 falls below 40 for
                            // 40 of its 100 values.
                            if (TextUtils.isEmpty(t.message)) {
                                bundle.putString("reason",
                                        t.javaClass.canonicalName)
                                val manager = FirebaseRemoteConfigManager.getInstance()
                                var clLong = manager.getLongValue("non_fatal_report_ratio",
                                        manager.defaultValues["non_fatal_report_ratio"] as Long)
                                if (clLong <= 0L) clLong = 100L
                                val ratio = clLong.toInt()
                                // Only a sampled share of non-fatal errors is sent to Crashlytics
                                if (ratio > Random.nextInt(0, 100)) {
                                    FirebaseCrashlytics.getInstance().recordException(t)
                                }
                            } else {
                                // substring(0..99) takes indices 0 through 99, so a 150-character
                                // message is logged as its first 100 characters. A message of 100
                                // characters or fewer is logged whole.
                                if (t.message!!.length > 100) {
                                    bundle.putString("reason",
                                            t.message?.substring(0..99))
                                } else {
                                    bundle.putString("reason", t.message)
                                }
                            }
                        }
                        // The event is logged on every failure, after the LiveData value has been
                        // updated.
                        EventTracker.logEvent(
                                "ErrorMessage_NoData_onCreate", bundle
                        )
                    }
                })
    }
}
