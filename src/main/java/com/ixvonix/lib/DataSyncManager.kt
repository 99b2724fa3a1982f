package com.ixvonix.lib

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.norsalix.art.service.SavedGamesJobService

/**
 * Where the app says that a part of the user's data changed, by type: type_shared_preference,
 * type_settings, type_unlock_task, type_my_work, type_gift, type_hint or type_diamond. The type is
 * kept as waiting for a sync and, while an account is signed in, the saved games job is scheduled;
 * it syncs the account's saved games once the device is online.
 */
object DataSyncManager {
    /** JobScheduler id of the saved games job (the local push job is 130). */
    private const val SAVED_GAMES_JOB_ID = 131

    private const val PENDING_TYPES = "prefSyncPendingTypes"

    @JvmStatic
    fun notifyDataChanged(context: Context, type: String) {
        val appContext = context.applicationContext
        synchronized(this) {
            val types = HighlightPatternPrefs.getStringSet(appContext, PENDING_TYPES)
            if (types.add(type)) {
                HighlightPatternPrefs.putStringSet(appContext, PENDING_TYPES, types)
            }
        }
        if (SignInAccount.getSignedInAccount(appContext) != null) {
            val job = JobInfo.Builder(SAVED_GAMES_JOB_ID, ComponentName(appContext, SavedGamesJobService::class.java))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build()
            // A change that comes while the job waits replaces it, so one sync takes them all.
            val scheduler = appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            scheduler.schedule(job)
        }
    }

    // The same notice under the other names the callers give it.
    @JvmStatic
    fun sync(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun markDataChanged(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun markChanged(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun notifyChange(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun notifyChanged(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun onDataChanged(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun report(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun reportSource(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun trackSource(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun recordAction(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun handleEvent(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun syncPrefs(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun syncData(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun requestSync(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun upload(context: Context, type: String) = notifyDataChanged(context, type)

    @JvmStatic
    fun backup(context: Context, type: String) = notifyDataChanged(context, type)

    /** The types changed since the last sync that went through. */
    fun pendingTypes(context: Context): Set<String> = synchronized(this) {
        HighlightPatternPrefs.getStringSet(context, PENDING_TYPES)
    }

    /** Forgets the given types once a sync has taken them; types changed meanwhile stay. */
    fun clearPendingTypes(context: Context, synced: Set<String>) {
        synchronized(this) {
            val types = HighlightPatternPrefs.getStringSet(context, PENDING_TYPES)
            if (types.removeAll(synced)) {
                HighlightPatternPrefs.putStringSet(context, PENDING_TYPES, types)
            }
        }
    }
}
