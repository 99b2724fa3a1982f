package com.norsalix.art.iab

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData for one-off events, such as a finished purchase: each value is delivered once to
 * every observer that was registered when it was set. An observer registered later does not get
 * the last value again, so a screen that is re-created does not act on an old event.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    /** Counts the values set; only touched on the main thread. */
    private var version = 0

    private val wrappers = HashMap<Observer<in T>, EventObserver>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = EventObserver(observer, version)
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrapper = EventObserver(observer, version)
        wrappers[observer] = wrapper
        super.observeForever(wrapper)
    }

    /**
     * Takes the observer given to observe, or the wrapper that LiveData itself removes when the
     * owner is destroyed.
     */
    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            wrappers.entries.removeAll { it.value === observer }
            super.removeObserver(observer)
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    private inner class EventObserver(
        private val observer: Observer<in T>,
        private var seenVersion: Int
    ) : Observer<T> {
        override fun onChanged(value: T) {
            if (seenVersion < version) {
                seenVersion = version
                observer.onChanged(value)
            }
        }
    }
}
