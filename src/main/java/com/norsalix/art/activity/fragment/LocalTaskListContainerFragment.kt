/*
 * Hosts a swipeable set of task-list pages under a four-tab row, plus an achievement badge strip
 * and several account-status panels. onViewCreated wires every view, the pager adapter and two
 * view models, whose LiveData observers fill in the finished-picture count and the badge summary.
 * Child pages report scrolling and highlight mode through the pager adapter: scrolling drives the
 * scroll-to-top button, and highlight mode shows overlays and locks swiping. The show* methods
 * switch between the account panels, each making one panel visible and hiding the others. onResume
 * asks the task model to refresh, and onDestroyView detaches the pager adapter.
 */
package com.norsalix.art.activity.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.LogInResource
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.ResourceStatus2
import com.ixvonix.lib.SyncManager
import com.ixvonix.lib.TaskFinishChecker
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.activity.AchievementActivity
import com.norsalix.art.activity.LogInActivity
import com.norsalix.art.activity.SettingsActivity
import com.norsalix.art.model.Achievement
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.view.AchievementBadgeListAdapter
import com.norsalix.art.view.CustomViewPager
import com.norsalix.art.viewmodel.AchievementListViewModel
import com.norsalix.art.viewmodel.AchievementListViewModelFactory
import com.norsalix.art.viewmodel.LastSyncViewModel
import com.norsalix.art.viewmodel.LocalTaskListViewModel
import com.norsalix.art.viewmodel.LocalTaskListViewModelFactory

/**
 * Views are kept in lateinit or nullable fields filled in onViewCreated; the lateinit ones used by
 * the tab and scroll-button methods exist only after that call, which is why the public
 * scrollToTop checks isInitialized first.
 */
class LocalTaskListContainerFragment : Fragment() {

  companion object {

    private val LOG_TAG = LocalTaskListContainerFragment::class.java.simpleName

    /**
     * Passed with the LogInActivity launch in onLogInClick and matched in onActivityResult to
     * recheck the log-in state after a successful sign-in.
     */
    private const val RC_LAUNCH_SIGN_IN_ACTIVITY = 9000

    private const val RC_LOG_IN_FIREBASE = 9002

    const val PUSH_IN_PROGRESS = 99999
  }

  /**
   * Set through setHighlightAreaListener and called with each highlight flag from the pager
   * adapter before the local overlays change; while null, the flag affects only this fragment.
   */
  private var highlightAreaListener: ((Boolean) -> Unit)? = null
  
  private lateinit var pagerAdapter: LocalTaskListPagerAdapter

  private lateinit var pager: ViewPager

  private lateinit var vTopView: View

  private var vTopViewHuawei: View? = null

  private lateinit var vTopSpace: View

  private var clContainer: ViewGroup? = null

  private var llLogInSyncing: LinearLayout? = null

  private var llLogInSynced: ConstraintLayout? = null

  private var llNotLogIn: LinearLayout? = null

  private var llLogInLoggingOut: LinearLayout? = null

  /**
   * Holds the endless animator that nudges the click-to-sync hint; each state method and the sync
   * click cancel it when the hint is hidden, so it does not keep running unseen.
   */
  private var clickToSyncAnimator: ValueAnimator? = null

  private var ivLogInAccountImage: AppCompatImageView? = null

  private var tvLogIn: AppCompatTextView? = null

  private var tvLogInSyncingAccountName: AppCompatTextView? = null

  private var tvLogInLoggingOutAccountName: AppCompatTextView? = null

  private var tvLogInSyncedAccountName: AppCompatTextView? = null

  private var tvLogInSyncedFinishedPictures: AppCompatTextView? = null

  private var tvLogInSyncedFinishedPicturesValue: AppCompatTextView? = null

  private var tvLogInSyncedAchievedBadges: AppCompatTextView? = null

  private var tvLogInSyncedAchievedBadgesValue: AppCompatTextView? = null

