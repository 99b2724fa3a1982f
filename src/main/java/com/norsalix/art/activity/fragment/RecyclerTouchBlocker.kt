/*
 * Blocks all touch input to a RecyclerView it is attached to: every event is intercepted, so items
 * and scrolling never respond, and the other callbacks do nothing.
 */
package com.norsalix.art.activity.fragment

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

// 封装一个内部的触摸拦截类
internal class RecyclerTouchBlocker : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // 返回 true，表示我们消费（拦截）了这个事件，RecyclerView 内部永远收不到它
        return true
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
