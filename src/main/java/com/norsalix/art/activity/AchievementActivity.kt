/*
 * Shows the list of achievements, lets the user collect each one's reward, and plays a short
 * animation for hints or diamonds gained. Four view models feed it through LiveData observers in
 * onCreate: the achievement list, the hint reward count, the diamond count and billing state. The
 * billing observers set two flags, unlimited hint and year subscription. These flags decide
 * whether the adapter shows diamonds and whether a collected hint reward is paid out as diamonds
 * instead. A failed list load is remembered and retried the next time the activity starts.
 */
package com.norsalix.art.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ResourceStatus
import com.ixvonix.lib.SkuConfig
import com.norsalix.art.activity.fragment.AchievementUnfinishedDialogFragment
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.Achievement
import com.norsalix.art.view.AchievementListAdapter
import com.norsalix.art.viewmodel.AchievementListViewModel
import com.norsalix.art.viewmodel.AchievementListViewModelFactory
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.DiamondViewModelFactory
import com.norsalix.art.viewmodel.HintRewardViewModel
import com.norsalix.art.viewmodel.HintRewardViewModelFactory
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

/**
 * Views and view models are all bound in onCreate, so no other member may run before it.
 */
class AchievementActivity : BaseActivity() {
    private lateinit var hintImage: ImageView
    private lateinit var clContainer: ConstraintLayout
    private lateinit var hintAnimation: RelativeLayout
    private lateinit var tvHintCount: AppCompatTextView
    private lateinit var rvAchievementList: RecyclerView
    private lateinit var emptyView: View
    private lateinit var achievementAdapter: AchievementListAdapter
    private lateinit var achievementListViewModel: AchievementListViewModel
    private lateinit var hintRewardViewModel: HintRewardViewModel
    private lateinit var diamondViewModel: DiamondViewModel
    private lateinit var mBillingViewModel: BillingViewModel
    private lateinit var tvDiamondRewardNotifyView: AppCompatTextView

    /**
     * Set only by the unlimited-hint observer; together with isYearSubscribed it turns hint
     * rewards into diamonds.
     */
    private var isUnlimitedHint = false
    private var isYearSubscribed = false
    /**
     * Last value seen from the hint reward LiveData, kept so updateHintRewardCount can reapply it
     * when the unlimited flag changes.
     */
    private var hintRewardCount = 0
    /**
     * True after the list LiveData reports ERROR, and cleared again by SUCCESS or LOADING; onStart
     * reads it to decide whether to reload.
     */
    private var isError = false

    companion object {
        private val LOG_TAG = AchievementActivity::class.java.simpleName
        private const val KEY_ACHIEVEMENT_TYPE = "key_achievement_type"

        /**
         * The achievement type goes in as an extra, and the list observer removes it once data has
         * loaded.
         */
        fun newIntent(context: Context, achievementType: Int? = null) = Intent(context, AchievementActivity::class.java).apply {
            putExtra(KEY_ACHIEVEMENT_TYPE, achievementType)
        }
    }

