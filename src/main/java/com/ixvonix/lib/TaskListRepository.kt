/*
 * Loads the library task list and publishes it through liveData as loading, success or error
 * states. refreshTaskList either emits the in-memory server copy, or emits a local or empty list
 * at once and then asks the server, emitting its list or a local fallback. Every emission goes
 * through subscribeList, which prepares the list on the IO scheduler and hands it to one shared
 * observer on the main thread. A usable server list is kept in cachedTaskList and saved to
 * preferences, where loadLocalList can read it later.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Build
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import com.norsalix.art.tasklist.LibraryTaskData
import com.norsalix.art.tasklist.LibraryTaskList
import com.safedk.android.internal.partials.BoltsNetworkBridge
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

class TaskListRepository constructor(val listKey: String = "") {

    /**
     * Holds the loading state and the latest task list, updated through [MutableLiveData.setValue]
     */
    val liveData = MutableLiveData<Resource<List<LibraryTaskData>>>()

    fun resolveLocalList(context: Context, includeRemoteData: Boolean = false): LibraryTaskList {
        // A list once read from the asset file is returned from then on, ahead of any list saved
        // in preferences later.
        return lastLocalList ?:
                loadLocalList(context, "default_library_task_list.json", includeRemoteData)
    }

    /**
     * Set only when loadLocalList falls through to the asset file; a list read from preferences or
     * the empty error result is not kept here.
     */
    var lastLocalList: LibraryTaskList? = null
    /**
     * Set only after a server response with at least one category, and read by refreshTaskList
     * when no update is forced.
     */
    var cachedTaskList: LibraryTaskList? = null

    /**
     * Each call starts a separate subscription, so one observer can receive several results per
     * refresh.
     */
    fun subscribeList(taskList: List<LibraryTaskData>, observer: ResultObserver<List<LibraryTaskData>>) {
        CallableSingle(TaskListSource(taskList, this))
            .subscribeOn(IoScheduler.instance)
            .observeOn(MainThreadScheduler.get())
            .subscribe(observer)
    }

    /**
     * Emits the cached list when no update is forced. Otherwise emits a local list first,
     * then requests the list from the server and emits that one.
     *
     * The list is prepared on the IO scheduler and delivered on the main thread.
     */
    @UiThread
    fun refreshTaskList(context: Context, forceUpdate: Boolean, includeRemoteData: Boolean) {
        "refreshTaskList, forceUpdate: $forceUpdate".debugLog()

        // Skip while a load is in progress
        if (liveData.value?.isLoading() == true) {
            return
        }
        liveData.value = Resource(status = ResourceStatus2.LOADING)

        val observer = object : ResultObserver<List<LibraryTaskData>> {
            override fun onSubscribe(d: Subscription2) { }

            override fun onSuccess(t: List<LibraryTaskData>) {
                val localList = liveData.value?.data

                // The new list counts as the same only when sizes match and every position has an
                // equal key, localized name for the default language, channels, achievement and
                // preview; a null current value counts as different. Example: two three-item lists
                // differing only in the second preview give false, so SUCCESS is posted.
                val sameList = localList?.run {
                    if (size == t.size) {
                        t.forEachIndexed { index, libraryTaskData ->
                            val localData = localList[index]
                            val language = Locale.getDefault().language
                            if (localData.resolveKey() != libraryTaskData.resolveKey() ||
                                    localData.getLocalizedName(language) != libraryTaskData.getLocalizedName(language) ||
                                    localData.channelList != libraryTaskData.channelList ||
                                    localData.achievement != libraryTaskData.achievement ||
                                    localData.imgPreview != libraryTaskData.imgPreview) {
                                return@run false
                            }
                        }
                        return@run true
                    }
                    return@run false
                } ?: false

                if (!sameList) {
                    liveData.value = Resource(ResourceStatus2.SUCCESS, t)
                }
            }

            // The previous data is carried over with the ERROR status.
            override fun onError(e: Throwable) {
                // Leave the loading state so that later refreshes can run.
                liveData.value = Resource(ResourceStatus2.ERROR, liveData.value?.data, e.message)
            }
        }

        val taskList = cachedTaskList
        // Example: with forceUpdate false and a server list already cached by this instance, only
        // that list is emitted and no request is made.
        if (!forceUpdate && taskList != null) {
            subscribeList(taskList.categories, observer)
        } else {
            if (includeRemoteData) {
                // resolveLocalList uses its default false flag, so a list saved in preferences is
                // preferred over the asset file unless an asset list is already remembered.
                subscribeList(resolveLocalList(context).categories, observer)
            } else {
                // Without remote data an empty list is emitted first; the server list or local
                // fallback follows from the callback.
                subscribeList(emptyList(), observer)
            }

            // Whichever callback branch runs, exactly one more list is emitted, so a forced
            // refresh delivers two emissions to the observer.
            BoltsNetworkBridge.retrofitCall_enqueue(RequestManager.instance.getCommonApi().getLibraryTaskList(listKey), object : Callback<ResultData<LibraryTaskList>> {
                override fun onResponse(call: Call<ResultData<LibraryTaskList>>?, response: Response<ResultData<LibraryTaskList>>?) {
                    val libraryTaskListResource = response?.body()
                    // A missing body, as Retrofit returns for an unsuccessful HTTP status, takes
                    // the same local fallback as a failed call.
                    if (libraryTaskListResource == null) {
                        subscribeList(resolveLocalList(context).categories, observer)
                        return
                    }
                    val libraryTaskList = libraryTaskListResource.data
                    "LibraryTaskListResource.data: $libraryTaskList".debugLog()
                    // A list with no categories is treated like no data.
                    if (libraryTaskList != null && libraryTaskList.categories.isNotEmpty()) {
                        // Cache the successful response
                        try {
                            val json = Gson().toJson(libraryTaskList)
                            // Both branches write the same preference file and key that
                            // loadLocalList reads.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                PrefsHelper.putString("misc_prefs", "prefLibraryTaskList", json)
                            } else {
                                PrefsExtensions.wrap(context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                                    .edit()
                                    .putString("prefLibraryTaskList", json)
                                    .apply()
                            }

                        } catch (e: Exception) {
                            e.report()
                        }
                        // The in-memory copy is updated even when saving the JSON failed.
                        cachedTaskList = libraryTaskList
                        subscribeList(libraryTaskList.categories, observer)
                    } else {
                        // Fallback to the local list
                        subscribeList(resolveLocalList(context).categories, observer)
                    }
                }

                override fun onFailure(call: Call<ResultData<LibraryTaskList>>?, t: Throwable?) {
                    // Fallback to the local list
                    subscribeList(resolveLocalList(context).categories, observer)
                }
            })
        }
    }

    /**
     * Loads the task list saved in preferences, or else the one bundled in assets.
     * Falls back to an empty list on any error.
     */
    fun loadLocalList(context: Context, fileName: String, includeRemoteData: Boolean): LibraryTaskList {
        try {
            val appContext = context.applicationContext
            val sharedPrefs = PrefsExtensions.wrap(appContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
            val taskListPrefs = sharedPrefs.getString("prefLibraryTaskList", "")

            // Preferences win only when includeRemoteData is false and a non-empty JSON string was
            // saved.
            if (!includeRemoteData && !taskListPrefs.isNullOrEmpty()) {
                val taskList = Gson().fromJson(taskListPrefs, LibraryTaskList::class.java)
                return taskList
            }
            val inputStream = context.assets.open(fileName)
            val taskListTxt = inputStream.bufferedReader().use {
                val str = it.readText()
                str
            }
            val taskList = Gson().fromJson(taskListTxt, LibraryTaskList::class.java)
            lastLocalList = taskList
            return taskList

        } catch (ex: Exception) {
            ex.report()
            return LibraryTaskList()
        }
    }

}
