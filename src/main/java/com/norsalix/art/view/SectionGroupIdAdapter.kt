/*
 * Shows one tile per section group in a RecyclerView, each with the group's number on its color,
 * and marks one activated group by scaling it up and showing its progress ring. The list is diffed
 * by ListAdapter from setSectionGroupIdList. The activated id, its counts and the hidden group id
 * live in adapter fields and are applied to every row at bind time, so changing them calls
 * notifyDataSetChanged to rebind all rows. Clicks and long clicks go by group id to one listener
 * set by the host.
 */
package com.norsalix.art.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.SectionGroupInfo

class SectionGroupIdAdapter(val context: Context) : ListAdapter<SectionGroupInfo, SectionGroupIdAdapter.GroupIdViewHolder>(SectionGroupInfoDiffCallback()) {

    /**
     * -1 until setActivatedGroupId is called, so no tile is scaled or shows progress unless a
     * group's id is itself -1.
     */
    private var mActivatedId: Int = -1
    /**
     * Section total and executed count shown as the ring's max and progress; they are stored apart
     * from the id and describe whichever group is activated at bind time.
     */
    private var mActivatedSectionCount = 0
    private var mActivatedExecutedCount = 0

    fun setActivatedGroupId(groupId: Int) {
        // Skips the full rebind when the id is unchanged.
        if (mActivatedId != groupId) {
            mActivatedId = groupId
            notifyDataSetChanged()
        }
    }

    /**
     * Without shouldNotify the new counts appear only on the next bind, such as after
     * setActivatedGroupId changes the id or a list diff rebinds the row.
     */
    fun setActivatedGroupInfo(sectionCount: Int, executedCount: Int, shouldNotify: Boolean = false) {
        mActivatedSectionCount = sectionCount
        mActivatedExecutedCount = executedCount
        if (shouldNotify) {
            notifyDataSetChanged()
        }
    }

    private var mSectionGroupClickListener: SectionGroupClickListener? = null
    fun setSectionGroupClickListener(listener: SectionGroupClickListener) {
        mSectionGroupClickListener = listener
    }

    fun setSectionGroupIdList(list: List<SectionGroupInfo>) {
        submitList(list)
    }

    /**
     * Group whose tile is hidden while its done animation plays; unlike setActivatedGroupId, the
     * setter rebinds every row even for the same id.
     */
    private var showingColorDoneGroupId = -1
    fun setShowingColorDoneAnimation(groupId: Int) {
        showingColorDoneGroupId = groupId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GroupIdViewHolder, position: Int) {
        val item = getItem(position) ?: return
        holder.setGroupId(item.groupId.toString())
        holder.setBackgroundColor(item.color)
        // The activated tile is drawn 15% larger, and other tiles are reset to 1.0 because holders
        // are recycled.
        val scale = if (item.groupId == mActivatedId) ACTIVATED_SCALE else 1.0f
        holder.itemView.scaleX = scale
        holder.itemView.scaleY = scale
        if (item.groupId == mActivatedId) {
            holder.setProgressVisible(true)
            holder.setProgress(mActivatedSectionCount, mActivatedExecutedCount)
        } else {
            holder.setProgressVisible(false)
        }
        // Listeners are set again on every bind and capture item.groupId, so a recycled view
        // reports its current item; returning true consumes the long click.
        holder.itemView.setOnClickListener { mSectionGroupClickListener?.onSectionGroupClick(item.groupId) }
        holder.itemView.setOnLongClickListener {
            mSectionGroupClickListener?.onSectionGroupLongClick(item.groupId)
            true
        }
        // Visibility is set in both branches so a recycled view does not stay hidden.
        if (item.groupId == showingColorDoneGroupId) {
            holder.itemView.visibility = View.INVISIBLE
        } else {
            holder.itemView.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupIdViewHolder {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_section_group_id, parent, false)
        return GroupIdViewHolder(layoutView)
    }

    companion object {
        private const val ACTIVATED_SCALE = 1.15f
    }

    class GroupIdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvGroupId: TextView = itemView.findViewById(R.id.tv_group_id)
        private val progressView: CircularProgressView = itemView.findViewById(R.id.progress_view)
        fun setBackgroundColor(@ColorInt color: Int) {
            tvGroupId.setBackgroundColor(color)
            // Luminance below 0.5 means a dark fill and gets the light text color, otherwise the
            // dark one; black (0.0) gets light text, white (1.0) gets dark text.
            tvGroupId.setTextColor(itemView.resources.getColor(if (ColorUtils.calculateLuminance(color) < 0.5) R.color.group_id_color_light else R.color.group_id_color_dark))
            progressView.setColor(color)
        }

        fun setGroupId(groupId: String) {
            tvGroupId.text = groupId
        }

        /**
         * max is set before progress, then the view is invalidated so the ring redraws.
         */
        fun setProgress(max: Int, progress: Int) {
            progressView.max = max
            progressView.progress = progress
            progressView.invalidate()
        }

        fun setProgressVisible(visible: Boolean) {
            // INVISIBLE rather than GONE keeps the ring's space, so the tile keeps its layout when
            // activation moves.
            progressView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }

    }

    interface SectionGroupClickListener {
        fun onSectionGroupClick(groupId: Int)
        fun onSectionGroupLongClick(groupId: Int)
    }
}
