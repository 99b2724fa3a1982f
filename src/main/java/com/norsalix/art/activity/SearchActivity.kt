/*
 * Runs a search screen: a two-column RecyclerView that shows recent searches or results, a text
 * field that sends keyword queries to SearchViewModel, and loading and error pages switched by
 * showLoading and stopLoading. A query can come from the field, a tapped tag, the retry button or
 * the intent extra. Each one goes through queryBackend, which throttles it, updates the recent
 * list and calls model.search. The observer set up in initData then marks collected items and
 * hands both lists to the adapter. Opening a task either starts PaintingTaskActivity directly or
 * shows an ad first, with one shared CountDownTimer polling for ad readiness and the isResumed
 * flag gating its callbacks. Recent searches are read from "misc_prefs" in initData and written
 * back in onStop, and the nested listener classes route list clicks, collect toggles and
 * long-press highlighting back into the activity.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.paint.by.number.christmas.R
import com.ixvonix.lib.AdConfigManager
import com.ixvonix.lib.UnlockStateManager
import com.ixvonix.lib.AdEnabledFlags
import com.ixvonix.lib.AdLocationMapper
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdShowPolicy
import com.ixvonix.lib.CollectInfo
import com.ixvonix.lib.EventTracker
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.DataSyncManager
import com.ixvonix.lib.HighlightPatternPrefs
import com.ixvonix.lib.IoScheduler
import com.ixvonix.lib.LoadingAnimation
import com.ixvonix.lib.MainThreadScheduler
import com.ixvonix.lib.ParseUtils
import com.ixvonix.lib.PrefsExtensions
import com.ixvonix.lib.PrefsHelper
import com.ixvonix.lib.Resource
import com.ixvonix.lib.ResourceStatus2
import com.ixvonix.lib.ResultObserver
import com.ixvonix.lib.RxObservable
import com.ixvonix.lib.Subscription2
import com.ixvonix.lib.TaskUnlockObserver3
import com.ixvonix.lib.ToastHolder
import com.norsalix.art.activity.fragment.DailyFragment
import com.norsalix.art.activity.fragment.HighlightImageFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.activity.fragment.TaskDetailDialogFragment
import com.norsalix.art.iab.BillingViewModel
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.model.SearchResult
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.PaintingTaskItemSpacingDecoration
import com.norsalix.art.view.PaintingTaskListAdapter
import com.norsalix.art.view.SearchListAdapter
import com.norsalix.art.viewmodel.DiamondViewModel
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel
import com.norsalix.art.viewmodel.SearchViewModel
import com.norsalix.art.viewmodel.SearchViewModelFactory
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger

/**
 * Subclasses HideNavigationBarActivity, whose hideBottomUIMenu is called again after the search
 * field loses focus or the list starts dragging.
 */
class SearchActivity : HideNavigationBarActivity() {

    // views
    private lateinit var mBackBtn: ImageButton
    /**
     * Internal so the nested listener classes can attach or detach the touch disabler on it.
     */
    internal lateinit var mRvSearch: RecyclerView
    /**
     * Internal because SearchListClickListener fills it with a tapped tag before querying.
     */
    internal lateinit var etSearchView: AppCompatEditText
    private lateinit var ivSearchIcon: AppCompatImageView

    // views - error page
    private lateinit var mError: ConstraintLayout
    /**
     * Page shown by showLoading while a search or an ad wait is in progress; stopLoading hides it
     * again.
     */
    private lateinit var loadingView: ConstraintLayout
    /**
     * Retry button on the error page; it re-sends mCurrentSearch.
     */
    private lateinit var mRetry: FrameLayout
    /**
     * Nullable image that holds the long-pressed card's bitmap; onLongPressChanged moves it over
     * the card and shows or hides it.
     */
    internal var visibleBitmap: ImageView? = null
    /**
     * Overlay shown together with visibleBitmap during a long press and hidden when the press
     * ends.
     */
    internal var notHighlightArea: View? = null

    // models
    internal lateinit var model: SearchViewModel
    /**
     * Created in initData; null before that, so every call through it uses ?. .
     */
    internal var mSearchAdapter: SearchListAdapter? = null
    /**
     * Last trimmed keyword that queryBackend accepted; the retry button re-runs it, so it stays
     * empty until the first real query.
     */
    private var mCurrentSearch = ""
    /**
     * Assigned at the end of initData; its LiveData keeps processingTaskSet current.
     */
    private lateinit var processingTaskSetViewModel: ProcessingTaskSetViewModel
    /**
     * Local copy of the task ids the view model reports as processing; gotoTaskDetail and
     * showTaskDetailDialog do nothing for these ids.
     */
    private val processingTaskSet = mutableSetOf<String>()

    // search history
    internal val mRecentSearch = mutableListOf<String>()

    /**
     * Keyword from the KEYWORD intent extra; when non-empty, initData runs it as the first query
     * instead of loading the user's works.
     */
    private var keyword = ""
    /**
     * From ENABLE_SEARCH (default true). It sets the visibility of the search field and icon for
     * an intent keyword and lets Back return to the recent list.
     */
    private var enableSearch = true
    /**
     * Listener that swallows every list touch; added during a long press and removed afterwards.
     */
    private var rvDisabler: RecyclerView.OnItemTouchListener = RvTouchDisabler()
    private val searchListClickListener = SearchListClickListener(this)
    /**
     * Ids of the user's own works, at most 10, filled by initMyWork and passed with every search.
     * It stays empty when the screen opens with a keyword, because initMyWork is then skipped.
     */
    private var myWork: List<String> = emptyList()
    lateinit var diamondViewModel: DiamondViewModel
    lateinit var mBillingViewModel: BillingViewModel

