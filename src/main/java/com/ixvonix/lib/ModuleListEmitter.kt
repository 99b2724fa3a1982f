package com.ixvonix.lib

import androidx.annotation.WorkerThread
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.model.ModuleList
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Runs off the main thread before a module list is shown: the tasks of every module are marked
 * with their painting state on the device, then the id of each module is emitted and the stream
 * completes.
 */
class ModuleListEmitter(private val moduleList: ModuleList) : ObservableOnSubscribe<String> {

    @WorkerThread
    override fun subscribe(emitter: ObservableEmitter<String>) {
        val modules = moduleList.modulesList ?: emptyList()
        for (module in modules) {
            markExecuteStates(module.items)
        }
        for (module in modules) {
            if (emitter.isDisposed) return
            emitter.onNext(module.id)
        }
        emitter.onComplete()
    }
}

/**
 * The same step for the items of one module that the loader is about to show: they are marked
 * with their painting state on the device.
 */
@Suppress("UNUSED_PARAMETER")
fun queryLocalModuleItems(items: ModuleContentItems, loader: ModuleContentLoader): CompletableOnSubscribe =
    CompletableOnSubscribe { emitter: CompletableEmitter ->
        markExecuteStates(items.items)
        emitter.onComplete()
    }
