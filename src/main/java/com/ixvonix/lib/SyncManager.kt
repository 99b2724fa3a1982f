package com.ixvonix.lib

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import com.bluelinelabs.logansquare.LoganSquare
import com.norsalix.art.model.SaveGameAchievementData
import com.norsalix.art.model.SaveGameBaseData
import com.norsalix.art.model.SaveGameDeviceInfo
import com.norsalix.art.model.SaveGameDiamondData
import com.norsalix.art.model.SaveGameUnlockTaskData
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * The signed-in account and the sync of its saved games: each section (achievements, diamonds,
 * unlocked tasks) is read from the account's cloud save, merged with this device's data, applied
 * here and written back, and the save records this install as the one that wrote it last.
 *
 * How a section is merged: when this install wrote the cloud save last, or there is none yet, or
 * the user uploads, the device's data wins (useLocal). When another install wrote it and this
 * account was never synced here, the device's progress is added to it (addLocal). Otherwise the
 * cloud save wins. The sections' own mergeLocalData decides the details.
 *
 * The state the account views follow is in logInResource, the progress and the last sync in
 * SyncProgressResource and LastSyncInfoResource. Callbacks are called on the main thread.
 */
object SyncManager {

    interface FailureCallback {
        fun onFailure(t: Throwable)
    }

    interface DeviceInfoCallback {
        fun onCheckFailed(t: Throwable)
    }

    /** A FailureCallback under the name the log-in failure reporters implement. */
    interface LogInCallback : FailureCallback

    /** A FailureCallback that gets the failure as onError. */
    interface SyncCallback : FailureCallback {
        fun onError(error: Throwable)

        override fun onFailure(t: Throwable) = onError(t)
    }

    /** A FailureCallback that gets the failure as onError. */
    interface LoginCallback : FailureCallback {
        fun onError(throwable: Throwable)

        override fun onFailure(t: Throwable) = onError(t)
    }

    private const val NOT_LOG_IN = "NOT_LOG_IN"
    private const val SYNCING = "SYNCING"
    private const val SYNCED = "SYNCED"
    private const val FAILED = "FAILED"

    private const val DEVICE_INFO = "device_info"

    /** The account this device last synced, so a new account's first sync adds local progress. */
    private const val SYNCED_ACCOUNT = "prefSyncAccountId"
    private const val LAST_SYNC_TIME = "prefLastSyncTimestamp"
    private const val LAST_SYNC_SUCCESS = "prefLastSyncSuccess"

    private val CHECK_PERIOD_MILLIS = TimeUnit.MINUTES.toMillis(5L)

    private class Section<T : SaveGameBaseData>(
        val name: String,
        val type: Class<T>,
        val localData: (Context) -> T,
    )

    // The Java models' static Companion fields; as values they are reached through typed vals.
    private val achievementData: SaveGameAchievementData.Companion = SaveGameAchievementData.Companion
    private val diamondData: SaveGameDiamondData.Companion = SaveGameDiamondData.Companion
    private val unlockTaskData: SaveGameUnlockTaskData.Companion = SaveGameUnlockTaskData.Companion
    private val deviceInfo: SaveGameDeviceInfo.Companion = SaveGameDeviceInfo.Companion

    private val sections = listOf(
        Section("achievement", SaveGameAchievementData::class.java) { achievementData.getLocalData(it) },
        Section("diamond", SaveGameDiamondData::class.java) { diamondData.getLocalData(it) },
        Section("unlock_task", SaveGameUnlockTaskData::class.java) { unlockTaskData.getLocalData(it) },
    )

    /** The log-in and sync state; empty until the state is first checked. */
    @JvmField
    val logInResource = MutableLiveData<LogInResource>()

    private val mainHandler = Handler(Looper.getMainLooper())

    private var checkTimer: Timer? = null

    private fun appContext(): Context? =
        (AppContextHolder.getContext() ?: ActivityContextProvider.getContext())?.applicationContext

    @JvmStatic
    fun isLoggedIn(): Boolean {
        val context = appContext() ?: return false
        return SignInAccount.getSignedInAccount(context) != null
    }

    /**
     * Publishes whether an account is signed in, and the last sync. An account that was never
     * synced on this device, such as one that just signed in, is synced now.
     */
    @JvmStatic
    fun checkLogInState() {
        val context = appContext() ?: return
        val account = SignInAccount.getSignedInAccount(context)
        if (account == null) {
            logInResource.postValue(LogInResource(NOT_LOG_IN, null))
            return
        }
        val lastSyncTime = HighlightPatternPrefs.getLong(context, LAST_SYNC_TIME)
        if (lastSyncTime > 0L) {
            LastSyncInfoResource.shared.postValue(
                LastSyncInfo(lastSyncTime, HighlightPatternPrefs.getBoolean(context, LAST_SYNC_SUCCESS, false))
            )
        }
        if (HighlightPatternPrefs.getString(context, SYNCED_ACCOUNT) != account.id) {
            syncAll(context, null, true)
        } else if (logInResource.value.let { it == null || it.status == NOT_LOG_IN }) {
            val success = HighlightPatternPrefs.getBoolean(context, LAST_SYNC_SUCCESS, false)
            logInResource.postValue(LogInResource(if (success) SYNCED else FAILED, account.id))
        }
    }

    @JvmStatic
    fun setSyncStatus(context: Context, status: String) {
        val account = SignInAccount.getSignedInAccount(context.applicationContext)
        logInResource.postValue(LogInResource(status, account?.id))
    }

    // The same status under the other names the callers give it.
    @JvmStatic
    fun setState(context: Context, status: String) = setSyncStatus(context, status)

    @JvmStatic
    fun reportSyncState(context: Context, status: String) = setSyncStatus(context, status)