    companion object {
        /**
         * Size cap for the recent list: with 9 entries, a new query is inserted at index 0 and the
         * entry pushed to index 9 is removed.
         */
        private const val MAX_RECENT = 9
        /**
         * Minimum gap in milliseconds between two accepted calls to queryBackend.
         */
        private const val MIN_INTERVAL = 1000
        /**
         * Recent searches are stored as one string joined by a tab and split on the tab when read
         * back.
         */
        private const val SPLIT_STR = "\t"
        private val LOG_TAG: String = SearchActivity::class.java.simpleName
        const val KEYWORD = "keyword"
        const val ENABLE_SEARCH = "enable_search"

        /**
         * Request code that onActivityResult checks together with RESULT_OK before resuming the
         * pending task.
         */
        const val REQUEST_CODE_HINTS_STORE = 102

        /**
         * The as? cast means that when no InputMethodManager is returned the call is simply
         * skipped.
         */
        fun hideKeyboard(context: Context, view: View) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }

        @JvmStatic
        fun safedkStartActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            BrandSafetyUtils.detectAdClick(intent, "bolts")
            activity.startActivity(intent)
        }
    }

    private val loadingAnimation = LoadingAnimation()

    // timer
    private val TIMEOUT_AD: Long = 7000
    /**
     * One timer is shared by all four ad flows; each flow cancels the previous timer before
     * starting its own, and onDestroy cancels it.
     */
    private var adTimer: CountDownTimer? = null

    /**
     * Ignores ids in processingTaskSet. It saves the task info through the model (with type and
     * push when imageType is given), then starts PaintingTaskActivity with the source "search".
     */
    private fun gotoTaskDetail(taskId: String, imageType: String?, push: Int) {
        if (processingTaskSet.contains(taskId)) return
        if (imageType != null) {
            model.saveTaskInfo(taskId, imageType, push)
        } else {
            model.saveTaskInfo(taskId)
        }
        safedkStartActivity(this, PaintingTaskActivity.createIntent(this@SearchActivity, taskId, "search"))
    }

    /**
     * Because it passes false, hasShownEnterAdForTask returns false and uncollect is true, so the
     * ad path is taken whenever AdEnabledFlags.adEnabled is set.
     */
    fun showAdOrGoToTaskDetail(taskId: String, imageType: String?, push: Int) {
        val isAdEnable = AdEnabledFlags.adEnabled
        val uncollect = !hasShownEnterAdForTask(taskId, false)
        if (isAdEnable && uncollect) {
            showAdThenAndGoToTaskDetail(taskId, imageType, push)
        } else {
            gotoTaskDetail(taskId, imageType, push)
        }
    }

    /**
     * Returns false at once when uncollect is false. Otherwise it reads the
     * "prefTaskIdSetShownEnterAd" set from "misc_prefs" and checks for taskId.
     */
    fun hasShownEnterAdForTask(taskId: String, uncollect: Boolean): Boolean {
        if (!uncollect) return false
        val prefHelper = PrefsExtensions.wrap(
            applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        )
        val set: Set<String> = ParseUtils.readStringSet(prefHelper, "prefTaskIdSetShownEnterAd")
        return HashSet(set).contains(taskId)
    }

    /**
     * Must run after onCreate has found the views, since it sets up mRvSearch and may write into
     * etSearchView straight away.
     */
    private fun initData() {
        // Read recent search list
        val prefHelper = PrefsExtensions.wrap(
            applicationContext.getSharedPreferences(
                "misc_prefs", Context.MODE_PRIVATE
            )
        )
        // Without the isNotEmpty check, "".split("\t") would give [""] and add one blank recent
        // entry.
        val query = prefHelper.getString("prefSearchRecent", "")
        query?.let {
            if (it.isNotEmpty()) {
                mRecentSearch.addAll(it.split(SPLIT_STR))
            }
        }

        // Init view
        mSearchAdapter = SearchListAdapter(
            this@SearchActivity,
            mRecentSearch,
            searchListClickListener
        )
        // Two columns; the spacing decoration is built with the same column count, 2.
        mRvSearch.layoutManager = GridLayoutManager(this@SearchActivity, 2)
        mRvSearch.addItemDecoration(
            PaintingTaskItemSpacingDecoration(
                2,
                0,
                resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
            )
        )
        mRvSearch.adapter = mSearchAdapter

        // init view model
        val application: Application = this@SearchActivity.application
        val factory = SearchViewModelFactory(application)
        // The factory supplies the Application to SearchViewModel; the ViewModelProvider scoped to
        // this activity returns the same instance while the activity's ViewModelStore is kept.
        model = ViewModelProvider(this@SearchActivity, factory).get(SearchViewModel::class.java)
        // observe
        val observer = Observer<Resource<SearchResult>> { resource ->
            val statusMessage =
                "onChange, status: ${resource?.status}, message: ${resource?.message}, data: ${resource?.data}"
            // A null resource or status is ignored and the current page stays as it is.
            val status = resource?.status ?: return@Observer
            val searchResult = resource.data
            when (status) {
                ResourceStatus2.LOADING -> {
                    showLoading()
                }

                ResourceStatus2.SUCCESS -> {
                    val list = searchResult?.getSearchList()
                    val listRec = searchResult?.getRecList()
                    // When neither list has items, the error page appears only if the result
                    // carries keywords; with no keywords the empty list is shown.
                    if (list.isNullOrEmpty() && listRec.isNullOrEmpty()) {
                        stopLoading(!searchResult?.getKeywords().isNullOrEmpty())
                    } else {
                        // Looks up the collected task ids before showing results, so each card can
                        // show its collect state.
                        ExecuteStateRepository.loadCollectedTaskIds(
                            1,
                            true,
                            object : ExecuteStateRepository.Callback<Any?> {
                                override fun onSuccess(t: Any?) {
                                    val result = t as CollectInfo
                                    val executingSet = result.taskIds
                                    list?.forEach {
                                        // Sets isCollect to 1 for items whose id is in
                                        // CollectInfo.taskIds and to 0 for all others, so stale
                                        // flags are overwritten.
                                        if (executingSet.contains(it.id)) {
                                            it.isCollect = 1
                                        } else {
                                            it.isCollect = 0
                                        }
                                    }
                                    listRec?.forEach {
                                        if (executingSet.contains(it.id)) {
                                            it.isCollect = 1
                                        } else {
                                            it.isCollect = 0
                                        }
                                    }
                                    mSearchAdapter?.setList(
                                        searchResult?.getKeywords(),
                                        list, listRec
                                    )
                                    // Posted so it runs after the RecyclerView has laid out the
                                    // new items and the visible positions are known.
                                    mRvSearch.post {
                                        notifyVisibleItemChanged()
                                    }
                                    stopLoading(false)
                                }

                                // On failure the adapter is not updated, but the list is still
                                // shown rather than the error page.
                                override fun onError(error: Throwable) {
                                    stopLoading(false)
                                }
                            })
                    }
                }

                else -> {
                    // Any other status shows the error page only when the result has keywords, the
                    // same rule as an empty success.
                    stopLoading(!searchResult?.getKeywords().isNullOrEmpty())
                }
            }
        }
        model.searchResult.observe(this@SearchActivity, observer)
        // An intent keyword is searched at once and the keyboard is hidden; without one,
        // initMyWork loads the user's works and then runs an empty search.
        if (keyword != "") {
            etSearchView.visibility = if (enableSearch) View.VISIBLE else View.INVISIBLE
            ivSearchIcon.visibility = if (enableSearch) View.VISIBLE else View.INVISIBLE
            etSearchView.setText(keyword)
            hideKeyboard(this, etSearchView)
            queryBackend(keyword)
        } else {
            initMyWork()
        }

        // other view models
        diamondViewModel = ViewModelProvider(this@SearchActivity).get(DiamondViewModel::class.java)

        mBillingViewModel =
            ViewModelProvider(this@SearchActivity).get(BillingViewModel::class.java)

        processingTaskSetViewModel = ViewModelProvider(this@SearchActivity).get(
            ProcessingTaskSetViewModel::class.java
        )
        // Replaces the whole local set on each change, so ids removed by the view model stop
        // blocking navigation.
        processingTaskSetViewModel.processingTaskSet.observe(this@SearchActivity) {
            processingTaskSet.clear()
            processingTaskSet.addAll(it)
        }
    }

    /**
     * Time of the last call that passed the throttle, in epoch milliseconds.
     */
    private var lastSearchTime: Long = 0
    internal fun queryBackend(keyword: String?) {
        val currentTime = System.currentTimeMillis()
        // Example: calls at 10000 ms and 10600 ms; the second is dropped because 600 < 1000. The
        // timestamp is updated before the null and blank checks, so a blank call also starts a new
        // window.
        if (currentTime - lastSearchTime < MIN_INTERVAL) {
            return
        } else {
            lastSearchTime = currentTime
        }
        var s = keyword ?: return
        s = s.trim()
        if (s.isEmpty()) return
        etSearchView.clearFocus()
        hideBottomUIMenu()
        showLoading()
        mCurrentSearch = s
        // Removing first keeps keywords unique. Example: ["dog","cat"] with "cat" becomes
        // ["cat","dog"], not ["cat","dog","cat"].
        mRecentSearch.remove(s)
        mRecentSearch.add(0, s)
        // Only one entry can be over the cap here, because each call adds exactly one entry.
        if (mRecentSearch.size > MAX_RECENT) mRecentSearch.removeAt(MAX_RECENT)
        // Scrolls to the top so the new results start at the first row.
        mRvSearch.scrollToPosition(0)
        // Results arrive through the searchResult observer set up in initData.
        model.search(s, myWork)
    }

    /**
     * Reads the execute states on the IO scheduler and delivers on the main thread, where myWork
     * is set and an empty-keyword search runs. An error is ignored, which leaves myWork empty and
     * runs no search.
     */
    private fun initMyWork() {
        // collect the ids of the user's own works off the main thread
        RxObservable<List<String>> { emitter ->
            val myWorkTasks = ExecuteStateRepository.getExecuteStates()
            val list = mutableListOf<String>()
            for (v in myWorkTasks) {
                list.add(v.id)
                // The size is checked after each add, so the loop stops at 10 ids: after the tenth
                // add, 10 > 9.
                if (list.size > MAX_RECENT) break
            }
            emitter.onSuccess(list)
        }.subscribeOn(IoScheduler.IO)
            .observeOn(MainThreadScheduler.get())
            .subscribe(object : ResultObserver<List<String>> {
                override fun onSubscribe(s: Subscription2) {}
                override fun onSuccess(value: List<String>) {
                    myWork = value
                    // An empty keyword is the request for the default content, scoped by the
                    // user's work ids.
                    model.search("", myWork)
                }

                override fun onError(e: Throwable) {}
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)
        // Read before initData, which decides between an intent-keyword search and initMyWork.
        keyword = intent.getStringExtra(KEYWORD) ?: ""
        enableSearch = intent.getBooleanExtra(ENABLE_SEARCH, true)

        // Attached before any showLoading call, including one made by the first query from
        // initData.
        loadingAnimation.attach(this)

        // Find views
        mRetry = findViewById(R.id.fl_try_again)
        mError = findViewById(R.id.cl_error)
        loadingView = findViewById(R.id.loading)
        mBackBtn = findViewById(R.id.btn_back)
        mRvSearch = findViewById(R.id.rv_search)
        etSearchView = findViewById(R.id.et_search)
        ivSearchIcon = findViewById(R.id.iv_search)
        visibleBitmap = findViewById(R.id.iv_visible_bitmap)
        notHighlightArea = findViewById(R.id.not_highlight_area)
        mBackBtn.setOnClickListener { onBackPressed() }
        etSearchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // A blank field shows the search icon and any text shows the clear icon; the click
            // handler clears the field either way.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.toString().isNullOrBlank()) {
                    ivSearchIcon.setImageResource(R.drawable.ic_search_colored)
                } else {
                    ivSearchIcon.setImageResource(R.drawable.ic_search_clear)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        etSearchView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is consumed; other actions return false so the
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(this@SearchActivity, etSearchView)
                    queryBackend(v?.text.toString())
                    EventTracker.logEvent("Search_Action_onClick")
                    return true
                }
                return false
            }
        })
        // Clears the field, focuses it and opens the keyboard; it does not run a search.
        ivSearchIcon.setOnClickListener {
            etSearchView.setText("", TextView.BufferType.NORMAL)
            etSearchView.requestFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(etSearchView, 0)
        }
        mRvSearch.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // When a drag starts, the keyboard is hidden, the field loses focus and the
                    // navigation bar is hidden again.
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        hideKeyboard(this@SearchActivity, etSearchView)
                        etSearchView.clearFocus()
                        hideBottomUIMenu()
                    }

                    // When scrolling settles, the adapter is told which items are now fully
                    // visible.
                    RecyclerView.SCROLL_STATE_IDLE -> notifyVisibleItemChanged()
                }
            }
        })
        // Goes through queryBackend, so a second tap within 1000 ms is dropped and an empty
        // mCurrentSearch does nothing.
        mRetry.setOnClickListener {
            queryBackend(mCurrentSearch)
            EventTracker.logEvent("ErrorMessage_TryAgainButton_onClick")
        }
        initData()
        val remoteConfig = FirebaseRemoteConfigManager.getInstance(this@SearchActivity)
        // Preloads the "continue" ad only when remote config turns the enter ad on.
        if (remoteConfig.isEnterAdEnabled()) {
            PrefsExtensions.loadAd(AdConfigManager, this@SearchActivity, "continue")
        }
        EventTracker.logEvent("Search_MainPage_onCreate")
    }

    /**
     * Shows the enter ad if one is ready; navigation then happens in showAd's onAdClosed.
     * Otherwise it preloads, shows the loading page and polls with adTimer until an ad is ready or
     * 7000 ms pass.
     */
    private fun showAdThenAndGoToTaskDetail(taskId: String, imageType: String?, push: Int) {
        val dispatcher = UnlockStateManager
        if (dispatcher.hasReadyWrapper(
                this@SearchActivity,
                DailyFragment.enterDailyAdWrappers
            )
        ) {
            val isShow = showAd(taskId, imageType, push)
            if (isShow) {
                AdShowPolicy.recordAdShown("ad_new_card")
                shownEnterAd(taskId, false)
            }
        } else {
            dispatcher.preloadAds(
                this@SearchActivity,
                "unlock_new",
                DailyFragment.enterDailyAdWrappers
            )
            adTimer?.cancel()
            adTimer = object : CountDownTimer(TIMEOUT_AD, TIMEOUT_AD / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    // While paused, ticks do nothing, but the timer keeps counting toward
                    // onFinish.
                    if (!isResumed) return
                    if (dispatcher.hasReadyWrapper(
                            this@SearchActivity,
                            DailyFragment.enterDailyAdWrappers
                        )
                    ) {
                        val isShow = showAd(taskId, imageType, push)
                        if (isShow) {
                            AdShowPolicy.recordAdShown("ad_new_card")
                            shownEnterAd(taskId, false)
                        }
                        stopLoading(false)
                        // Stops further ticks, so onFinish is not reached after a successful show.
                        cancel()
                    }
                }

                // Last chance after the timeout. It clears the loading page, shows the ad if it is
                // ready, and otherwise shows a failure toast and logs the event; navigation does
                // not happen in the failure case.
                override fun onFinish() {
                    if (!isResumed) return
                    stopLoading(false)
                    if (dispatcher.hasReadyWrapper(
                            this@SearchActivity,
                            DailyFragment.enterDailyAdWrappers
                        )
                    ) {
                        val isShow = showAd(taskId, imageType, push)
                        if (isShow) {
                            shownEnterAd(taskId, false)
                            AdShowPolicy.recordAdShown("ad_new_card")
                        }
                    } else {
                        ToastHolder.makeText(
                            this@SearchActivity,
                            R.string.toast_message_unlock_fail,
                            Toast.LENGTH_SHORT
                        ).show()
                        ParseUtils.logEventWithParam(
                            "type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate"
                        )
                    }
                    cancel()
                }
            }.start()
            // Called after start(); the first tick follows at the 700 ms interval, so the loading
            // page is already shown when tick or finish clears it.
            showLoading()
        }
    }

    /**
     * Stores the task in the pending fields so onActivityResult can continue it. It returns
     * whether UnlockStateManager showed an ad, and navigates to the task when the ad closes.
     */
    private fun showAd(taskId: String, imageType: String?, push: Int): Boolean {
        val dispatcher = UnlockStateManager
        pendingTaskId = taskId
        pendingTaskKey = imageType
        pendingTaskTag = push
        val isShow = dispatcher.showAdByType(
            this@SearchActivity,
            "unlock_new",
            DailyFragment.enterDailyAdWrappers,
            object : AdManager.AdListener() {
                override fun onAdClosed() {
                    gotoTaskDetail(taskId, imageType, push)
                }
            })
        return isShow
    }

    /**
     * Set in onResume and cleared in onPause; the ad timers use it to skip work while the activity
     * is not in front.
     */
    private var isResumed = false

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * Joins the recent list with tabs, e.g. ["cat","dog"] becomes "cat\tdog". Below Android O it
     * writes through PrefsHelper, and from O onward through SharedPreferences.apply.
     */
    override fun onStop() {
        super.onStop()
        var query = ""
        mRecentSearch.forEach {
            if (query.isNotEmpty()) {
                query += SPLIT_STR
            }
            query += it
        }
        // An empty list writes nothing, so the stored value stays as it was; onClearRecent removes
        // the key separately.
        if (query.isNotEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                PrefsHelper.putString("misc_prefs", "prefSearchRecent", query)
            } else {
                val prefHelper = PrefsExtensions.wrap(applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                prefHelper.edit().putString("prefSearchRecent", query).apply()
            }
        }
    }

    /**
     * Cancels any ad-wait timer so no tick or finish callback runs on a destroyed activity, then
     * clears the model.
     */
    override fun onDestroy() {
        super.onDestroy()
        adTimer?.cancel()
        adTimer = null
        model.clean()
    }

    /**
     * While results are shown and search is enabled, Back clears the field, shows the recent list
     * and runs an empty search instead of leaving the screen.
     */
    override fun onBackPressed() {
        hideKeyboard(this@SearchActivity, etSearchView)
        if (enableSearch && mSearchAdapter?.isSearching() == true) {
            etSearchView.setText("", TextView.BufferType.NORMAL)
            mSearchAdapter?.updateRecentList(mRecentSearch)
            mRvSearch.scrollToPosition(0)
            model.search("", myWork)
            return
        }
        super.onBackPressed()
    }

    /**
     * Every touch is reported to DetectTouchUtils before normal dispatch.
     */
    override fun dispatchTouchEvent(me: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", me)
        return super.dispatchTouchEvent(me)
    }

    /**
     * Hides both the list and the error page, so only the loading view is visible.
     */
    private fun showLoading() {
        loadingAnimation.show(this@SearchActivity)
        loadingView.visibility = View.VISIBLE
        mRvSearch.visibility = View.GONE
        mError.visibility = View.GONE
    }

    /**
     * With isGoingError true it shows the error page and logs the network-error event; otherwise
     * it shows the list.
     */
    private fun stopLoading(isGoingError: Boolean = false) {
        loadingAnimation.hide()

        loadingView.visibility = View.GONE
        if (isGoingError) {
            mRvSearch.visibility = View.GONE
            mError.visibility = View.VISIBLE
            EventTracker.logEvent("ErrorMessage_NetworkError_onCreate")
        } else {
            mRvSearch.visibility = View.VISIBLE
            mError.visibility = View.GONE
        }
    }

    fun getTaskClickListener(): SearchListAdapter.TaskClickListener? {
        return searchListClickListener
    }

    /**
     * Shared with the HighlightImageFragment opened from onCollectAnimation, so clicks there reach
     * the same handlers as list clicks.
     */
    internal val paintingTaskListener = SearchPaintingTaskListener(this)

    fun getRvDisabler(): RecyclerView.OnItemTouchListener {
        return rvDisabler
    }

    /**
     * Swapping the disabler during a long press would leave the old one on the list, because
     * onLongPressChanged removes whatever getRvDisabler returns at that moment.
     */
    fun setRvDisabler(rvDisabler: RecyclerView.OnItemTouchListener) {
        this.rvDisabler = rvDisabler
    }

    /**
     * Set by showAd and consumed once by onActivityResult, which sets it back to null before
     * navigating.
     */
    @JvmField
    var pendingTaskId: String? = null
    private var pendingTaskKey: String? = null
    private var pendingTaskTag = 0

    /**
     * Only a RESULT_OK reply to REQUEST_CODE_HINTS_STORE resumes the pending task; without a
     * pending id it returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_HINTS_STORE) {
                val taskId: String = pendingTaskId ?: return
                pendingTaskId = null
                gotoTaskDetail(taskId, pendingTaskKey, pendingTaskTag)
            }
        }
    }

    /**
     * A user counts as VIP exactly when ads are turned off.
     */
    fun isVipUser(): Boolean {
        return !AdEnabledFlags.adEnabled
    }

    /**
     * With max mediation for "unlock" it asks AdConfigManager; otherwise it checks the unlock ad
     * wrappers of PaintingTaskListFragment.
     */
    val isUnlockAdLoaded: Boolean
        get() {
            val dispatcher = UnlockStateManager
            return if (dispatcher.isMaxMediation("unlock")) {
                AdConfigManager.isAdReady("unlock")
            } else {
                UnlockStateManager.hasReadyWrapper(this@SearchActivity, PaintingTaskListFragment.unlockAdWrappers)
            }
        }

    /**
     * Checks the wrappers only under max mediation; in every other case it is false.
     */
    val isAdditionalUnlockAdLoaded: Boolean
        get() {
            val dispatcher = UnlockStateManager
            return if (dispatcher.isMaxMediation("unlock")) {
                UnlockStateManager.hasReadyWrapper(this@SearchActivity, PaintingTaskListFragment.unlockAdWrappers)
            } else {
                false
            }
        }

    /**
     * Both positions are -1 when no item is fully visible; the adapter is then not notified.
     */
    fun notifyVisibleItemChanged() {
        val startIndex = (mRvSearch.layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition()
        val endIndex = (mRvSearch.layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
        if (startIndex != -1 && endIndex != -1) {
            // Only a SearchListAdapter is notified; any other adapter type gives null and nothing
            // happens.
            val adapter: SearchListAdapter? = when (val adapter = mRvSearch.adapter) {
                is SearchListAdapter -> adapter
                else -> null
            }
            adapter?.notifyVisibleItemChanged(startIndex, endIndex)
        }
    }

    /**
     * Shows the "unlock" rewarded ad through AdConfigManager and opens the task only if onRewarded
     * fired before the ad closed. When no ad is ready, it loads one and polls with adTimer like
     * the other ad flows.
     */
    fun watchMaxVideoAd(activity: Activity, taskId: String) {
        var earned = false
        val listener: AdManager.AdListener = object : AdManager.AdListener() {
            override fun onAdClosed() {
                stopLoading(false)
                if (earned) {
                    AdShowPolicy.recordAdShown("ad_special_card")
                    gotoDetail(taskId)
                }
            }

            override fun onRewarded(
                i: Int,
                s: String?) {
                earned = true
                // Records the task as having had its enter ad; shownEnterAd still skips this
                // unless remote config enables the enter ad.
                shownEnterAd(taskId, false)
            }
        }
        val adConfig = AdConfigManager
        if (adConfig.isAdReady("unlock")) {
            // The listener is set in both branches, before showAd here and right after loadAd
            // below, so the earned flag and closing logic apply to whichever show call happens.
            adConfig.setAdListener("unlock", listener)
            PrefsExtensions.showAd(adConfig, "unlock")
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            PrefsExtensions.loadAd(adConfig, activity, "unlock")
            adConfig.setAdListener("unlock", listener)
            adTimer?.cancel()
            adTimer = object : CountDownTimer(TIMEOUT_AD, TIMEOUT_AD / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    // Cancelling here does not end the current tick: the next check still shows
                    // the ad in this same tick when it is ready.
                    if (isResumed && adConfig.isAdReady("unlock")) {
                        cancel()
                    }
                    if (adConfig.isAdReady("unlock")) {
                        PrefsExtensions.showAd(adConfig, "unlock")
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                        stopLoading(false)
                        cancel()
                    }
                }

                override fun onFinish() {
                    // While paused at timeout nothing happens, and the loading page stays until
                    // another stopLoading call.
                    if (!isResumed) return
                    stopLoading(false)
                    if (adConfig.isAdReady("unlock")) {
                        PrefsExtensions.showAd(adConfig, "unlock")
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                    }
                    cancel()
                }
            }.start()
            showLoading()
        }
    }

    /**
     * Same reward-gated flow as watchMaxVideoAd, but through UnlockStateManager with
     * PaintingTaskListFragment's wrappers. It also logs the request, reward and close events with
     * the admob ad type.
     */
    fun watchVideoAd(activity: Activity, taskId: String) {
        var earned = false
        val listener: AdManager.AdListener = object : AdManager.AdListener() {
            override fun onAdClosed() {
                stopLoading(false)
                val dispatcher = UnlockStateManager
                // Preloads the next unlock ad on every close, whether or not a reward was earned.
                dispatcher.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
                if (earned) {
                    AdShowPolicy.recordAdShown("ad_special_card")
                    gotoDetail(taskId)
                    ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded")
                } else {
                    ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded")
                }
            }

            override fun onAdFailedToLoad(s: String?) {
                EventTracker.logEvent(
                    "RV_SpecialCard_Request",
                    ParseUtils.twoParamBundle("result", "fail", "adType", "admob")
                )
            }

            override fun onAdLoaded(obj: Any?) {
                EventTracker.logEvent(
                    "RV_SpecialCard_Request",
                    ParseUtils.twoParamBundle("result", "success", "adType", "admob")
                )
            }

            override fun onRewarded(
                i: Int,
                s: String?) {
                earned = true
                // Clears the loading page as soon as the reward is granted, before the ad is
                // closed.
                stopLoading(false)
                ParseUtils.logEventWithParam("adType", "admob", EventTracker.Companion, "RV_SpecialCard_Finish")
            }
        }
        val dispatcher = UnlockStateManager
        if (dispatcher.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
            dispatcher.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, listener)
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            dispatcher.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers)
            // Also requests a native ad for the detail screen while the rewarded ad loads.
            AdManager.instance.loadNativeAd(activity, UnlockStateManager.getAdId("admob_native_ad_enter_detail_sepcial"), false)
            adTimer?.cancel()
            adTimer = object : CountDownTimer(TIMEOUT_AD, TIMEOUT_AD / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isResumed) {
                        if (dispatcher.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
                            cancel()
                        }
                    }
                    if (dispatcher.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
                        dispatcher.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, listener)
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                        stopLoading(false)
                        cancel()
                    }
                }

                override fun onFinish() {
                    if (!isResumed) return
                    stopLoading(false)
                    if (dispatcher.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers)) {
                        dispatcher.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, listener)
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                    }
                    cancel()
                }
            }.start()
            showLoading()
        }
    }

    /**
     * Reward-gated flow like watchVideoAd, but with the wrappers mapped to "ad_location_unlock".
     * It records the enter ad on reward and logs events with the pangle_qq ad type.
     */
    fun watchCnVideoAd(activity: Activity, taskId: String) {
        val wrappers = AdLocationMapper.getAdsForLocation("ad_location_unlock")
        var earned = false
        val listener: AdManager.AdListener = object : AdManager.AdListener() {
            override fun onAdLoaded(obj: Any?) {
                EventTracker.logEvent(
                    "RV_SpecialCard_Request",
                    ParseUtils.twoParamBundle("result", "success", "adType", "pangle_qq")
                )
            }

            override fun onAdFailedToLoad(s: String?) {
                EventTracker.logEvent(
                    "RV_SpecialCard_Request",
                    ParseUtils.twoParamBundle("result", "fail", "adType", "pangle_qq")
                )
            }

            override fun onRewarded(
                i: Int,
                s: String?) {
                earned = true
                shownEnterAd(taskId, false)
                ParseUtils.logEventWithParam("adType", "pangle_qq", EventTracker.Companion, "RV_SpecialCard_Finish")
            }

            override fun onAdClosed() {
                stopLoading(false)
                val dispatcher = UnlockStateManager
                // Preloads with the same wrappers so the next unlock in this flow can show at
                // once.
                dispatcher.preloadAds(activity, "unlock", wrappers)
                if (earned) {
                    AdShowPolicy.recordAdShown("ad_special_card")
                    gotoDetail(taskId)
                    ParseUtils.logEventWithParam("adType", "pangle_qq", EventTracker.Companion, "RV_SpecialCard_Close_Rewarded")
                } else {
                    ParseUtils.logEventWithParam("adType", "pangle_qq", EventTracker.Companion, "RV_SpecialCard_Close_No_Rewarded")
                }
            }
        }
        val dispatcher = UnlockStateManager
        if (dispatcher.hasReadyWrapper(activity, wrappers)) {
            dispatcher.showAdByType(activity, "unlock", wrappers, listener)
            EventTracker.logEvent("RewardVideo_SpecialCard_show")
        } else {
            dispatcher.preloadAds(activity, "unlock", wrappers)
            adTimer?.cancel()
            adTimer = object : CountDownTimer(TIMEOUT_AD, TIMEOUT_AD / 10) {
                override fun onTick(millisUntilFinished: Long) {
                    // As in the other flows, this cancel does not skip the show check that follows
                    // in the same tick.
                    if (isResumed && dispatcher.hasReadyWrapper(activity, wrappers)) {
                        cancel()
                    }
                    if (dispatcher.hasReadyWrapper(activity, wrappers)) {
                        dispatcher.showAdByType(activity, "unlock", wrappers, listener)
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                        stopLoading(false)
                        cancel()
                    }
                }

                override fun onFinish() {
                    if (!isResumed) return
                    stopLoading(false)
                    if (dispatcher.hasReadyWrapper(activity, wrappers)) {
                        dispatcher.showAdByType(activity, "unlock", wrappers, listener)
                        EventTracker.logEvent("RewardVideo_SpecialCard_show")
                    } else {
                        ToastHolder.makeText(activity, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show()
                        ParseUtils.logEventWithParam("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate")
                    }
                    cancel()
                }
            }.start()
            showLoading()
        }
    }

    /**
     * Opens the task with no image type and a push value of 0, so gotoTaskDetail uses the
     * single-argument saveTaskInfo.
     */
    fun gotoDetail(taskId: String) {
        gotoTaskDetail(taskId, null, 0)
    }

    /**
     * With uncollect false it records only when remote config enables the enter ad. It adds the id
     * to the stored set, writes the set back and asks DataSyncManager to sync shared preferences.
     */
    fun shownEnterAd(taskId: String, uncollect: Boolean) {
        val collectableTask = FirebaseRemoteConfigManager.getInstance(this@SearchActivity).isEnterAdEnabled()
        if (!uncollect && !collectableTask) {
            return
        }
        val hasShownEnterAd = HighlightPatternPrefs.getStringSet(this@SearchActivity, "prefTaskIdSetShownEnterAd")
        hasShownEnterAd.add(taskId)
        HighlightPatternPrefs.putStringSet(this@SearchActivity, "prefTaskIdSetShownEnterAd", hasShownEnterAd)
        DataSyncManager.requestSync(this@SearchActivity, "type_shared_preference")
    }

    /**
     * Ids in processingTaskSet open nothing. The dialog cannot be dismissed by Back or by tapping
     * outside.
     */
    fun showTaskDetailDialog(taskId: String) {
        if (processingTaskSet.contains(taskId)) return
        val dialog = TaskDetailDialogFragment.newInstance(taskId)
        dialog.isCancelable = false
        val fm = supportFragmentManager
        dialog.show(fm, "task_detail_dialog")
    }

    /**
     * Intercepting every event keeps list items from receiving touches while the long-press
     * highlight is shown.
     */
    private class RvTouchDisabler :
        RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return true
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /**
     * When the highlight fragment is destroyed, it ends the long-press state, which restores list
     * touches and hides the overlay.
     */
    private class TaskLongClickObserver(private val listener: SearchListClickListener)
        : LifecycleObserver {
        @Suppress("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            listener.onLongPressChanged(false, null)
        }
    }

    /**
     * Routes adapter callbacks into the activity through its internal members.
     */
    private class SearchListClickListener(private val activity: SearchActivity)
        : SearchListAdapter.TaskClickListener {
        override fun onCollectChanged(
            item: PaintingTaskBrief,
            state: Boolean) {
            // Ignores the item and state and lets the model refresh collect data.
            activity.model.collectAndRefresh()
        }

        override fun onCollectAnimation(
            location: IntArray,
            taskBrief: PaintingTaskBrief,
            mCollectState: Int,
            allowUnCollect: Boolean,
            largeBitmap: Bitmap?,
            before: Boolean
        ) {
            // Puts the large bitmap into visibleBitmap and opens HighlightImageFragment at the
            // card's location; the fragment's lifecycle observer ends the long press when it is
            // destroyed.
            val fm = activity.supportFragmentManager
            activity.visibleBitmap?.setImageBitmap(largeBitmap)
            activity.visibleBitmap?.invalidate()
            val dialog =
                HighlightImageFragment.newInstance(before)
            dialog.also {
                it.setLocation(location)
                it.setCollectItem(taskBrief, mCollectState, allowUnCollect)
                it.setTaskClickListener(activity.paintingTaskListener)
                it.setBitmapSize(largeBitmap)
                // show uses an empty tag, so this fragment cannot be found later by tag.
                it.lifecycle.addObserver(TaskLongClickObserver(this))
            }.show(fm, "")
        }

        override fun onItemClick(
            item: PaintingTaskBrief,
            type: String) {
            val bundle = ParseUtils.singleParamBundle("type", type)
            bundle.putString("cardName", item.id)
            EventTracker.logEvent("Search_Image_onClick", bundle)
            // The task-info LiveData is observed with TaskUnlockObserver3, which receives the
            // LiveData itself together with the clicked item.
            val taskInfo = activity.model.getTaskInfo(item.id)
            taskInfo.observe(activity, TaskUnlockObserver3(activity, taskInfo, item))
        }

        override fun onCollectStart(newX: Float, newY: Float) {}
        /**
         * Removes the stored key at once instead of waiting for onStop, then empties the in-memory
         * list and the adapter's recent section.
         */
        override fun onClearRecent() {
            val prefHelper = PrefsExtensions.wrap(activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
            prefHelper.edit().remove("prefSearchRecent").apply()
            activity.mRecentSearch.clear()
            activity.mSearchAdapter?.clearRecent()
        }

        /**
         * The text is set before querying, so the field shows the tag even if the 1000 ms throttle
         * drops the query.
         */
        override fun onQueryClick(tag: String) {
            activity.etSearchView.setText(tag)
            activity.queryBackend(tag)
            SearchActivity.hideKeyboard(activity, activity.etSearchView)
        }

        /**
         * A null view places the highlight at (0, 0).
         */
        override fun onLongPressChanged(
            longPressed: Boolean,
            view: View?) {
            val newX = view?.x ?: 0f
            val newY = view?.y ?: 0f
            val visibility: Int
            // Starting a long press blocks list touches and shows the overlay; ending it unblocks
            // the list and hides both views.
            visibility = if (longPressed) {
                activity.mRvSearch.addOnItemTouchListener(activity.getRvDisabler())
                View.VISIBLE
            } else {
                activity.mRvSearch.removeOnItemTouchListener(activity.getRvDisabler())
                View.GONE
            }
            activity.notHighlightArea?.visibility = visibility
            activity.visibleBitmap?.also {
                it.x = newX
                // The highlight sits 0.5 dp above the card's own y position.
                it.y = newY - PrefsExtensions.dpToPx(0.5f)
                it.visibility = visibility
                it.requestLayout()
                it.invalidate()
            }
        }
    }

    /**
     * Starts loading a task's painting data through the model before it is opened.
     */
    fun preDownloadTask(taskId: String) {
        model.getPaintingTaskData(taskId)
    }

    /**
     * Adapts PaintingTaskListAdapter callbacks for the highlight fragment. Item clicks and collect
     * changes go to the activity's search list listener; other callbacks do nothing here except
     * the transition.
     */
    class SearchPaintingTaskListener(private val activity: SearchActivity)
        : PaintingTaskListAdapter.TaskClickListener {
        override fun onItemClick(
            item: PaintingTaskBrief,
            loc: Int) {
            // Passes an empty type, so the "Search_Image_onClick" event is logged with type "".
            activity.getTaskClickListener()?.onItemClick(item, "")
        }

        override fun onCollectPosition(newX: Float, newY: Float) {}
        override fun onExploreMoreClick() {}
        override fun onAnimationStateChanged(
            animationEnd: Boolean,
            view: View?) {
        }

        override fun onTaskDetailTransition(
            location: IntArray,
            item: PaintingTaskBrief,
            loc: Int,
            unlockOnClick: Boolean,
            largeBitmap: Bitmap,
            before: Boolean) {
            // Passes this listener, not the activity, to startTaskDetailTransition.
            PrefsExtensions.startTaskDetailTransition(this, location, item, largeBitmap)
        }

        override fun onJigsawItemClick(
            item: PaintingTaskBrief,
            loc: Int) {
        }

        override fun onHalloweenIapClick(sku: String) {
        }

        override fun onCollectChanged(taskBrief: PaintingTaskBrief, mCollectState: Boolean) {
            activity.getTaskClickListener()?.onCollectChanged(taskBrief, mCollectState)
        }
    }
}
