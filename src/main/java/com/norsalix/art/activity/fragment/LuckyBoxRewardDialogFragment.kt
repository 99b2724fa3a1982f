/*
 * Shows the prize the lucky box picked and pays it out on claim. newInstance packs the prize type
 * and count into the arguments, onCreate reads them back, onViewCreated picks the image and text
 * for that type, and the claim button calls claim before closing the dialog. claim adds the count
 * to the hint or diamond view model scoped to the host activity.
 */
package com.norsalix.art.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.LuckyBoxReward
import com.ixvonix.lib.ParseUtils
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory

/**
 * Shows what the lucky box wheel landed on. The claim button pays hints or diamonds and closes
 * the dialog. Picture unlocks are shown as won: nothing in the app keeps a count of unlocks to
 * spend, so they are not paid.
 */
class LuckyBoxRewardDialogFragment : BaseDialogFragment() {
    /**
     * Keeping type and count in the arguments bundle lets them come back when the system recreates
     * the fragment.
     */
    companion object {
        private const val EXTRA_REWARD_TYPE = "extra_reward_type"
        private const val EXTRA_REWARD_COUNT = "extra_reward_count"

        /**
         * rewardType is one of LuckyBoxReward's types: 0 hints, 1 diamonds, 2 picture unlocks.
         */
        fun newInstance(rewardType: Int, rewardCount: Int): LuckyBoxRewardDialogFragment =
            LuckyBoxRewardDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_REWARD_TYPE, rewardType)
                    putInt(EXTRA_REWARD_COUNT, rewardCount)
                }
            }
    }

    /**
     * These defaults hold only until onCreate reads the arguments.
     */
    private var rewardType = LuckyBoxReward.TYPE_HINT
    private var rewardCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme)
        // getInt gives 0 for a missing key, so each fallback after ?: applies only when there is
        // no arguments bundle at all.
        rewardType = arguments?.getInt(EXTRA_REWARD_TYPE) ?: LuckyBoxReward.TYPE_HINT
        rewardCount = arguments?.getInt(EXTRA_REWARD_COUNT) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_lucky_box_reward, container)
        // DialogFragment builds its dialog before onCreateView, so the window can be set up here.
        dialog?.window?.let { ParseUtils.setupDialogWindow(0, it, 1) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivReward: AppCompatImageView = view.findViewById(R.id.iv_reward)
        val tvReward: AppCompatTextView = view.findViewById(R.id.tv_reward)
        // Any type other than hint or diamond, including an unknown value, takes the unlock image
        // and text.
        when (rewardType) {
            LuckyBoxReward.TYPE_HINT -> {
                ivReward.setImageResource(R.drawable.img_congratulations_hints)
                tvReward.text = getString(R.string.lucky_box_reward_hint, rewardCount)
            }
            LuckyBoxReward.TYPE_DIAMOND -> {
                ivReward.setImageResource(R.drawable.img_congratulations_diamonds)
                tvReward.text = getString(R.string.lucky_box_reward_diamond, rewardCount)
            }
            else -> {
                ivReward.setImageResource(R.drawable.img_lucky_box_reward_unlock)
                tvReward.text = getString(R.string.lucky_box_reward_unlock, rewardCount)
            }
        }
        // claim runs first, while the fragment still has its activity. dismissAllowingStateLoss
        // still closes the dialog if the state was already saved.
        view.findViewById<View>(R.id.tv_claim).setOnClickListener {
            claim()
            dismissAllowingStateLoss()
        }
    }

    private fun claim() {
        // A detached fragment pays nothing.
        val activity = activity ?: return
        // Scoping the view models to the activity gives the same instances other screens of that
        // activity use. For example, type 1 with count 5 calls addDiamondCount(5). Unlock types
        // match no branch, so nothing is added.
        when (rewardType) {
            LuckyBoxReward.TYPE_HINT -> ViewModelProvider(activity, HintRewardViewModelFactory(activity.application))
                .get(HintRewardViewModel::class.java)
                .addHintRewardCount(rewardCount)
            LuckyBoxReward.TYPE_DIAMOND -> ViewModelProvider(activity, DiamondViewModelFactory(activity.application))
                .get(DiamondViewModel::class.java)
                .addDiamondCount(rewardCount)
        }
    }
}
