/*
 * Blocks all touch input to a RecyclerView by intercepting every event and then ignoring it, so
 * items can't be scrolled or tapped.
 */
package com.norsalix.art.activity

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class RvDisabler : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return true;
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
