/*
 * Screen that lists the painting tasks of one daily card in a two-column grid. Intent extras
 * choose the card key and tag, which feed the list view model; its LiveData drives the loading,
 * empty and normal states, and each successful list is first matched against the collected task
 * ids. TaskClickListener handles item taps and unlock ads by reaching into the package-visible
 * fields here. isResumed gates ad display in the timers, processingTaskSet blocks opening tasks
 * still in progress, adTimer is cancelled on destroy, and pendingTaskId carries a task through the
 * promotion screen to onActivityResult.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AdConfigManager;
import com.ixvonix.lib.UnlockStateManager;
import com.ixvonix.lib.AdEnabledFlags;
import com.ixvonix.lib.AppConstants;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.ExecuteStateRepository;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.ResourceStatus2;
import com.norsalix.art.activity.fragment.DailyFragment;
import com.norsalix.art.iab.BillingViewModel;
import com.norsalix.art.model.DailyItem;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.DailyPaintingTaskListAdapter;
import com.norsalix.art.view.ItemClickCollectView;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.view.PaintingTaskItemSpacingDecoration;
import com.norsalix.art.view.PaintingTaskListAdapter;
import com.norsalix.art.viewmodel.DailyPaintingTaskListViewModel;
import com.norsalix.art.viewmodel.DailyPaintingTaskListViewModelFactory;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class DailyDetailActivity extends BaseActivity {
    static final String LOG_TAG = DailyDetailActivity.class.getSimpleName();
    private static final String EXTRA_DAILY_KEY = "extra_daily_key";
    private static final String EXTRA_DAILY_TITLE = "extra_daily_title";
    private static final String EXTRA_DAILY_DESCRIPTION = "extra_daily_description";
    private static final String EXTRA_DAILY_TAG = "extra_daily_tag";
    private ConstraintLayout clContainer;
    private AppCompatImageView ivTopImage;
    private AppCompatImageView ivClose;
    /**
     * Overlay image placed over a tapped item while the highlight fragment is shown;
     * TaskClickListener.onAnimationStateChanged moves it and toggles its visibility.
     */
    ImageView visibleBitmap;
    /**
     * Shown and hidden together with visibleBitmap.
     */
    View notHighlightArea;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvSubtitle;
    RecyclerView rvTaskList;
    // Swallows all touches on the task list while a highlighted item is shown.
    private RecyclerView.OnItemTouchListener rvDisabler = new RecyclerViewTouchDisabler();
    public ItemClickCollectView collectAnimation;
    private SwipeRefreshLayout swipeLayout;
    private LoadingView loadingView;
    private LoadingView loadingAdView;
    private View emptyView;
    /**
     * Card key from the intent, or the string "Null" when the extra is missing; it is passed to
     * the view model factory and to analytics.
     */
    String dailyItemKey = "";
    /**
     * Card tag from the intent, defaulting to 1; it picks the title color and, when it is 3, sends
     * unlock taps to the promotion screen.
     */
    int dailyItemTag = 1;
    DailyPaintingTaskListViewModel model;
    /**
     * True between onResume and onPause; the ad timers show nothing while it is false.
     */
    boolean isResumed;
    private PaintingTaskListAdapter paintingTaskAdapter;
    /**
     * Guards the automatic refresh in updateUI, so an empty list triggers it only once per
     * activity instance.
     */
    private boolean hasRefreshList;
    /**
     * Set by the pull-to-refresh listener so that showLoading keeps the center loading view hidden
     * while the swipe spinner runs; showEmpty and showNormal clear it.
     */
    private boolean isRefreshByPullRefresh;
    /**
     * Task to open once the promotion screen returns RESULT_OK for request code 102;
     * RewardLoadingListener.onUnlockAllClicked sets it.
     */
    String pendingTaskId;
    /**
     * Error flag of the last list result; onResume refreshes the list while it is set.
     */
    private boolean isError;
    private ProcessingTaskSetViewModel processingTaskSetViewModel;
    DiamondViewModel diamondViewModel;
    BillingViewModel mBillingViewModel;
    /**
     * Local copy of the ids that ProcessingTaskSetViewModel reports; gotoDetail and taps on
     * finished items skip any id in it.
     */
    final Set<String> processingTaskSet = new LinkedHashSet<>();
    private final TaskClickListener taskClickListener = new TaskClickListener(this);
    /**
     * Current unlock-ad wait timer; each waited ad replaces it, and onDestroy cancels it.
     */
    CountDownTimer adTimer;
    public static final DailyDetailCompanion Companion = new DailyDetailCompanion(null);

    /**
     * The adapter, the highlight fragment and the item callbacks all share this one listener
     * instance.
     */
    final PaintingTaskListAdapter.TaskClickListener getPaintingTaskListener() {
        return taskClickListener;
    }

    private void showEmpty() {
        rvTaskList.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        swipeLayout.setRefreshing(false);
        // Pull-to-refresh is enabled only in the empty state; showNormal disables it again.
        swipeLayout.setEnabled(true);
        isRefreshByPullRefresh = false;
    }

    private void showLoading() {
        // The list stays visible while loading, so existing items are not blanked during a
        // refresh.
        rvTaskList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (!isRefreshByPullRefresh) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showNormal() {
        rvTaskList.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(false);
        isRefreshByPullRefresh = false;
    }

    /**
     * Toggles the overlay shown while an unlock ad loads; the ad timers and reward callbacks hide
     * it again.
     */
    final void showAdLoading(boolean show) {
        loadingAdView.setVisibility(show?View.VISIBLE:View.GONE);
    }

    private void updateUI() {
        // The asynchronous collect-state callback can call this late, when the activity may
        // already be finishing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // An empty adapter triggers one automatic refresh; after that the empty view stays until a
        // pull refresh or a later result fills the list.
        if (paintingTaskAdapter.getItemCount() == 0) {
            showEmpty();
            if (!hasRefreshList) {
                model.refreshPaintingTaskBriefs();
                hasRefreshList = true;
                EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "NoData_AutoRefresh_onCreate", null, 2);
            }
        } else {
            showNormal();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A missing tag defaults to 1, the bonus color case below.
        dailyItemTag = getIntent().getIntExtra(EXTRA_DAILY_TAG, 1);
        String entryDetailKey = getIntent().getStringExtra(EXTRA_DAILY_KEY);
        dailyItemKey = entryDetailKey==null?"Null":entryDetailKey;
        String titleText = getIntent().getStringExtra(EXTRA_DAILY_TITLE);
        String subTitleText = getIntent().getStringExtra(EXTRA_DAILY_DESCRIPTION);
        setContentView(R.layout.activity_daily_datail);
        clContainer = findViewById(R.id.cl_container);
        visibleBitmap = (ImageView) findViewById(R.id.iv_visible_bitmap);
        notHighlightArea = findViewById(R.id.not_highlight_area);
        ivTopImage = findViewById(R.id.iv_image_top);
        tvTitle = findViewById(R.id.tv_daily_title);
        tvTitle.setText(titleText);
        int titleBackgroundColor;
        // Tags 1 to 4 map to title colors, so tag 3, for example, selects
        // daily_vip_title_text_color. Any other tag keeps the layout's color, because 0 skips
        // setTextColor.
        switch (dailyItemTag) {
            case 1:
                titleBackgroundColor = R.color.daily_bonus_title_text_color;
                break;
            case 2:
                titleBackgroundColor = R.color.daily_new_title_text_color;
                break;
            case 3:
                titleBackgroundColor = R.color.daily_vip_title_text_color;
                break;
            case 4:
                titleBackgroundColor = R.color.daily_popular_title_text_color;
                break;
            default:
                titleBackgroundColor = 0;
                break;
        }
        if (titleBackgroundColor != 0) {
            tvTitle.setTextColor(ContextCompat.getColor(this, titleBackgroundColor));
        }
        tvSubtitle = findViewById(R.id.tv_daily_subtitle);
        tvSubtitle.setText(subTitleText);

        rvTaskList = findViewById(R.id.task_list);
        Context context = getApplicationContext();
        paintingTaskAdapter = new DailyPaintingTaskListAdapter(context);
        paintingTaskAdapter.setPaintingTaskClickListener(taskClickListener);
        paintingTaskAdapter.setPaintingTaskClickListener(getPaintingTaskListener());
        // Two columns; the spacing decoration below is built with the same span count of 2.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvTaskList.setLayoutManager(layoutManager);
        rvTaskList.addItemDecoration(new PaintingTaskItemSpacingDecoration(2,getResources()
                .getDimensionPixelSize(R.dimen.daily_task_brief_item_vertical_margin)
                ,getResources().getDimensionPixelSize(R.dimen.daily_task_brief_item_horizontal_half_margin)));
        rvTaskList.setAdapter(paintingTaskAdapter);

        // The factory receives the card key and tag along with the application.
        model = ViewModelProviders.of(this,new DailyPaintingTaskListViewModelFactory(this.getApplication(), dailyItemKey, dailyItemTag)).get(DailyPaintingTaskListViewModel.class);
        model.getPaintingTaskBriefs().observe(this, r -> {
            String changeLog = "onChange, status: " + (r == null ? null : r.status) + ", message: " + (r == null ? null : r.message) + ", data: " + (r == null || r.data == null ? null : ((PaintingTaskBriefList) r.data).getFullList());
            if (r == null || r.status == null) {return;}
            // Set when the collect state is loaded first and the UI update happens in its callback.
            boolean waitForCollectList = false;
            // A LOADING result only switches views and leaves isError unchanged.
            if (r.status == ResourceStatus2.LOADING) {
                showLoading();
                return;
            }
            if (r.status == ResourceStatus2.SUCCESS) {
                PaintingTaskBriefList briefList = (PaintingTaskBriefList) r.data;
                if (briefList != null) {
                    List<PaintingTaskBrief> briefs = briefList.getDisplayList();
                    if (briefs != null) {
                        // Collected ids load asynchronously. Each displayed brief gets collect 1
                        // if its id is in the returned set and 0 otherwise, and only then is the
                        // list given to the adapter. On error the adapter keeps its previous list.
                        ExecuteStateRepository.INSTANCE.loadCollectedTaskIds(1, new ExecuteStateRepository.Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                Set result = (Set) o;
                                for (PaintingTaskBrief brief : briefs) {
                                    if (result.contains(brief.getId())) {
                                        brief.setCollect(1);
                                    } else {
                                        brief.setCollect(0);
                                    }
                                }
                                paintingTaskAdapter.setPaintingTaskList(briefs);
                                updateUI();
                            }

                            @Override
                            public void onError(Throwable error) {
                                updateUI();
                            }
                        });
                        waitForCollectList = true;
                    }
                }
            }
            // Recorded for every result that is not LOADING, including results without data.
            isError = r.isError();
            // Results that are not SUCCESS with a display list update the UI at once from the
            // adapter's current contents.
            if (!waitForCollectList) {
                updateUI();
            }
        });

        processingTaskSetViewModel = ViewModelProviders.of(this).get(ProcessingTaskSetViewModel.class);
        // Replaces the local copy wholesale on each change, so ids the view model drops disappear
        // here too.
        processingTaskSetViewModel.getProcessingTaskSet().observe(this, set-> {
            processingTaskSet.clear();
            processingTaskSet.addAll(set);
        });

        diamondViewModel = new ViewModelProvider(this).get(DiamondViewModel.class);

        mBillingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);

        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v-> finish());
        loadingView = findViewById(R.id.loading);
        emptyView = findViewById(R.id.empty);
        loadingAdView = findViewById(R.id.loading_ad);
        // Preloads DailyFragment's enter-daily wrappers under the "unlock_new" type, but only when
        // ads are enabled.
        if (AdEnabledFlags.enabled) {
            UnlockStateManager.INSTANCE.preloadAds(this,"unlock_new", DailyFragment.enterDailyAdWrappers);
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", DailyItem.Companion.getTagName(dailyItemTag));
        bundle.putString("cardName", dailyItemKey);
        EventTracker.Companion.logEvent("Daily_SubPage_onCreate", bundle);
        collectAnimation = findViewById(R.id.collect_view);
        swipeLayout = findViewById(R.id.refresh_layout);
        // A pull refresh sets the flag first, so the LOADING result that follows does not also
        // show the center loading view.
        swipeLayout.setOnRefreshListener(() -> {
            this.setRefreshByPullRefresh(true);
            model.refreshPaintingTaskBriefs();
            EventTracker.Companion.logEventWithDefaults(
                    EventTracker.Companion, "NoData_Refresh_onCreate", null, 2);
        });
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // With the remote reward-test flag on, the "continue" ad is loaded early because
        // TaskClickListener.onItemClick may show it for tasks already saved as unlocked.
        if (FirebaseRemoteConfigManager.Companion.getInstance(this).isUnlockAdRewardTestEnabled()){
            PrefsExtensions.loadAdWithDefaults(AdConfigManager.INSTANCE,this,"continue",false,false,12,null);
        }
        AppConstants appConstants = AppConstants.INSTANCE;
        AppConstants appConstants1 = AppConstants.INSTANCE;
    }

    public final void showCollectDialog() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending ad timer so it makes no calls into this activity after destroy.
        if (adTimer != null) {
            adTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared as soon as the activity pauses, so the ad timers stop showing ads once the
        // activity is no longer in front.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Retries a failed load on every return to the screen until a result arrives without an
        // error.
        if (isError) {
            model.refreshPaintingTaskBriefs();
        }
    }

    /**
     * Preloads the task through PaintingTaskManager while an unlock ad or the loading dialog is
     * pending.
     */
    public final void preDownloadTask(String taskId) {
        PaintingTaskManager.Companion taskManager = PaintingTaskManager.Companion;
        Application application = this.getApplication();
        taskManager.preloadPaintingTask(application, taskId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK, and 102 is the request code RewardLoadingListener uses for the
        // unlock-all promotion.
        if (resultCode == -1 && requestCode == 102) {
            String taskId = this.pendingTaskId;
            if (taskId == null) {
                return;
            }

            // Cleared before opening, so a later result cannot reopen the same task.
            this.pendingTaskId = null;
            this.gotoDetail(taskId);
        }

    }

    public static final class DailyDetailCompanion {
        public DailyDetailCompanion(DefaultConstructorMarker marker) {
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent me){
        // Every touch on the activity is reported to SafeDK's touch detection before normal
        // dispatch.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    public final boolean getHasRefreshList() {
        return this.hasRefreshList;
    }

    public final boolean isRefreshByPullRefresh() {
        return this.isRefreshByPullRefresh;
    }

    public final void setHasRefreshList(boolean hasRefreshList) {
        this.hasRefreshList = hasRefreshList;
    }

    public final void setRefreshByPullRefresh(boolean isRefreshByPullRefresh) {
        this.isRefreshByPullRefresh = isRefreshByPullRefresh;
    }

    public final RecyclerView.OnItemTouchListener getRvDisabler() {
        return rvDisabler;
    }

    /**
     * Swap this only while the list is not blocked, because onAnimationStateChanged removes
     * whatever getRvDisabler returns at that moment.
     */
    public final void setRvDisabler(RecyclerView.OnItemTouchListener rvDisabler) {
        this.rvDisabler = rvDisabler;
    }

    /**
     * Tasks still in processingTaskSet are ignored; for any other task the task info is saved
     * before PaintingTaskActivity starts with the source "daily_detail".
     */
    public final void gotoDetail(String taskId) {
        if (this.processingTaskSet.contains(taskId)) {
            return;
        }

        model.saveTaskInfo(taskId);
        safedkStartActivity(this, PaintingTaskActivity.Companion.createThemeIntent((Context)this, taskId, "daily_detail"));
    }

    // Starts the activity through SafeDK's ad click detection; a null intent is ignored.
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivity(intent);
    }
}
