/*
 * Wraps a no-argument lambda as a Function0 that forwards each invoke.
 */
package com.norsalix.art.activity

class CallbackInvoker(private val callback: () -> Unit) : Function0<Unit> {

    override fun invoke() = callback()
}
