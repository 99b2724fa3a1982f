/*
 * Shows the pages of a ViewPager as tappable tabs in a RecyclerView inside a dialog, taking the
 * page list once from the pager's adapter. Each row inflates one tab layout, and its holder styles
 * the label and sizes the container for one of two layout managers, chosen by the language.
 * Binding marks the row for the pager's current page as selected and shows its icon. Tapping a row
 * moves the pager to that page, dismisses the dialog and logs an event with the item's key.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.coloring.book.paint.by.number.christmas.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.DensityUtils
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.FontUtils
import com.norsalix.art.activity.fragment.TaskListPagerAdapter
import com.norsalix.art.tasklist.LibraryTaskData
import java.util.Locale

class NavPagerViewItemAdapter(
    private val context: Context,
    private val pager: ViewPager,
    private val fragment: DialogFragment,
    private val language: String = Locale.getDefault().language
) : RecyclerView.Adapter<NavPagerViewItemAdapter.ViewHolder>() {
    /**
     * Assigned only in init, so the item count comes from whatever list the pager adapter held at
     * construction.
     */
    private var ptbList = emptyList<LibraryTaskData>()

    init {
        // The safe cast leaves the list empty, with a count of 0, when the pager has no adapter or
        // a different adapter type.
        val adapter = (pager.adapter as? TaskListPagerAdapter?)
        adapter?.getList()?.let {
            ptbList = it
        }
    }

    private fun getItem(i: Int): LibraryTaskData? {
        return ptbList[i]
    }

    override fun getItemCount(): Int {
        return ptbList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is the layout id from getItemViewType, and attachToRoot is false because the
        // RecyclerView attaches the row itself.
        val convertView = LayoutInflater.from(context).inflate(viewType, parent, false)
        return ViewHolder(convertView, language)
    }

    /**
     * Every position shares one view type, which is the layout resource id itself, so
     * onCreateViewHolder can inflate it directly.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.view_tab_indicator
    }

    inner class ViewHolder(itemView: View, language: String) : RecyclerView.ViewHolder(itemView) {
        private val text1: AppCompatTextView =
            itemView.findViewById<View>(android.R.id.text1) as AppCompatTextView
        /**
         * The icon and container are nullable, so a layout without those ids still binds, because
         * every use below goes through ?.
         */
        private val icon: AppCompatImageView? =
            itemView.findViewById(android.R.id.icon) as AppCompatImageView?
        private val clContainer: ConstraintLayout? =
            itemView.findViewById(R.id.cl_container) as ConstraintLayout?

        init {
            text1.isAllCaps = false
            text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f)
            // The cast requires the label's parent to be a ConstraintLayout, and the label gets a
            // 1.5dp margin on every side.
            text1.layoutParams = (text1.layoutParams as ConstraintLayout.LayoutParams).apply {
                setMargins(
                    DensityUtils.dpToPx(1.5f).toInt(),
                    DensityUtils.dpToPx(1.5f).toInt(),
                    DensityUtils.dpToPx(1.5f).toInt(),
                    DensityUtils.dpToPx(1.5f).toInt()
                )
            }
            text1.typeface = FontUtils.getTypeface(text1.context, "dmf-cantell-book.ttf")
            // The casts below fix the manager the RecyclerView must use: GridLayoutManager for
            // English and FlexboxLayoutManager otherwise. A mismatch throws ClassCastException.
            if (language == Locale.ENGLISH.language) {
                clContainer?.layoutParams = clContainer?.layoutParams?.also {
                    (it as GridLayoutManager.LayoutParams).setMargins(
                        DensityUtils.dpToPx(4f).toInt(),
                        0,
                        DensityUtils.dpToPx(4f).toInt(),
                        DensityUtils.dpToPx(12f).toInt()
                    )
                    // Grid cells fill their column width, with 4dp on each side and 12dp below.
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            } else {
                clContainer?.layoutParams = clContainer?.layoutParams?.also {
                    (it as FlexboxLayoutManager.LayoutParams).setMargins(
                        DensityUtils.dpToPx(4f).toInt(),
                        DensityUtils.dpToPx(4f).toInt(),
                        DensityUtils.dpToPx(4f).toInt(),
                        DensityUtils.dpToPx(4f).toInt()
                    )
                    // Flexbox chips wrap to their text so they flow across lines, with 4dp on
                    // every side.
                    it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            // The selector background follows the isSelected state set in onBindViewHolder.
            clContainer?.setBackgroundResource(R.drawable.bg_tab_border_selector)
        }

        fun setName(nameText: String) {
            text1.text = nameText
        }

        fun setIcon(visibility: Boolean) {
            icon?.visibility = if (visibility) View.VISIBLE else View.GONE
        }

        fun setFont(font: Typeface) {
            text1.typeface = font
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        // A null key becomes an empty string, captured here so the click logs the key for this
        // bind.
        val key = ptbList[i].resolveKey() ?: ""
        // An item with a null name shows an empty name, as its pager title does, and still opens its page.
        ptbList[i].getLocalizedName(language).let {
            holder.setName(it)
            holder.setFont(FontUtils.getTypeface(context, "dmf-cantell-book.ttf"))
            // The icon and the selection both compare against the pager's page at bind time, so
            // they only change when the row is rebound.
            holder.setIcon(pager.currentItem == i)
            holder.itemView.apply {
                isSelected = pager.currentItem == i
                setOnClickListener {
                    // Reads the holder's position at click time instead of the captured i.
                    pager.setCurrentItem(holder.bindingAdapterPosition, true)
                    fragment.dismiss()
                    ParseUtils.logEvent("category", key, EventTracker.Companion, "CategoryList_onClick")
                }
            }
        }
    }
}
