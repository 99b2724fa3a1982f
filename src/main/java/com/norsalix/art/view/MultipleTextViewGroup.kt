package com.norsalix.art.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.ixvonix.lib.TextItemClickListener
import com.norsalix.art.model.HotWord

/**
 * The search screen's rows of query words (recent searches and recommended topics): one rounded
 * label per word, wrapping onto as many lines as needed. A tapped label reports its word.
 */
class MultipleTextViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlexboxLayout(context, attrs, defStyleAttr) {

    interface OnItemClickListener {
        fun onItemClick(view: View?, name: String)
    }

    /**
     * The words to show; refresh builds the labels from them.
     */
    var items: List<HotWord> = emptyList()

    private var itemClickListener: OnItemClickListener? = null

    val onMultipleTVItemClickListener: OnItemClickListener?
        get() = itemClickListener

    init {
        flexWrap = FlexWrap.WRAP
    }

    fun setOnMultipleTVItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /**
     * Replaces every label by one per item, in order. The word is kept as the label's tag, which
     * the click listener reports.
     */
    fun refresh() {
        removeAllViews()
        val clickListener = TextItemClickListener(this)
        for (item in items) {
            val label = AppCompatTextView(context).apply {
                text = item.name
                tag = item.name
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setTextColor(0xFF424242.toInt())
                setPadding(dp(12f), dp(6f), dp(12f), dp(6f))
                background = GradientDrawable().apply {
                    cornerRadius = dp(16f).toFloat()
                    setColor(0xFFEEEEEE.toInt())
                }
                setOnClickListener(clickListener)
            }
            val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(dp(4f), dp(4f), dp(4f), dp(4f))
            addView(label, params)
        }
    }
}
