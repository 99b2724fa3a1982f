/*
 * Shows each Achievement as a badge list item in a RecyclerView, with one view type built from
 * layout_achievement_badge_list_item. On bind, the badge image and badge level image for the level
 * after the collected one are fetched from the Achievement and set on the view holder's two image
 * views. A tap on an item is passed to the OnItemClickListener registered through the setter, if
 * any.
 */
package com.norsalix.art.view

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.model.Achievement

class AchievementBadgeListAdapter(
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var achievementList: List<Achievement> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * The given list reference is stored as is, and this setter triggers no redraw of rows that
     * are already bound.
     */
    fun setAchievementList(list: List<Achievement>) {
        achievementList = list
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int {
        return achievementList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val achievement = achievementList[position]
        // A holder of any other type is skipped, so the row stays as it was.
        val achievementViewHolder = viewHolder as? AchievementViewHolder ?: return

        achievementViewHolder.setBadge(
            achievement.getBadgeBitmap(
                context,
                achievement.collectedLevel + 1
            )
        )

        achievementViewHolder.setBadgeLevel(
            achievement.getBadgeLevelBitmap(
                context,
                achievement.collectedLevel + 1
            )
        )

        // The listener is read at click time, so one set after binding still gets clicks, and with
        // none set the tap does nothing; each bind replaces the previous handler so it holds the
        // current achievement.
        achievementViewHolder.itemView.setOnClickListener { onItemClickListener?.onItemClick(achievement) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AchievementViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.layout_achievement_badge_list_item,
                parent,
                false
            )
        )
    }

    class AchievementViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Both image views are looked up once per holder, and the holder is reused for later rows.
         */
        private val ivBadge: AppCompatImageView = itemView.findViewById(R.id.iv_badge)
        private val ivBadgeLevel: AppCompatImageView = itemView.findViewById(R.id.iv_badge_level)

        fun setBadge(bitmap: Bitmap?) {
            ivBadge.setImageBitmap(bitmap)
        }

        fun setBadgeLevel(bitmap: Bitmap?) {
            ivBadgeLevel.setImageBitmap(bitmap)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(achievement: Achievement)
    }

    companion object {
        private const val LOG_TAG = "AchievementBadgeListAdapter"
    }
}
