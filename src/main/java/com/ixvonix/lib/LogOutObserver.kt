package com.ixvonix.lib

import android.content.Context
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref

/**
 * Publishes how a log-out went: signed out once LogOutAction completes, FAILED (still signed in)
 * when it did not. The refs are the ones the action filled in.
 */
class LogOutObserver(
    context: Context,
    @Suppress("unused") private val listener: Marker,
    @Suppress("unused") private val accountRef: Ref.ObjectRef<Any?>,
    @Suppress("unused") private val errorRef: Ref.ObjectRef<Any?>,
) : CompletableObserver {
    private val context: Context = context.applicationContext

    override fun onSubscribe(d: Disposable) {}

    override fun onComplete() {
        SyncManager.checkLogInState()
    }

    override fun onError(e: Throwable) {
        SyncManager.setSyncStatus(context, "FAILED")
    }
}
