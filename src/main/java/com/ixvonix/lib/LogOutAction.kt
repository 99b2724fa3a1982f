package com.ixvonix.lib

import android.content.Context
import com.norsalix.art.model.SaveGameAchievementData
import com.norsalix.art.model.SaveGameDiamondData
import com.norsalix.art.model.SaveGameUnlockTaskData
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import kotlin.jvm.internal.Ref

/**
 * Logs the account out, off the main thread: this device's data is first uploaded to the account's
 * cloud save, then the account is signed out and the saved sections are cleared from this device.
 * If the upload fails nobody is signed out. accountRef receives the account logged out (null when
 * nobody was signed in), errorRef what went wrong.
 */
class LogOutAction(
    context: Context,
    private val accountRef: Ref.ObjectRef<Any?>,
    private val errorRef: Ref.ObjectRef<Any?>,
) : CompletableOnSubscribe {
    private val context: Context = context.applicationContext

    override fun subscribe(emitter: CompletableEmitter) {
        val account = SignInAccount.getSignedInAccount(context)
        accountRef.element = account
        if (account != null) {
            try {
                SyncManager.syncNow(context, true)
            } catch (e: Exception) {
                errorRef.element = e
                emitter.onError(e)
                return
            }
            SignInAccount.signOut(context)
            // The models' static Companion fields; as values they are reached through typed vals.
            val achievements: SaveGameAchievementData.Companion = SaveGameAchievementData.Companion
            val diamonds: SaveGameDiamondData.Companion = SaveGameDiamondData.Companion
            val unlockTasks: SaveGameUnlockTaskData.Companion = SaveGameUnlockTaskData.Companion
            achievements.clearLocalData(context)
            diamonds.clearLocalData(context)
            unlockTasks.clearLocalData(context)
        }
        emitter.onComplete()
    }
}