    /**
     * showEmpty and showNormal switch between the list and the empty view, so only one of the two
     * is visible at a time.
     */
    private fun showEmpty() {
        rvAchievementList.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    /**
     * The same text view is reused for every reward, so its scale and translation are reset here
     * to undo the shrunk, moved state left by the previous run.
     */
    private fun showGetDiamondAnimation(it: Int) {
        tvDiamondRewardNotifyView.visibility = View.VISIBLE
        tvDiamondRewardNotifyView.scaleX = 1.0f
        tvDiamondRewardNotifyView.scaleY = 1.0f
        tvDiamondRewardNotifyView.translationX = 0.0f
        tvDiamondRewardNotifyView.translationY = 0.0f
        tvDiamondRewardNotifyView.text = getString(R.string.add_n, it)

        var fromX = 0
        var fromY = 0
        var toX = 0
        var toY = 0
        val va = ValueAnimator.ofFloat(0.0f, 1.0f)
        va.addUpdateListener {
            val value = it.animatedValue as Float
            // Start and end points are worked out on the first frame, when layout sizes are known;
            // a coordinate that is really 0 is worked out again on each frame.
            if (fromX == 0 || fromY == 0) {
                fromX = (tvDiamondRewardNotifyView.left + tvDiamondRewardNotifyView.width / 2)
                fromY = (tvDiamondRewardNotifyView.top + tvDiamondRewardNotifyView.height / 2)
            }
            // Fly towards the top right corner of the container
            if (toX == 0 || toY == 0) {
                // The target is 180 px left of the container's right edge and 50 px from the top.
                // For example, with a container 1080 wide the target is (900, 50), and a label
                // centred at (540, 800) at value 0.5 is moved by (180, -375) and scaled to 0.5.
                toX = (clContainer.width - 180)
                toY = (50)
            }
            val tx = (toX - fromX) * value
            val ty = (toY - fromY) * value
            tvDiamondRewardNotifyView.translationX = tx
            tvDiamondRewardNotifyView.translationY = ty
            tvDiamondRewardNotifyView.scaleX = (1 - value)
            tvDiamondRewardNotifyView.scaleY = (1 - value)
        }
        // When the flight ends the label is hidden, so it does not stay shrunk in place.
        va.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {}

            override fun onAnimationEnd(p0: Animator?) {
                tvDiamondRewardNotifyView.visibility = View.GONE
            }

            override fun onAnimationCancel(p0: Animator?) {}

            override fun onAnimationStart(p0: Animator?) {}
        })
        // The label stays still and full size for 2 seconds before the 500 ms flight starts.
        va.duration = 500
        va.startDelay = 2000
        va.start()
    }

    /**
     * The hint overlay shows the count, runs a frame animation on its image, and hides the overlay
     * when the scale animation ends.
     */
    private fun showGetHintAnimation(it: Int) {
        tvHintCount.text = getString(R.string.achievement_task_list_get_hint_animation, it)
        hintImage.setImageResource(R.drawable.hint_animation_change_image)
        (hintImage.drawable as AnimationDrawable).start()
        hintAnimation.visibility = View.VISIBLE
        AnimationUtils.loadAnimation(this, R.anim.hint_animation_scale).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {

                }

                override fun onAnimationEnd(p0: Animation?) {
                    hintAnimation.visibility = View.GONE
                }

                override fun onAnimationStart(p0: Animation?) {

                }

            })
            hintAnimation.startAnimation(this)
        }
    }

    private fun showNormal() {
        rvAchievementList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    /**
     * With unlimited hints the adapter gets Int.MAX_VALUE in place of the real count.
     */
    private fun updateHintRewardCount() {
        if (isUnlimitedHint) {
            achievementAdapter.notifyRewardCount(Int.MAX_VALUE)
        } else {
            achievementAdapter.notifyRewardCount(hintRewardCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_achievement)
        clContainer = findViewById(R.id.cl_container)
        rvAchievementList = findViewById(R.id.achievement_list)
        // The adapter is built and its click callbacks are set before it is attached to the
        // RecyclerView.
        achievementAdapter = AchievementListAdapter(this).apply {
            setAchievementItemClickListener(object : AchievementListAdapter.AchievementItemClickListener {
                override fun onAchievementClicked(achievement: Achievement) {
                    // Only unachieved levels open the unfinished dialog; its listener moves the
                    // user to a screen where the achievement can be worked on.
                    if (achievement.isCurrentLevelAchieved) {
                        // An achieved level needs no further action
                    } else {
                        AchievementUnfinishedDialogFragment.show(
                            supportFragmentManager,
                            achievement.achievementId,
                            AchievementUnfinishedListener(this@AchievementActivity)
                        )
                    }
                }

                override fun onBackClicked() {
                    finish()
                }

                override fun onAddDiamondClicked() {
                    PromotionStoreDialogFragment.show(this@AchievementActivity)
                }

                // The value returned by notifyCollectLevel is used as the reward amount.
                override fun onRewardButtonClicked(achievement: Achievement) {
                    val hintReward = achievement.notifyCollectLevel(this@AchievementActivity)

                    val targetRewardType = achievement.targetRewardType
                    // Reward type 1 adds diamonds directly. Any other type is a hint reward, which
                    // is paid as 10 diamonds per hint while either flag is set; for example, 3
                    // hints become 30 diamonds. Otherwise it is added as hints.
                    if (targetRewardType == 1) {
                        diamondViewModel.addDiamondCount(hintReward)
                        showGetDiamondAnimation(hintReward)
                    } else {
                        // Hint rewards turn into diamonds when hints are unlimited
                        if (isUnlimitedHint || isYearSubscribed) {
                            val reward = 10 * hintReward
                            diamondViewModel.addDiamondCount(reward)
                            showGetDiamondAnimation(reward)
                        } else {
                            hintRewardViewModel.addHintRewardCount(hintReward)
                            showGetHintAnimation(hintReward)
                        }
                    }
                    // The event records the hint amount before any tenfold conversion.
                    val bundle = Bundle()
                    bundle.putString("type", hintReward.toString())
                    bundle.putString("badge", achievement.achievementId.toString())
                    EventTracker.logEvent("Honor_GetHints_onClick", bundle)
                }

                // Same payout rules as onRewardButtonClicked, but the amount comes from
                // notifyCollectAllLevel and no event is logged.
                override fun onAchievementDetailClicked(achievement: Achievement) {
                    val hintReward = achievement.notifyCollectAllLevel(this@AchievementActivity)
                    val targetRewardType = achievement.targetRewardType
                    if (targetRewardType == 1) {
                        diamondViewModel.addDiamondCount(hintReward)
                        showGetDiamondAnimation(hintReward)
                    } else {
                        if (isUnlimitedHint || isYearSubscribed) {
                            val reward = 10 * hintReward
                            diamondViewModel.addDiamondCount(reward)
                            showGetDiamondAnimation(reward)
                        } else {
                            hintRewardViewModel.addHintRewardCount(hintReward)
                            showGetHintAnimation(hintReward)
                        }
                    }
                }
            })

            rvAchievementList.adapter = this
        }
        // A grid with a span count of 1 lays the items out as a single vertical column.
        rvAchievementList.layoutManager = GridLayoutManager(this, 1).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        emptyView = findViewById(R.id.empty)
        hintImage = findViewById(R.id.light)
        hintAnimation = findViewById(R.id.hint_animation)
        tvHintCount = findViewById(R.id.tv_hint_count)
        tvDiamondRewardNotifyView = findViewById(R.id.tv_reward_diamond_count)

        // A null resource is ignored, and SUCCESS with null or empty data shows the empty view.
        // Otherwise the list is filled and scrolled to the first item flagged isNewToChanged,
        // which is then animated; if no item is flagged, the position is left as it is.
        achievementListViewModel = ViewModelProviders.of(this, AchievementListViewModelFactory(application)).get(AchievementListViewModel::class.java).apply {
            achievementItemList.observe(this@AchievementActivity, androidx.lifecycle.Observer {
                when {
                    it == null -> return@Observer
                    it.status == ResourceStatus.SUCCESS -> {
                        if (it.data.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            achievementAdapter.setAchievementList(it.data)
                            achievementAdapter.notifyDataSetChanged()

                            showNormal()

                            val intent = intent
                            intent.getIntExtra(KEY_ACHIEVEMENT_TYPE, 0)
                            intent.removeExtra(KEY_ACHIEVEMENT_TYPE)
                            val idx = it.data.indexOfFirst { item ->
                                item.isNewToChanged
                            }
                            if (idx != -1) {
                                rvAchievementList.scrollToPosition(idx)
                                achievementAdapter.animate(idx)
                            }
                        }

                        isError = false
                    }
                    it.status == ResourceStatus.ERROR -> {
                        isError = true
                    }
                    it.status == ResourceStatus.LOADING -> {
                        isError = false
                    }
                }
            })
        }

        hintRewardViewModel = ViewModelProviders.of(this, HintRewardViewModelFactory(application)).get(HintRewardViewModel::class.java).apply {
            // Null counts are skipped, so the last known count is kept.
            hintRewardCount.observe(this@AchievementActivity, androidx.lifecycle.Observer {
                if (it != null) {
                    this@AchievementActivity.hintRewardCount = it
                    updateHintRewardCount()
                }
            })
        }

        diamondViewModel = ViewModelProvider(this, DiamondViewModelFactory(application)).get(DiamondViewModel::class.java).apply {
            diamondCount.observe(this@AchievementActivity, androidx.lifecycle.Observer {
                // Only position 0 is rebound, so the diamond count has to be shown by the first
                // item.
                achievementAdapter.setDiamondCount(it)
                achievementAdapter.notifyItemChanged(0)
            })
        }

        // Obtained with the default factory and scoped to this activity.
        mBillingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java).apply {
            unlimitedHintLiveData.observe(this@AchievementActivity, androidx.lifecycle.Observer {
                this@AchievementActivity.isUnlimitedHint = it
                // Diamonds are shown when either flag is set, and the whole list is rebound
                // because each row may depend on it.
                achievementAdapter.setShowDiamond(isUnlimitedHint || isYearSubscribed)
                achievementAdapter.notifyDataSetChanged()

                // The hint count is reapplied so it switches between Int.MAX_VALUE and the real
                // count as the flag changes.
                updateHintRewardCount()
            })

            subStatusLiveData.observe(this@AchievementActivity, androidx.lifecycle.Observer {
                // A missing status leaves isYearSubscribed unchanged. This observer does not call
                // updateHintRewardCount, so a year subscription affects only diamond display and
                // payout, not the hint count shown.
                val status = it?.status
                if (status != null) {
                    isYearSubscribed = SkuConfig.isYearSubscribed(status)
                    achievementAdapter.setShowDiamond(isUnlimitedHint || isYearSubscribed)
                    achievementAdapter.notifyDataSetChanged()
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()

        // The list is reloaded only after a load that ended in ERROR, and it is retried each time
        // the activity becomes visible again.
        if (isError) {
            achievementListViewModel.refreshAchievementList(true)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Each touch event is passed to DetectTouchUtils before normal dispatch, and the normal
        // result is returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }
}