  private var tvLogInSyncedLastSyncTime: AppCompatTextView? = null

  private var tvLogInSyncedLastSyncTimeValue: AppCompatTextView? = null

  private var tvNotLogInDescription: AppCompatTextView? = null

  private var tvLogInSyncingDescription: AppCompatTextView? = null

  private var ivSyncButton: AppCompatImageView? = null

  private var ivSettingsHuawei: AppCompatImageView? = null

  private var tvClickToSync: AppCompatTextView? = null

  private lateinit var ivSettings: AppCompatImageView

  private lateinit var ivScrollToTop: AppCompatImageView

  private lateinit var model: LocalTaskListViewModel

  private var lastSyncViewModel: LastSyncViewModel? = null

  private var tvAchievementBadgeListTitle: AppCompatTextView? = null

  private var ivAchievementBadgeListMore: AppCompatImageView? = null

  private var achievementBadgeAdapter: AchievementBadgeListAdapter? = null

  private var rvAchievementBadgeList: RecyclerView? = null

  private var clAchievementBadgeListContainer: ConstraintLayout? = null

  private var ivBadge: AppCompatImageView? = null

  private var tvEarnedBadge: AppCompatTextView? = null

  private lateinit var achievementListViewModel: AchievementListViewModel

  private var ivGetReward: AppCompatImageView? = null

  private lateinit var clTabInProgress: ConstraintLayout

  private lateinit var clTabDone: ConstraintLayout

  private lateinit var clTabCollection: ConstraintLayout

  private lateinit var clTabUpload: ConstraintLayout

  private lateinit var tvTabInProgressLabel: AppCompatTextView

  private lateinit var tvTabDoneLabel: AppCompatTextView

  private lateinit var tvTabDoneCount: AppCompatTextView

  private lateinit var tvTabCollectionLabel: AppCompatTextView

  private lateinit var tvTabUploadLabel: AppCompatTextView

  private lateinit var onScrollListener: LocalTaskListFragment.ScrollListener

  /**
   * Gates the sync button and the click-to-sync hint in showSynced.
   */
  private var showSyncAllButton = false
  
  /**
   * One-shot flag, so the reward animation plays at most once per fragment instance even though
   * the achievement observer fires on every update.
   */
  private var getAwardAnimated = false

  /**
   * Overlay shown while a child page is in highlight mode; together with notHighlightAreaTab it is
   * toggled by showNotHighlightArea.
   */
  private var notHighlightArea: View? = null

  private var notHighlightAreaTab: View? = null
  
  @SuppressLint("SetTextI18n")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Setup needs the host activity for the adapter, the view models, intents and resources, so
    // nothing is wired when the fragment is detached.
    val parentActivity = activity ?: return
    clContainer = view.findViewById(R.id.cl_container)

