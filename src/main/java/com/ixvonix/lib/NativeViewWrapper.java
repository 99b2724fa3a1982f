package com.ixvonix.lib;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * The only constructor takes the backed view, not a Context, so the standard view constructors
 * that lint expects are absent.
 */
@SuppressLint("ViewConstructor")
public class NativeViewWrapper extends BaseViewWrapper implements MeasureCallback {

    public NativeViewWrapper(final View backedView){
        super(backedView);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The zero-size branch is never taken; measuring always goes to the parent.
        if (false) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
