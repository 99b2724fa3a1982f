package com.ixvonix.lib

import android.app.job.JobParameters
import android.app.job.JobService
import android.util.Log

/**
 * The saved games job's work: syncs the signed-in account's saved games, taking the data that
 * changed since the last sync along. With nobody signed in there is nothing to do; a failed sync
 * leaves the changes waiting for the next one. The job is finished when the work ends.
 */
class SavedGamesJobTask(
    private val params: JobParameters,
    private val service: JobService,
) : Runnable {
    override fun run() {
        try {
            val context = service.applicationContext
            if (SignInAccount.getSignedInAccount(context) == null) {
                return
            }
            try {
                SyncManager.syncNow(context, false)
            } catch (e: Exception) {
                Log.w("SavedGamesJobTask", "Saved games sync failed", e)
            }
        } finally {
            service.jobFinished(params, false)
        }
    }
}
