package com.norsalix.art.activity.fragment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory

/**
 * Pays what the sign-in calendar claims into the counts the screens show: a diamond day's
 * diamonds, a hint day's hints (doubled already when claimed by the ad).
 */
class SignInRewardListener(private val activity: FragmentActivity) : SignInDialogFragment.OnActionListener {

    override fun onCoinsClaimed(coins: Int) {
        ViewModelProvider(activity, DiamondViewModelFactory(activity.application))
            .get(DiamondViewModel::class.java)
            .addDiamondCount(coins)
    }

    override fun onHintsClaimed(hints: Int) {
        ViewModelProvider(activity, HintRewardViewModelFactory(activity.application))
            .get(HintRewardViewModel::class.java)
            .addHintRewardCount(hints)
    }

    // Follows a claim without the ad's double, whose amount was paid above.
    override fun onAdHintsClaimed(hints: Int) {
    }

    override fun onAdCoinsClaimed(coins: Int) {
    }

    // The calendar itself records the bonus skin as obtained; Settings' skin list offers it.
    override fun onBonusClaimed(claimed: Boolean) {
    }
}
