/*
 * Fills a RecyclerView with one header row followed by one row per achievement, so adapter
 * position p maps to list index p - 1 and the item count is the list size plus one. Callers push
 * state in through setAchievementList, setDiamondCount, setShowDiamond and notifyRewardCount, and
 * onBindViewHolder reads that state each time a row is bound. The header totals unclaimed rewards
 * across the whole list. Header and row view holders forward their clicks through a single
 * AchievementItemClickListener; it stays null until set, so clicks before then are dropped.
 * animate(index) marks one row so that its reward button pulses when the row is bound.
 */
package com.norsalix.art.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.norsalix.art.model.Achievement

/**
 * The context is used both to inflate row layouts and to resolve each achievement's bitmaps and
 * strings while binding.
 */
class AchievementListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shown in the header's own-hints text; Int.MAX_VALUE makes the header show the unlimited
     * string instead of a number.
     */
    private var hintCount = 0
    private var diamondCount = 0
    /**
     * When true, reward buttons show diamonds and the header hides its available-hints text.
     */
    private var showDiamond = false
    private var achievementItemClickListener: AchievementItemClickListener? = null
    /**
     * Holds the list after setAchievementList has filtered it; the header row is not part of it.
     */
    private var achievementList: List<Achievement> = emptyList()

    /**
     * Adapter position with the header counted, or -1 when no row is marked. It is never reset, so
     * the marked row pulses again every time it is rebound, for example after scrolling back into
     * view.
     */
    private var targetPosition = -1

    /**
     * Position 0 is always the header; every other position looks up its entry through
     * getIndexInList.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TYPE_HEADER
        } else {
            // Return-day achievements are shown with the regular achievement layout.
            if (achievementList[getIndexInList(position)].achievementId == 1)  ITEM_TYPE_ACHIEVEMENT else {
                ITEM_TYPE_ACHIEVEMENT}
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the header, so an empty list still shows one row.
        return achievementList.size + 1
    }

    /**
     * Only the header row is rebound, so achievement rows keep whatever they last displayed.
     */
    fun notifyRewardCount(hintCount: Int) {
        this.hintCount = hintCount
        notifyItemChanged(0)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The total is only accumulated in the header branch; the row branches read it after it
        // was reset to 0 for this bind.
        var rewardCount = 0
        if (getItemViewType(position) == ITEM_TYPE_HEADER) {
           val header = (viewHolder as? HeaderViewHolder) ?: return
           // The listener is reassigned on each bind and looks up achievementItemClickListener at
           // click time, so a listener set later is still reached.
           header.headerViewHolderClickListener = object : HeaderViewHolder.HeaderClickListener {
                    override fun onBackClicked() {
                        achievementItemClickListener?.onBackClicked()
                    }

                    override fun onAddDiamondClicked() {
                        achievementItemClickListener?.onAddDiamondClicked()
                    }
                }
            for (achievement in achievementList) {
                // The range is empty when collectedLevel is at or above achieveLevel. Example:
                // collectedLevel 1 and achieveLevel 3 add the rewards of levels 2 and 3.
                for (level in (achievement.collectedLevel + 1)..achievement.achieveLevel) {
                    // Sum up all available rewards by summing up all rewards of levels that have been achieved but not collected.
                    rewardCount += achievement.getRewardCountAtLevel(level)
                }
            }
            header.setAvailableReward(rewardCount)
            header.setOwnHint(hintCount)
            header.setDiamondCount(diamondCount)
            // showDiamond doubles as the hide flag, so diamond mode removes the available-hints
            // line.
            header.updateButton(showDiamond)
        } else if (getItemViewType(position) == ITEM_TYPE_ACHIEVEMENT_RETURN) {
            // The badge, level badge and subtitle all describe collectedLevel + 1, the next level
            // still to be collected.
            val achievement = achievementList[getIndexInList(position)]
            val achievementViewHolder = (viewHolder as? AchievementReturnViewHolder) ?: return
            achievementViewHolder.setBadge(
                achievement.getBadgeBitmap(
                    context, achievement.collectedLevel + 1
                )
            )
            achievementViewHolder.setBadgeLevel(
                achievement.getBadgeLevelBitmap(
                    context, achievement.collectedLevel + 1
                )
            )
            achievementViewHolder.setTitle(achievement.getTitle(context))
            achievementViewHolder.setSubtitle(
                achievement.getSubtitle(
                    context, achievement.collectedLevel + 1
                )
            )
            achievementViewHolder.setCompleteProgress(achievement.completeProgressString)
            // Refreshes the embedded return-day view after the text fields are set.
            achievementViewHolder.refresh()
           // The embedded view's incomplete event opens the detail and its complete event goes to
           // onAchievementClicked, the same mapping as the row click below.
           achievementViewHolder.achievementViewHolderClickListener = object : AchievementReturnViewHolder.OnReturnDayClickListener {
                override fun onReturnDayClicked(achievement: Achievement) {
                    achievementItemClickListener?.onAchievementDetailClicked(achievement)
                }

                override fun onReturnDayRewardClicked(achievement: Achievement) {
                    achievementItemClickListener?.onAchievementClicked(achievement)
                }
            }
            // Example: collectedLevel 4 and achieveLevel 4 calls onAchievementClicked, while
            // collectedLevel 3 and achieveLevel 4 opens the detail.
            viewHolder.itemView.setOnClickListener {
                if (achievement.collectedLevel == achievement.achieveLevel) {
                    achievementItemClickListener?.onAchievementClicked(achievement)
                } else {
                    achievementItemClickListener?.onAchievementDetailClicked(achievement)
                }
            }
        } else {
            val achievement = achievementList[getIndexInList(position)]
            val achievementViewHolder = (viewHolder as? AchievementViewHolder) ?: return

            // As with the return-day rows, the badge, level badge and subtitle show the next
            // level, collectedLevel + 1.
            achievementViewHolder.setBadge(
                achievement.getBadgeBitmap(
                    context, achievement.collectedLevel + 1
                )
            )
            achievementViewHolder.setBadgeLevel(
                achievement.getBadgeLevelBitmap(
                    context, achievement.collectedLevel + 1
                )
            )
            achievementViewHolder.setTitle(achievement.getTitle(context))
            achievementViewHolder.setSubtitle(
                achievement.getSubtitle(
                    context, achievement.collectedLevel + 1
                )
            )
            achievementViewHolder.setCompleteProgress(achievement.completeProgressString)

            // Reward type 1 always shows its count as diamonds. Other types are multiplied by 10
            // in diamond mode, so 3 is shown as 30 diamonds, and otherwise they are shown as 3
            // hints.
            if (showDiamond) {
                if (achievement.targetRewardType == 1) {
                    achievementViewHolder.setDiamondAvailableAtThisLevel(achievement.nextLevelRewardCount)
                } else {
                    achievementViewHolder.setDiamondAvailableAtThisLevel(achievement.nextLevelRewardCount * 10)
                }
            } else {
                if (achievement.targetRewardType == 1) {
                    achievementViewHolder.setDiamondAvailableAtThisLevel(achievement.nextLevelRewardCount)
                } else {
                    achievementViewHolder.setHintAvailableAtThisLevel(achievement.nextLevelRewardCount)
                }
            }

            // This must run before animate below, because animate only pulses an enabled button.
            achievementViewHolder.setGetRewardButtonEnable(achievement.isCurrentLevelAchieved)

            // starToShow lights that many of the eight star views; see setStar.
            achievementViewHolder.setStar(achievement.starToShow)
            // The holder's button listener is rebound here, so the captured achievement always
            // matches the row's current position.
            achievementViewHolder.achievementViewHolderClickListener = object : AchievementViewHolder.OnGetHintClickListener {
                    override fun onGetHintClicked() {
                        achievementItemClickListener?.onRewardButtonClicked(achievement)
                    }
                }
            viewHolder.itemView.setOnClickListener {
                achievementItemClickListener?.onAchievementClicked(achievement)
            }

            // Pulses the row requested through animate(position). When the pulse is not wanted,
            // the holder cancels any pulse left from a recycled use.
            achievementViewHolder.animate(position == targetPosition || rewardCount != 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Each type inflates its own layout without attaching it to the parent, because
            // RecyclerView attaches the view itself.
            ITEM_TYPE_HEADER -> HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_achievement_list_header,
                parent, false))
            ITEM_TYPE_ACHIEVEMENT_RETURN -> AchievementReturnViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_achievement_return_day_list_item,
                parent, false)
           )
            ITEM_TYPE_ACHIEVEMENT -> AchievementViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_achievement_list_item,
                parent, false))

            else -> AchievementViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_achievement_list_item,
                parent, false))
        }
    }

    fun setAchievementItemClickListener(listener: AchievementItemClickListener) {
        achievementItemClickListener = listener
    }

    /**
     * Entries with achievementId 3 are dropped, and all row positions refer to the filtered list.
     * No observer is notified here, so the rows change only after the adapter is notified
     * elsewhere.
     */
    fun setAchievementList(list: List<Achievement>) {
        val achievementList = list.toMutableList().filter {
            it.achievementId != 3
        }
        this.achievementList = achievementList
    }

    /**
     * Takes effect the next time the header is bound.
     */
    fun setDiamondCount(diamondCount: Int) {
        this.diamondCount = diamondCount
    }

    /**
     * Takes effect on the next bind of each row, because both the header and the reward buttons
     * read it then.
     */
    fun setShowDiamond(showDiamond: Boolean) {
        this.showDiamond = showDiamond
    }

    /**
     * Only valid for positions of 1 or more; position 0 is the header and would give -1.
     */
    private fun getIndexInList(position: Int): Int {
        return position - 1
    }

    companion object {
        private const val LOG_TAG = "AchievementListAdapter"

        /**
         * The three type values must stay distinct, because getItemViewType and onBindViewHolder
         * compare against them.
         */
        private const val ITEM_TYPE_HEADER = 0
        private const val ITEM_TYPE_ACHIEVEMENT_RETURN=2
        private const val ITEM_TYPE_ACHIEVEMENT = 1
    }

    /**
     * Receives every user action from the list: row taps, the reward button, and the header's back
     * and add-diamond buttons.
     */
    interface AchievementItemClickListener {
        fun onAchievementClicked(achievement: Achievement)
        fun onAchievementDetailClicked(achievement: Achievement)
        fun onAddDiamondClicked()
        fun onBackClicked()
        fun onRewardButtonClicked(achievement: Achievement)
    }

    /**
     * Takes a list index and turns it into an adapter position. Example: index 2 marks position 3,
     * which is rebound right away so it can start its pulse.
     */
    fun animate(position: Int) {
        targetPosition = position + 1 // the first item is header.
        notifyItemChanged(targetPosition)
    }

    /**
     * Owns the header row's views and relays its two button taps through
     * headerViewHolderClickListener.
     */
    class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val ivTitle: AppCompatImageView =
            itemView.findViewById(R.id.iv_top_view_title)
        private val ivBack = itemView.findViewById<AppCompatImageView>(R.id.iv_back)
        private val tvAvailableHints = itemView.findViewById<AppCompatTextView>(R.id.tv_available_hints)
        private val tvOwnHints = itemView.findViewById<AppCompatTextView>(R.id.tv_own_hints)

        private val clAddDiamondButton =
            itemView.findViewById<ConstraintLayout>(R.id.cl_diamond_add_container)
        private val tvDiamondCount: AppCompatTextView = itemView.findViewById(R.id.tv_diamond_count)

        var headerViewHolderClickListener: HeaderClickListener? = null

        init {
            ivBack.setOnClickListener {
                headerViewHolderClickListener?.onBackClicked()
            }
            clAddDiamondButton.setOnClickListener {
                headerViewHolderClickListener?.onAddDiamondClicked()
            }
            // The add-diamond container starts hidden, and nothing in this adapter shows it again.
            clAddDiamondButton.visibility = View.GONE
        }

        /**
         * The plural form is chosen from count and inserted with the number into the formatted
         * string. The result is parsed as legacy HTML so that markup in the string resource
         * renders.
         */
        fun setAvailableReward(count: Int) {
            val resources = itemView.resources
            val hintString = resources.getQuantityString(R.plurals.hint, count)
            val availableHintsString = resources.getString(
                R.string.achievement_task_list_header_available_hints,
                count,
                hintString
            )
            tvAvailableHints.text =
                HtmlCompat.fromHtml(
                    availableHintsString,
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
        }

        fun setDiamondCount(count: Int) {
            tvDiamondCount.text = count.toString()
        }

        fun setOwnHint(count: Int) {
            val resources = itemView.resources
            // Int.MAX_VALUE is treated as unlimited and replaces the numeric text with a fixed
            // string.
            if (count == Int.MAX_VALUE) {
                tvOwnHints.text =
                    resources.getString(R.string.achievement_task_list_header_own_hints_unlimited)
            } else {
                val hintString = resources.getQuantityString(R.plurals.hint, count)
                val ownHintsString =
                    resources.getString(R.string.achievement_task_list_header_own_hints, count, hintString)
                tvOwnHints.text =
                    HtmlCompat.fromHtml(ownHintsString, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        /**
         * hideHints true removes the available-hints line from layout; false shows it again.
         */
        fun updateButton(hideHints: Boolean) {
            if (hideHints) {
                tvAvailableHints.visibility = View.GONE
           } else {
                tvAvailableHints.visibility = View.VISIBLE
            }
        }

        interface HeaderClickListener {
            fun onAddDiamondClicked()
            fun onBackClicked()
        }
    }

    /**
     * Binds one achievement row, with its badge, texts, eight stars and the reward button that can
     * pulse.
     */
    class AchievementViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val ivBadge: AppCompatImageView = itemView.findViewById(R.id.iv_badge)
        private val ivBadgeLevel: AppCompatImageView = itemView.findViewById(R.id.iv_badge_level)
        private val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        private val tvSubtitle: AppCompatTextView = itemView.findViewById(R.id.tv_subtitle)
        private val tvCompleteProgress: AppCompatTextView = itemView.findViewById(R.id.tv_complete_progress)
        internal val clGetHintBtn: ConstraintLayout = itemView.findViewById(R.id.cl_get_hint)
        private val ivGetHintBtnIcon = itemView.findViewById<AppCompatImageView>(R.id.iv_get_hint_icon)
        private val tvGetHintBtnText: AppCompatTextView = itemView.findViewById(R.id.tv_get_hint_text)
        /**
         * There are eight star views in a fixed order; setStar relies on that order to light them
         * from the left.
         */
        private val ivStarList: List<AppCompatImageView> = listOf(
            itemView.findViewById(R.id.iv_star1),
            itemView.findViewById(R.id.iv_star2),
            itemView.findViewById(R.id.iv_star3),
            itemView.findViewById(R.id.iv_star4),
            itemView.findViewById(R.id.iv_star5),

            itemView.findViewById(R.id.iv_star6),
            itemView.findViewById(R.id.iv_star7),
            itemView.findViewById(R.id.iv_star8)
        )

        /**
         * Scales the reward button up by 10% and back on both axes; one cycle goes 1.0 to 1.1 to
         * 1.0.
         */
        internal val btnAnimator: ValueAnimator =
            ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f).apply {
                addUpdateListener { animation ->
                    val scaleValue = animation.animatedValue as Float
                    clGetHintBtn.scaleX = scaleValue
                    clGetHintBtn.scaleY = scaleValue
                }
            }

        /**
         * The click reads achievementViewHolderClickListener at tap time, so it is fine that the
         * property is declared below.
         */
        init {
            clGetHintBtn.setOnClickListener {
                achievementViewHolderClickListener?.onGetHintClicked()
            }
        }

        var achievementViewHolderClickListener: OnGetHintClickListener? = null

        /**
         * animateCount is local, so every call starts a fresh count of restarts.
         */
        fun animate(triggerAnimation: Boolean) {
            var animateCount = 0
            if (triggerAnimation && clGetHintBtn.isEnabled) {
                // Listeners are removed before cancel, so an old end listener cannot react to the
                // cancel and restart the animator. This also stops listeners piling up when the
                // holder is recycled.
                btnAnimator.removeAllListeners()
                btnAnimator.cancel()

                btnAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        animateCount++
                        // Restart the button animation until it has run ANIMATE_COUNT more times.
                        if (triggerAnimation && clGetHintBtn.isEnabled && animateCount <= ANIMATE_COUNT) {
                            btnAnimator.start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                // With repeatCount 1 each start plays two 400 ms cycles after a 500 ms delay; the
                // delay applies to every restart too. Ends 1 through 5 restart it, so the pulse
                // runs 6 times unless the button is disabled first.
                btnAnimator.duration = 400
                btnAnimator.repeatCount = 1
                btnAnimator.startDelay = 500
                btnAnimator.start()
            } else {
                // Stops any pulse left from an earlier bind of this recycled holder.
                btnAnimator.removeAllListeners()
                btnAnimator.cancel()
            }
        }

        fun setBadge(badge: Bitmap?) {
            ivBadge.setImageBitmap(badge)
        }

        fun setBadgeLevel(badgeLevel: Bitmap?) {
            ivBadgeLevel.setImageBitmap(badgeLevel)
        }

        fun setCompleteProgress(progress: String) {
            tvCompleteProgress.text = progress
        }

        /**
         * Used for both diamond cases in onBindViewHolder; the parameter is the diamond count
         * shown in the button text.
         */
        fun setDiamondAvailableAtThisLevel(hint: Int) {
            // Both setters replace the icon and the text, so a recycled holder never keeps the
            // other reward mode.
            ivGetHintBtnIcon.setImageResource(R.drawable.ic_achievement_button_diamond)
            tvGetHintBtnText.text =
                tvGetHintBtnText.context.getString(R.string.achievement_finish_get_hint_animation, hint)
        }

        fun setGetRewardButtonEnable(enabled: Boolean) {
            clGetHintBtn.isEnabled = enabled
        }

        fun setHintAvailableAtThisLevel(hint: Int) {
            ivGetHintBtnIcon.setImageResource(R.drawable.ic_achievement_get_hint_button_inset)
            tvGetHintBtnText.text =
                tvGetHintBtnText.context.getString(R.string.achievement_task_list_get_hint, hint)
        }

        /**
         * Activates the views whose index is below star. Example: 3 lights stars 1 to 3; 0 or less
         * lights none; 8 or more lights all.
         */
        fun setStar(star: Int) {
            ivStarList.forEachIndexed { index, imageView ->
                imageView.isActivated = index < star
            }
        }

        fun setSubtitle(subtitle: String) {
            tvSubtitle.text = subtitle
        }

        fun setTitle(title: String) {
            tvTitle.text = title
        }

        interface OnGetHintClickListener {
            fun onGetHintClicked()
        }

        companion object {
            const val ANIMATE_COUNT = 5
        }
    }
    /**
     * Binds a return-day row: the same badge and text fields, plus an AchievementReturnDayView
     * that reports its own complete and incomplete taps.
     */
    class AchievementReturnViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val ivBadge: AppCompatImageView = itemView.findViewById(R.id.iv_badge)
        private val ivBadgeLevel: AppCompatImageView = itemView.findViewById(R.id.iv_badge_level)
        private val tvTitle: AppCompatTextView = itemView.findViewById(R.id.tv_title)
        private val tvSubtitle: AppCompatTextView = itemView.findViewById(R.id.tv_subtitle)
        private val tvCompleteProgress: AppCompatTextView = itemView.findViewById(R.id.tv_complete_progress)

        private val achievementReturnDayView: AchievementReturnDayView = itemView.findViewById(R.id.achievement_return_day_view)

        init {
            // Events from the embedded view are forwarded to achievementViewHolderClickListener,
            // which the adapter sets on every bind.
            achievementReturnDayView.setListener(object : AchievementReturnDayView.AchievementListener {
                override fun onAchievementIncomplete(achievement: Achievement) {
                    achievementViewHolderClickListener?.onReturnDayClicked(achievement)
                }

                override fun onAchievementComplete(achievement: Achievement) {
                    achievementViewHolderClickListener?.onReturnDayRewardClicked(achievement)
                }
            })
        }

        /**
         * Redraws the embedded return-day view; the adapter calls it on every bind.
         */
        fun refresh() {
            achievementReturnDayView.refresh()
        }


        var achievementViewHolderClickListener: OnReturnDayClickListener? = null

        fun setBadge(badge: Bitmap?) {
            ivBadge.setImageBitmap(badge)
        }

        fun setBadgeLevel(badgeLevel: Bitmap?) {
            ivBadgeLevel.setImageBitmap(badgeLevel)
        }

        fun setCompleteProgress(progress: String) {
            tvCompleteProgress.text = progress
        }


        fun setSubtitle(subtitle: String) {
            tvSubtitle.text = subtitle
        }

        fun setTitle(title: String) {
            tvTitle.text = title
        }

        interface OnReturnDayClickListener {
            fun onReturnDayClicked(achievement: Achievement)
            fun onReturnDayRewardClicked(achievement: Achievement)
         }

         companion object {
            const val ANIMATE_COUNT = 5
        }
    }
}