    pager = view.findViewById(R.id.pager)
    // The adapter gets childFragmentManager, so the pages are nested fragments owned by this
    // fragment.
    pagerAdapter = LocalTaskListPagerAdapter(parentActivity, this.childFragmentManager)
    // The flag goes first to the outer listener and then to the local overlays and the swipe lock.
    pagerAdapter.setHighlightAreaListener {
      highlightAreaListener?.invoke(it)
      showNotHighlightArea(it)
    }
    // Page scroll callbacks arrive through the adapter and re-evaluate the button without forcing
    // the show event, so repeated scrolls log nothing while the button stays visible.
    onScrollListener = object : LocalTaskListFragment.ScrollListener {
      override fun onScrollChanged() {
        updateScrollToTopButton()
      }
    }
    pagerAdapter.setOnScrollListener(onScrollListener)
    pager.adapter = pagerAdapter
    pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

      }

      // Restyles the tabs, then forces a button re-evaluation so the show event is logged for the
      // new page. The event name is built with ParseUtils.concat from "MyWorks", the page part and
      // "_show": position 1 gives the "_AchievePage" part, position 3 gives an empty part, and
      // position 2 logs its own fixed event instead.
      override fun onPageSelected(position: Int) {
        setTabIndicatorSelected(position)
        updateScrollToTopButton(true)
        val userProperty = when (position) {
          0 -> "_InprogressPage"
          1 -> "_AchievePage"
          2 -> "_CollectPage"
          else -> ""
        }
        if (position == 2) {
          EventTracker.logEvent("MyWorks_CollectPage_onCreate")
        } else {
          EventTracker.logEvent(ParseUtils.concat("MyWorks", userProperty, "_show"))
        }
      }

      override fun onPageScrollStateChanged(state: Int) {

      }
    })

    clTabInProgress = view.findViewById(R.id.tab_in_progress)
    notHighlightArea = view.findViewById(R.id.not_highlight_area)
    // Looked up by name at runtime with getIdentifier rather than through R.id; getIdentifier
    // returns 0 when no such id exists, and this nullable field is only used through safe calls.
    notHighlightAreaTab = view.findViewById(resources.getIdentifier("not_highlight_area_tab", "id", parentActivity.packageName))
    clTabDone = view.findViewById(R.id.tab_done)
    clTabCollection = view.findViewById(R.id.tab_collection)
    clTabUpload = view.findViewById(R.id.tab_upload)
    // Each tab either scrolls its own list to the top when it is already current or animates the
    // pager to its page; indexes 0 to 3 must match the adapter's page order and
    // setTabIndicatorSelected.
    clTabInProgress.setOnClickListener {
      if (pager.currentItem == 0) {
        scrollToTop()
      } else {
        pager.setCurrentItem(0, true)
      }
    }
    clTabDone.setOnClickListener {
      if (pager.currentItem == 1) {
        scrollToTop()
      } else {
        pager.setCurrentItem(1, true)
      }
    }
    clTabCollection.setOnClickListener {
      if (pager.currentItem == 2) {
        scrollToTop()
      } else {
        pager.setCurrentItem(2, true)
      }
    }
    clTabUpload.setOnClickListener {
      if (pager.currentItem == 3) {
        scrollToTop()
      } else {
        pager.setCurrentItem(3, true)
      }
    }
    tvTabInProgressLabel = view.findViewById(R.id.tab_in_progress_label)
    tvTabDoneLabel = view.findViewById(R.id.tab_done_label)
    tvTabDoneCount = view.findViewById(R.id.tab_done_count)
    tvTabCollectionLabel = view.findViewById(R.id.tab_collection_label)
    tvTabUploadLabel = view.findViewById(R.id.tab_upload_label)
    tvTabCollectionLabel.visibility = View.VISIBLE

    // The first page, its tab styling and its show event are set directly here, not through the
    // page-change listener.
    pager.setCurrentItem(0, false)
    setTabIndicatorSelected(0)
    EventTracker.logEvent("MyWorks_InprogressPage_show")

    ivSettings = view.findViewById(R.id.iv_settings)
    // Launched through the host activity, so the settings result is delivered to the activity
    // rather than to this fragment's onActivityResult.
    ivSettings.setOnClickListener {
      parentActivity.startActivityForResult(
          SettingsActivity.createIntent(parentActivity),
          113
      )
    }
    
    ivSettingsHuawei = view.findViewById(R.id.iv_settings_huawei)
    ivSettingsHuawei?.setOnClickListener {
      parentActivity.startActivityForResult(
        SettingsActivity.createIntent(parentActivity),
        113
      )
    }
    
    vTopView = view.findViewById(R.id.top_view)
    vTopViewHuawei = view.findViewById(R.id.top_view_huawei)
    vTopSpace = view.findViewById(R.id.top_space)
    // After these three lines the top view is INVISIBLE, keeping its layout space without being
    // drawn, while the spacer is removed from layout.
    vTopView.visibility = View.VISIBLE
    vTopSpace.visibility = View.GONE
    vTopView.visibility = View.INVISIBLE
    
    SyncManager.checkLogInState()
    
    // The account image container is looked up with a nullable type and hidden only if the layout
    // has it.
    view.findViewById<View>(R.id.cv_account_image_container)?.visibility = View.GONE

    clAchievementBadgeListContainer = view.findViewById(R.id.cl_achievement_badge_list)
    clAchievementBadgeListContainer?.setOnClickListener {
      startActivity(AchievementActivity.newIntent(parentActivity))
      EventTracker.logEvent("MyWorks_Honor_onClick")
    }
    // Tapping any badge opens the same achievement screen, with the same event as the container
    // and the top badge.
    achievementBadgeAdapter = AchievementBadgeListAdapter(parentActivity)
    achievementBadgeAdapter?.setOnItemClickListener(object : AchievementBadgeListAdapter.OnItemClickListener {
      override fun onItemClick(achievement: Achievement) {
        startActivity(AchievementActivity.newIntent(parentActivity))
        EventTracker.logEvent("MyWorks_Honor_onClick")
      }
    })
    rvAchievementBadgeList = view.findViewById(R.id.rv_achievement_badge)
    rvAchievementBadgeList?.adapter = achievementBadgeAdapter
    rvAchievementBadgeList?.apply {
      // A one-span grid laid out horizontally gives a single scrolling row of badges.
      val layoutManager = GridLayoutManager(parentActivity, 1, LinearLayoutManager.HORIZONTAL, false)
      this.layoutManager = layoutManager
    }
    tvAchievementBadgeListTitle = view.findViewById(R.id.tv_achievement_title)
    ivAchievementBadgeListMore = view.findViewById(R.id.iv_achievement_more)
    ivAchievementBadgeListMore?.setOnClickListener {
      // -1 stands for a missing adapter, so the scroll runs only when an adapter exists; an empty
      // adapter gives a target of 0.
      val itemCount = achievementBadgeAdapter?.itemCount ?: -1
      if (itemCount >= 0) {
        rvAchievementBadgeList?.smoothScrollToPosition(itemCount)
      }
    }

    ivBadge = view.findViewById(R.id.iv_top_view_badge)
    ivBadge?.setOnClickListener {
      startActivity(AchievementActivity.newIntent(parentActivity))
      EventTracker.logEvent("MyWorks_Honor_onClick")
    }
    tvEarnedBadge = view.findViewById(R.id.tv_top_view_badge_earned)
    ivGetReward = view.findViewById(R.id.iv_top_view_get_award)
    ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
    // Scrolls first and then logs the page; here every index other than 0 and 1, index 3 included,
    // is reported as "collect".
    ivScrollToTop.setOnClickListener {
      scrollToTop()
      val index = pager.currentItem
      val action = when (index) {
        0 -> "in progress"
        1 -> "achieve"
        else -> "collect"
      }
      ParseUtils.logEventWithParam(
          "page",
          action,
          EventTracker.Companion,
          "ScrollToTop_Button_onClick"
      )
    }

    // Scoped to this fragment. The observer counts displayed tasks that TaskFinishChecker reports
    // as finished: with five displayed and two finished, "2" goes to the done tab and to the
    // synced panel. Non-success results, or null lists, leave both texts as they were.
    model = ViewModelProviders.of(this, LocalTaskListViewModelFactory(1)).get(LocalTaskListViewModel::class.java)
    model.paintingTaskBriefs.observe(viewLifecycleOwner, Observer { resource ->
      val status = resource?.status ?: return@Observer
      if (status == ResourceStatus2.SUCCESS) {
        // Data that is not a PaintingTaskBriefList is ignored by this safe cast.
        val paintingTaskListResource = resource.data as? PaintingTaskBriefList
        if (paintingTaskListResource != null) {
          val newList = paintingTaskListResource.displayList
          if (newList != null) {
            val onboardingFinishedList = ArrayList<PaintingTaskBrief>()
            newList.forEach {
              if (TaskFinishChecker.isFinished(it.id)) {
                onboardingFinishedList.add(it)
              }
            }
            tvTabDoneCount.text = onboardingFinishedList.size.toString()
            tvLogInSyncedFinishedPicturesValue?.text = onboardingFinishedList.size.toString()
          }
        }
      }
    })

    // Built with the application so the view model does not hold the activity.
    achievementListViewModel = ViewModelProviders.of(
        this,
        AchievementListViewModelFactory(parentActivity.application)
    ).get(AchievementListViewModel::class.java)
    
    achievementListViewModel.achievementItemList.observe(viewLifecycleOwner, Observer { resource ->
      "onChange, status: ${resource?.status}, message: ${resource?.message}, data: ${(resource?.data as? List<*>)?.size}"
      val status = resource?.status ?: return@Observer
      if (status == ResourceStatus2.SUCCESS) {
        // Sums collectedLevel into achievedCount and achieveLevel into chievableCount over all
        // items; for example, items collected at levels 2 and 1 give achievedCount 3, which
        // selects the plural badge word and fills the earned text. Any item with
        // isCurrentLevelAchieved turns on the reward icon.
        var achievedCount = 0
        var chievableCount = 0
        var gotReward = false
        (resource.data as? List<Achievement>)?.forEach { achievement ->
          achievedCount += achievement.collectedLevel
          chievableCount += achievement.achieveLevel
          if (achievement.isCurrentLevelAchieved) {
            gotReward = true
          }
        }
        val rewardText = resources.getQuantityString(R.plurals.badge, achievedCount)
        val badgeText = resources.getString(R.string.achievement_badge_earned, achievedCount, rewardText)
        // The earned-badge string carries HTML markup, parsed here in legacy mode.
        tvEarnedBadge?.text = HtmlCompat.fromHtml(badgeText, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // The reward icon appears and animates once while any item qualifies and is hidden when
        // none does.
        if (gotReward) {
          ivGetReward?.visibility = View.VISIBLE
          animateGetAward()
        } else {
          ivGetReward?.visibility = View.GONE
        }

        (resource.data as? List<Achievement>)?.let { list ->
          achievementBadgeAdapter?.setAchievementList(list)
          achievementBadgeAdapter?.notifyDataSetChanged()
        }
        // The summed achieveLevel total is shown in the synced panel's badge value.
        tvLogInSyncedAchievedBadgesValue?.text = chievableCount.toString()
      }
    })
    // An argument may pick the starting page and overrides the default set above; Bundle.getInt
    // returns 0 when the key is missing, which keeps the first page.
    arguments?.run {
      val pos = getInt("key_move_to_subpage_int")
      pager.setCurrentItem(pos, false)
    }
  }

  /**
   * Public, so it checks that onViewCreated has run. It resolves the current page through the
   * adapter, calls scrollToTop on whichever of the two page types it is, then hides the button.
   */
  fun scrollToTop() {
    if (::pagerAdapter.isInitialized && ::ivScrollToTop.isInitialized){
      val fragment = pagerAdapter.getItem(pager.currentItem) as? LocalTaskListFragment
      fragment?.scrollToTop()
      val fragment2 = pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment
      fragment2?.scrollToTop()
      ivScrollToTop.visibility = View.GONE
    }
  }

  /**
   * Replaces any earlier listener; only one is held.
   */
  fun setHighlightAreaListener(highlightAreaListener: (Boolean) -> Unit) {
    this.highlightAreaListener = highlightAreaListener
  }

  /**
   * While highlight mode is on the overlays show and, if the pager is a CustomViewPager, swiping
   * is turned off; a plain ViewPager stays swipeable.
   */
  fun showNotHighlightArea(showNotHighlightArea: Boolean) {
    notHighlightArea?.visibility = if (showNotHighlightArea) View.VISIBLE else View.GONE
    notHighlightAreaTab?.visibility = if (showNotHighlightArea) View.VISIBLE else View.GONE
    (pager as? CustomViewPager)?.setPageScrollEnabled(!showNotHighlightArea)
  }

  /**
   * Needs the activity to load the animation; the flag is set before starting, so later observer
   * updates never restart it.
   */
  private fun animateGetAward() {
    val parentActivity = activity ?: return
    if (getAwardAnimated) {
      return
    }
    getAwardAnimated = true
    val animation = AnimationUtils.loadAnimation(parentActivity, R.anim.my_work_top_view_get_award)
    ivGetReward?.startAnimation(animation)
  }
  
  /**
   * Asks the current page, trying LocalTaskListFragment first and then PaintingTaskListFragment;
   * any other page type means no button.
   */
  private fun needToShowScrollTopButton(): Boolean {
    val fragment = pagerAdapter.getItem(pager.currentItem) as? LocalTaskListFragment
    if (fragment == null) {
      val fragment2 = pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment
      return fragment2?.needToShowScrollTopButton() ?: false
    }
    return fragment.needToShowScrollTopButton()
  }

  /**
   * For an index from 0 to 3 exactly one tab is selected and bold; any other index leaves all four
   * unselected and regular.
   */
  private fun setTabIndicatorSelected(index: Int) {
    clTabInProgress.isSelected = index == 0
    clTabDone.isSelected = index == 1
    clTabCollection.isSelected = index == 2
    clTabUpload.isSelected = index == 3
    tvTabInProgressLabel.typeface = if (index == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    tvTabDoneLabel.typeface = if (index == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    tvTabCollectionLabel.typeface = if (index == 2) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    tvTabUploadLabel.typeface = if (index == 3) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
  }

  /**
   * Records "prefClickToSyncShown" through HighlightPatternPrefs, hides and stops the hint, sets
   * the sync status to SYNCING, and sets it to FAILED if the device-info check reports failure.
   */
  private fun onClickToSyncClick(parentActivity: FragmentActivity, it: View) {
    if (!HighlightPatternPrefs.getBoolean(parentActivity, "prefClickToSyncShown", false)) {
      HighlightPatternPrefs.putBoolean(parentActivity, "prefClickToSyncShown", true)
    }
    tvClickToSync?.visibility = View.GONE
    clickToSyncAnimator?.cancel()
    SyncManager.setSyncStatus(parentActivity, "SYNCING")
    SyncManager.checkDeviceInfo(parentActivity, object : SyncManager.DeviceInfoCallback {
      override fun onCheckFailed(t: Throwable) {
        "check device info failed: ${t.message}"
        SyncManager.setSyncStatus(parentActivity, "FAILED")
      }
    })
  }

  /**
   * Launched from the fragment, so the result comes back to this fragment's onActivityResult under
   * RC_LAUNCH_SIGN_IN_ACTIVITY.
   */
  private fun onLogInClick(parentActivity: FragmentActivity, it: View) {
    startActivityForResult(Intent(parentActivity, LogInActivity::class.java), RC_LAUNCH_SIGN_IN_ACTIVITY)
    EventTracker.logEvent("Login_MyWorkButton_onClick")
  }

  private fun onLogOutClick(parentActivity: FragmentActivity, it: View) {
    SyncManager.checkLogInState()
  }

  /**
   * The failure callback gets the activity and this fragment so it can show a toast and set the
   * FAILED status.
   */
  private fun uploadAllData() {
    val parentActivity = activity ?: return
    SyncManager.uploadAllData(parentActivity, UploadFailureCallback(parentActivity, this))
  }

  private fun syncAll(showMessage: Boolean) {
    val parentActivity = activity ?: return
    SyncManager.syncAll(parentActivity, SyncFailureCallback(parentActivity, this), showMessage)
  }

  /**
   * Skips the switch while the syncing panel is visible; otherwise shows only the logging-out
   * panel and hides the sync button, the hint and the done count.
   */
  private fun showLoggingOut() {
    activity ?: return
    if (llLogInSyncing?.visibility == View.VISIBLE) {
      return
    }
    updateAccountImage()
    tvLogInLoggingOutAccountName?.text = null
    llNotLogIn?.visibility = View.INVISIBLE
    llLogInSyncing?.visibility = View.INVISIBLE
    llLogInSynced?.visibility = View.INVISIBLE
    llLogInLoggingOut?.visibility = View.VISIBLE
    ivSyncButton?.visibility = View.GONE
    tvClickToSync?.visibility = View.GONE
    clickToSyncAnimator?.cancel()
    tvTabDoneCount.visibility = View.GONE
  }

  @SuppressLint("SetTextI18n")
  private fun showSynced(lastSync: String?) {
    val parentActivity = activity ?: return
    tvLogInSyncedLastSyncTimeValue?.text = lastSync
    if (llLogInSynced?.visibility == View.VISIBLE) {
      return
    }
    updateAccountImage()
    tvLogInSyncedAccountName?.text = null
    llNotLogIn?.visibility = View.INVISIBLE
    llLogInSyncing?.visibility = View.INVISIBLE
    llLogInSynced?.visibility = View.VISIBLE
    llLogInLoggingOut?.visibility = View.INVISIBLE
    if (showSyncAllButton) {
      ivSyncButton?.visibility = View.VISIBLE
      // Reads the hint flag from the "misc_prefs" shared preferences; when it is set, the hint
      // stays hidden and its animator is stopped.
      val preferences = PrefsExtensions.wrap(parentActivity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
      if (preferences.getBoolean("prefClickToSyncShown", false)) {
        tvClickToSync?.visibility = View.GONE
        clickToSyncAnimator?.cancel()
      } else {
        tvClickToSync?.apply {
          this.visibility = View.VISIBLE
          // Runs 0 to 1 to 0 over 1000 ms, repeated forever, so translationX goes 0 to 20 and back
          // each second; at value 0.5 the offset is 10.
          val animator = ValueAnimator.ofFloat(0f, 1f, 0f)
          animator.addUpdateListener {
            val value = it.animatedValue as Float
            this.translationX = 20 * value
          }
          animator.repeatCount = ValueAnimator.INFINITE
          animator.duration = 1000
          animator.start()
          clickToSyncAnimator = animator
        }
      }
    }
    tvTabDoneCount.visibility = View.GONE
  }

  @SuppressLint("SetTextI18n")
  private fun showNotLogIn() {
    if (llNotLogIn?.visibility == View.VISIBLE) {
      return
    }
    updateAccountImage()
    tvLogInSyncingAccountName?.text = ""
    tvLogInSyncedAccountName?.text = ""
    llNotLogIn?.visibility = View.VISIBLE
    llLogInSyncing?.visibility = View.INVISIBLE
    llLogInSynced?.visibility = View.INVISIBLE
    llLogInLoggingOut?.visibility = View.INVISIBLE
    ivSyncButton?.visibility = View.GONE
    tvClickToSync?.visibility = View.GONE
    clickToSyncAnimator?.cancel()
    tvTabDoneCount.visibility = View.VISIBLE
    EventTracker.logEvent("Login_MyWorkButton_onCreate")
  }

  /**
   * Returns early while already syncing; otherwise shows only the syncing panel and hides the sync
   * button, the hint and the done count.
   */
  private fun showSyncing() {
    activity ?: return
    if (llLogInSyncing?.visibility == View.VISIBLE) {
      return
    }
    updateAccountImage()
    tvLogInSyncingAccountName?.text = null
    llNotLogIn?.visibility = View.INVISIBLE
    llLogInSyncing?.visibility = View.VISIBLE
    llLogInSynced?.visibility = View.INVISIBLE
    llLogInLoggingOut?.visibility = View.INVISIBLE
    ivSyncButton?.visibility = View.GONE
    tvClickToSync?.visibility = View.GONE
    clickToSyncAnimator?.cancel()
    tvTabDoneCount.visibility = View.GONE
  }

  /**
   * Rechecks the log-in state, then switches to the not-logged-in panel.
   */
  private fun onLogInResult(parentActivity: FragmentActivity, resource: LogInResource) {
    SyncManager.checkLogInState()
    showNotLogIn()
  }

  private fun onSyncingCountChanged(index: Int?) {
    // The count is passed as the format argument of the log_in_syncing string.
    tvLogInSyncingDescription?.text = getString(R.string.log_in_syncing, index)
  }

  /**
   * Loads a null Uri, so Glide shows the img_account fallback drawable; it returns without loading
   * when the image view is missing.
   */
  private fun updateAccountImage() {
    val parentActivity = activity ?: return
    val pictureUri: Uri? = null
    Glide.with(parentActivity).load(pictureUri)
        .fallback(R.drawable.img_account)
        .into(ivLogInAccountImage ?: return)
  }

  /**
   * With forceUpdate false, a scroll while the button is already visible logs nothing; a page
   * change passes true, so the show event is logged for the new page even if the button was
   * visible.
   */
  private fun updateScrollToTopButton(forceUpdate: Boolean = false) {
    if (needToShowScrollTopButton()) {
      // Only log the "show" event when the button was hidden before, unless forced
      val wasVisible = ivScrollToTop.visibility == View.VISIBLE
      ivScrollToTop.visibility = View.VISIBLE
      if (!forceUpdate && wasVisible) {
        return
      }
      val index = pager.currentItem
      val action = when (index) {
        0 -> "in progress"
        1 -> "achieve"
        2 -> "collect"
        else -> ""
      }
      ParseUtils.logEventWithParam(
          "page",
          action,
          EventTracker.Companion,
          "ScrollToTop_Button_show"
      )

    } else {
      ivScrollToTop.visibility = View.GONE
    }
  }

  override fun onDestroyView() {
    // Clears the adapter before the view is torn down so the pager no longer references it.
    pager.adapter = null
    super.onDestroyView()
  }

  /**
   * Only a successful result for RC_LAUNCH_SIGN_IN_ACTIVITY triggers a log-in recheck here;
   * settings results are sent to the activity instead.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    activity ?: return
    if (requestCode == RC_LAUNCH_SIGN_IN_ACTIVITY && resultCode == Activity.RESULT_OK) {
      SyncManager.checkLogInState()
    } else if (requestCode == RC_LOG_IN_FIREBASE && resultCode == Activity.RESULT_OK) {

    }
  }

  override fun onStart() {
    super.onStart()
  }

  override fun onResume() {
    super.onResume()
    // Each resume calls collectAndRefreshList; whatever the model then posts to paintingTaskBriefs
    // reaches the observer set up in onViewCreated.
    model.collectAndRefreshList()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // attachToRoot is false because the fragment manager attaches the returned view.
    return inflater.inflate(R.layout.fragment_local_task_list_container, container, false)
  }

  /**
   * A nested class that takes the activity and the fragment as arguments; on failure it shows the
   * log_in_failed toast through ToastHolder and sets the sync status to FAILED.
   */
  class SyncFailureCallback constructor(
      private val activity: FragmentActivity,
      private val fragment: LocalTaskListContainerFragment
  ) : SyncManager.FailureCallback {
    override fun onFailure(t: Throwable) {
      ToastHolder.makeText(activity, fragment.getString(R.string.log_in_failed), 1).show()
      SyncManager.setSyncStatus(activity, "FAILED")
    }
  }

  /**
   * Does exactly what SyncFailureCallback does, but is passed to uploadAllData.
   */
  class UploadFailureCallback constructor(
      private val activity: FragmentActivity,
      private val fragment: LocalTaskListContainerFragment
  ) : SyncManager.FailureCallback {
    override fun onFailure(t: Throwable) {
      ToastHolder.makeText(activity, fragment.getString(R.string.log_in_failed), 1).show()
      SyncManager.setSyncStatus(activity, "FAILED")
    }
  }
}
