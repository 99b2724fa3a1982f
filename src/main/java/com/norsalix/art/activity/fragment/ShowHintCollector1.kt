/*
 * Flow collector that ignores the emitted Boolean and reruns the fragment's hint condition check,
 * but only while ArrayUtils.isActive reports the scope active.
 */
package com.norsalix.art.activity.fragment

import com.ixvonix.lib.ArrayUtils
import kotlinx.coroutines.CoroutineScope
import com.ixvonix.lib.ValueEmitter

class ShowHintCollector1(
    private val scope: CoroutineScope,
    private val fragment: PaintingTaskListFragment,
) : ValueEmitter<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (ArrayUtils.isActive(scope)) {
            fragment.checkConditionToShowHint()
        }
    }
}
