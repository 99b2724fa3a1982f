package com.norsalix.art.activity.fragment

/**
 * Suspending wrapper that only calls checkShowHint on the given list fragment.
 */
suspend fun checkCanShowHintCoroutine(fragment: PaintingTaskListFragment) {
    fragment.checkShowHint()
}
