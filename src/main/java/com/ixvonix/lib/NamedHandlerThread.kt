package com.ixvonix.lib

import android.os.HandlerThread

/**
 * A HandlerThread whose name carries the class that started it, in the form ThreadNames makes.
 */
class NamedHandlerThread(name: String, prefix: String) : HandlerThread(ThreadNames.makeThreadName(name, prefix))