    @JvmStatic
    fun reportResult(context: Context, status: String) = setSyncStatus(context, status)

    @JvmStatic
    fun reportLogInResult(context: Context, status: String) = setSyncStatus(context, status)

    /**
     * Syncs in the background: always when force is set, otherwise only when data changed since
     * the last sync or this account was never synced here. A failure, or no account, goes to the
     * callback.
     */
    @JvmStatic
    fun syncAll(context: Context, callback: FailureCallback?, force: Boolean) {
        val appContext = context.applicationContext
        BackgroundTasks.execute {
            try {
                if (force || needsSync(appContext)) {
                    syncNow(appContext, false)
                }
            } catch (e: Exception) {
                mainHandler.post { callback?.onFailure(e) }
            }
        }
    }

    /** Syncs in the background with this device's data winning over the cloud save. */
    @JvmStatic
    fun uploadAllData(context: Context, callback: FailureCallback?) {
        val appContext = context.applicationContext
        BackgroundTasks.execute {
            try {
                syncNow(appContext, true)
            } catch (e: Exception) {
                mainHandler.post { callback?.onFailure(e) }
            }
        }
    }

    @JvmStatic
    fun uploadAll(context: Context, callback: FailureCallback?) = uploadAllData(context, callback)

    /**
     * Reads which install wrote the account's cloud save last and syncs accordingly, in the
     * background; a failure goes to the callback.
     */
    @JvmStatic
    fun checkDeviceInfo(context: Context, callback: DeviceInfoCallback) {
        val appContext = context.applicationContext
        BackgroundTasks.execute {
            try {
                syncNow(appContext, false)
            } catch (e: Exception) {
                mainHandler.post { callback.onCheckFailed(e) }
            }
        }
    }

    /**
     * Checks the log-in state now and every five minutes, and syncs what changed meanwhile. A
     * schedule started before is stopped; the returned timer stops this one.
     */
    @JvmStatic
    @Synchronized
    fun startCheckSchedule(): Timer {
        checkTimer?.cancel()
        val timer = Timer("SyncManager-check", true)
        timer.schedule(object : TimerTask() {
            override fun run() {
                checkLogInState()
                val context = appContext() ?: return
                if (SignInAccount.getSignedInAccount(context) != null) {
                    syncAll(context, null, false)
                }
            }
        }, 0L, CHECK_PERIOD_MILLIS)
        checkTimer = timer
        return timer
    }

    private fun needsSync(context: Context): Boolean {
        val account = SignInAccount.getSignedInAccount(context) ?: return true
        return DataSyncManager.pendingTypes(context).isNotEmpty() ||
                HighlightPatternPrefs.getString(context, SYNCED_ACCOUNT) != account.id
    }

    /**
     * Syncs the signed-in account's saved games on this thread. uploadLocal makes this device's
     * data win. Throws when nobody is signed in or the sync fails.
     */
    @WorkerThread
    fun syncNow(context: Context, uploadLocal: Boolean) {
        val account = SignInAccount.getSignedInAccount(context)
            ?: throw IllegalStateException("No account is signed in")
        val changedTypes = DataSyncManager.pendingTypes(context)
        logInResource.postValue(LogInResource(SYNCING, account.id))
        SyncProgressResource.shared.postValue(0)
        try {
            val cloudDevice = read(context, account, DEVICE_INFO, SaveGameDeviceInfo::class.java)
            val syncedHere = HighlightPatternPrefs.getString(context, SYNCED_ACCOUNT) == account.id
            val useLocal = uploadLocal || cloudDevice == null ||
                    cloudDevice.instanceId == InstanceIdHelper.getInstanceId(context)
            val addLocal = !useLocal && !syncedHere
            sections.forEachIndexed { index, section ->
                syncSection(context, account, section, useLocal, addLocal)
                SyncProgressResource.shared.postValue((index + 1) * 100 / (sections.size + 1))
            }
            write(context, account, DEVICE_INFO, deviceInfo.getLocalData(context))
        } catch (e: Exception) {
            finish(context, account, false)
            throw e
        }
        HighlightPatternPrefs.putString(context, SYNCED_ACCOUNT, account.id)
        DataSyncManager.clearPendingTypes(context, changedTypes)
        finish(context, account, true)
    }

    private fun <T : SaveGameBaseData> syncSection(
        context: Context,
        account: SignInAccount,
        section: Section<T>,
        useLocal: Boolean,
        addLocal: Boolean,
    ) {
        val cloud = read(context, account, section.name, section.type)
        if (cloud == null) {
            // Nothing in the cloud yet: the device's data is the save.
            write(context, account, section.name, section.localData(context))
        } else {
            cloud.mergeLocalData(context, useLocal, addLocal)
            cloud.applyToLocal(context)
            write(context, account, section.name, cloud)
        }
    }

    private fun finish(context: Context, account: SignInAccount, success: Boolean) {
        val now = System.currentTimeMillis()
        HighlightPatternPrefs.putLong(context, LAST_SYNC_TIME, now)
        HighlightPatternPrefs.putBoolean(context, LAST_SYNC_SUCCESS, success)
        LastSyncInfoResource.shared.postValue(LastSyncInfo(now, success))
        if (success) {
            SyncProgressResource.shared.postValue(100)
        }
        logInResource.postValue(LogInResource(if (success) SYNCED else FAILED, account.id))
    }

    private fun <T : SaveGameBaseData> read(context: Context, account: SignInAccount, name: String, type: Class<T>): T? {
        val json = CloudSaveStore.read(context, account.id, name) ?: return null
        return LoganSquare.parse(json, type)
    }

    private fun write(context: Context, account: SignInAccount, name: String, data: SaveGameBaseData) {
        CloudSaveStore.write(context, account.id, name, LoganSquare.serialize(data))
    }
}
