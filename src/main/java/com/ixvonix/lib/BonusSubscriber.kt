package com.ixvonix.lib

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/**
 * Observes the recording of a deep-link bonus (gift) id. The gift itself is shown by the task
 * list once it loads; a failure to record it is reported to Crashlytics.
 */
class BonusSubscriber(private val bonus: String) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {
        Log.d("BonusSubscriber", "bonus recorded: $bonus")
    }

    override fun onError(e: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(Exception("Bonus $bonus not recorded", e))
    }
}
