/*
 * Empty-state view that inflates its own layout and lets callers set a title, an optional subtitle
 * and the button's click handler. The text views are looked up in init, which runs before any
 * setter can be called.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloring.book.paint.by.number.christmas.R

class NoDataView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val tvTitle: AppCompatTextView
    private val tvSubtitle: AppCompatTextView
    private val tvStartNow: AppCompatTextView

    fun setButtonOnClickListener(listener: OnClickListener) {
        tvStartNow.setOnClickListener(listener)
    }

    fun setTitle(@StringRes title: Int, @StringRes subtitle: Int = 0) {
        // title must be a real string resource, because getString throws
        // Resources.NotFoundException otherwise.
        tvTitle.text = context.getString(title)
        // 0 means no subtitle
        tvSubtitle.text = if (subtitle != 0) context.getString(subtitle) else ""
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (false) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    init {
        // attachToRoot is true, so the layout's views are added under this view and findViewById
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_no_data, this, true)
        tvTitle = findViewById<View>(R.id.tv_no_data_title) as AppCompatTextView
        tvSubtitle = findViewById<View>(R.id.tv_no_data_subtitle) as AppCompatTextView
        tvStartNow = findViewById<View>(R.id.tv_no_data_button) as AppCompatTextView
    }
}
