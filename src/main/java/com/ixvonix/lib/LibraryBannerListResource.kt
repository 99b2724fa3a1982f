/*
 * Keeps the library banner list and publishes its state through bannerLiveData, first as LOADING
 * and then as SUCCESS Resources. Construction immediately calls refreshBannerList(true). That call
 * marks loading, fetches banners from the repository on an IO coroutine, blocks while Glide
 * preloads each image and GIF, and then hands the list to loadBanners. loadBanners runs a
 * BannerLoadTask on the RxJava io scheduler and delivers completion on the main thread, where the
 * shared callback publishes bannerList as SUCCESS. Preload failures reach Crashlytics at most once
 * per instance, and then only for a sampled share.
 */
package com.ixvonix.lib

import android.text.TextUtils
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.PaintingApplication
import com.norsalix.art.common.domain.entities.BannerInfo
import com.norsalix.art.common.domain.entities.BannerInfoList
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.random.Random

class LibraryBannerListResource {
    /**
     * Set by the first preload failure of either kind and never cleared, so later failures in this
     * instance are not reported.
     */
    var hasWarnedPreload = false
    var bannerList: BannerInfoList = BannerInfoList()
    /**
     * Written only through setValue, which LiveData requires on the main thread, so the
     * constructor and refreshBannerList must run there.
     */
    val bannerLiveData: MutableLiveData<Resource<BannerInfoList>> = MutableLiveData()

    fun loadBanners(bannerList: List<BannerInfo>, callback: CompletableObserver, isRemote: Boolean) {
        // BannerLoadTask receives this instance and runs off the main thread; the callback's
        // onComplete or onError then runs on the main thread.
        Completable.fromAction(BannerLoadTask(bannerList, isRemote, this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback)
    }

    companion object {
        const val TAG = "t62"

        @JvmStatic
        fun createDefaultBanner() = BannerInfo("", "banner_default_remove_ad", 1, "", "", "", Int.MAX_VALUE, "")
    }

    init {
        refreshBannerList(true)
    }

    @UiThread
    fun refreshBannerList(isInit: Boolean) {
        "refreshBannerList, forceUpdate: $isInit"
        // While the current value is LOADING, a second refresh does nothing until a callback
        // replaces it with SUCCESS.
        if (bannerLiveData.value?.isLoading() != true) {
            val callback = object : CompletableObserver {
                override fun onComplete() {
                    bannerLiveData.value = Resource(Status.SUCCESS, bannerList, null)
                }

                // An error publishes the same SUCCESS state as completion, carrying whatever
                // bannerList holds at that moment.
                override fun onError(throwable: Throwable) {
                    bannerLiveData.value = Resource(Status.SUCCESS, bannerList, null)
                }

                override fun onSubscribe(d: Disposable) {
                }
            }
            // The remote path runs on the first refresh or when nothing is loaded; otherwise the
            // current list goes through loadBanners again without a fetch.
            if (isInit || bannerList.bannerList.isEmpty()) {
                bannerLiveData.value = Resource(Status.LOADING, null, null)
                // Each refresh gets a new scope with its own Job, so nothing here cancels the
                // fetch when the owner goes away.
                CoroutineScope(Job()).launch(Dispatchers.IO) {
                    if (bannerList.bannerList.isEmpty()) {
                        // With an empty list, loadBanners runs once before the fetch and again
                        // after it, so the callback can publish SUCCESS before the remote list
                        // arrives.
                        loadBanners(emptyList(), callback, true)
                    }
                    // Falls back from the held context to the activity provider and then to the
                    // application; the !! throws if all three are null.
                    val appContext = AppContextHolder.contextRef?.get() ?: ActivityContextProvider.getContext() ?: PaintingApplication.instance!!
                    PrefsExtensions.initialize(appContext)
                    PixelArtRepositories.bannerRepository.api.getBannerList("")?.let { banners ->
                        banners.forEach { banner ->
                            if (!TextUtils.isEmpty(banner.imageUrl)) {
                                try {
                                    val context = AppContextHolder.contextRef?.get() ?: ActivityContextProvider.getContext() ?: PaintingApplication.instance!!
                                    // submit().get() blocks until the bitmap is loaded, so images
                                    // preload one at a time before loadBanners publishes the list;
                                    // this call must stay off the main thread.
                                    Glide.with(context).asBitmap().load(banner.imageUrl).submit().get()
                                } catch (e: Exception) {
                                    if (!hasWarnedPreload) {
                                        hasWarnedPreload = true
                                        val throwable = RuntimeException("Preload banner image exception: ${banner.imageUrl} ${e.message}")
                                        val manager = FirebaseRemoteConfigManager.getInstance()
                                        var ratio = manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
                                        // Non-positive ratios count as 100, which reports every
                                        // first failure; a ratio of 30 reports when nextInt
                                        // returns 0 to 29, about 30% of the time.
                                        if (ratio <= 0L) {
                                            ratio = 100L
                                        }
                                        // Only a sampled percentage of non-fatal errors is reported
                                        if (ratio.toInt() > Random.nextInt(0, 100)) {
                                            FirebaseCrashlytics.getInstance().recordException(throwable)
                                        }
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(banner.gifUrl)) {
                                try {
                                    val context = AppContextHolder.contextRef?.get() ?: ActivityContextProvider.getContext() ?: PaintingApplication.instance!!
                                    Glide.with(context).asGif().load(banner.gifUrl).submit().get()
                                } catch (e: Exception) {
                                    if (!hasWarnedPreload) {
                                        hasWarnedPreload = true
                                        val throwable = RuntimeException("Preload banner image exception: ${banner.gifUrl} ${e.message}")
                                        val manager = FirebaseRemoteConfigManager.getInstance()
                                        var ratio = manager.getLong("non_fatal_report_ratio", manager.defaultValues["non_fatal_report_ratio"] as Long)
                                        if (ratio <= 0L) {
                                            ratio = 100L
                                        }
                                        if (ratio.toInt() > Random.nextInt(0, 100)) {
                                            FirebaseCrashlytics.getInstance().recordException(throwable)
                                        }
                                    }
                                }
                            }
                        }
                        // Runs only when getBannerList returned non-null, and only after every
                        // image and GIF has been attempted.
                        loadBanners(banners, callback, false)
                    }
                }
            } else {
                loadBanners(bannerList.bannerList, callback, false)
            }
        }
    }
}
