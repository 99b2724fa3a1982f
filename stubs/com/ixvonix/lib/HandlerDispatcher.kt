// Stands in for kotlinx.coroutines.android.HandlerDispatcher under its name in com.ixvonix.lib: a
// coroutine dispatcher that runs its blocks on an Android Handler.
package com.ixvonix.lib

import kotlinx.coroutines.CoroutineDispatcher

abstract class HandlerDispatcher : CoroutineDispatcher()
