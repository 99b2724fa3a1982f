/*
 * Claims every touch while attached to a RecyclerView. onInterceptTouchEvent returns true for each
 * event, so events go to onTouchEvent, which ignores them. Neither the items nor scrolling then
 * get any touch.
 */
package com.norsalix.art.activity.fragment;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonix.lib.Intrinsics;

public final class RecyclerTouchBlocker implements RecyclerView.OnItemTouchListener {
    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        Intrinsics.e(recyclerView, "rv");
        Intrinsics.e(motionEvent, "e");
        return true;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        Intrinsics.e(recyclerView, "rv");
        Intrinsics.e(motionEvent, "e");
    }
}
