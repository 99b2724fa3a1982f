/*
 * Blocks all touches on a RecyclerView while attached: every event is intercepted and then dropped
 * by the empty onTouchEvent.
 */
package com.norsalix.art.activity

import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class RvTouchDisabler : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // do nothing
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowed: Boolean) {
        // do nothing
    }

}
