/*
 * Inflates layout_no_data into this view and logs an event each time one is constructed. Callers
 * can attach a retry handler to the try-again text, and every tap on it is also logged.
 */
package com.norsalix.art.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.EventTracker;

/**
 * 列表无数据时显示的错误界面
 */
public final class ListNoDataView extends ConstraintLayout {
    /**
     * Found once after inflation, so layout_no_data must contain tv_try_again.
     */
    private final AppCompatTextView tvTryAgain;

    /**
     * 列表无数据时显示的错误界面
     */
    public ListNoDataView(Context context) {
        this(context, null);
    }

    /**
     * 列表无数据时显示的错误界面
     */
    public ListNoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 列表无数据时显示的错误界面
     */
    public ListNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_no_data, this, true);

        tvTryAgain = findViewById(R.id.tv_try_again);

        // Logged once for each constructed view, with null as the second argument.
        EventTracker.Companion.logEvent("Nodata_NetworkError_onCreate", null);
    }

    /**
     * 设置按钮的监听事件
     */
    public final void setButtonOnClickListener(final View.OnClickListener listener) {
        // The listener must be non-null, since the lambda calls it on every click before logging
        // the tap. Each call replaces any listener set earlier.
        tvTryAgain.setOnClickListener(
                v -> {
                    listener.onClick(v);
                    EventTracker.Companion.logEvent("Nodata_TryAgainButton_onClick", null);
                }
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
