/*
 * Picks the next unfinished picture of a journey stage and offers it behind a rewarded unlock ad,
 * which then opens the painting screen. onCreate reads the stage from the intent and closes for
 * stage 0 or a completed stage. Otherwise it builds the views, starts the ad preload with a
 * seven-second timer, and observes the paged task list of the stage. When the list arrives,
 * nextTaskId is chosen and its preview is loaded, and the Color next button stays disabled until
 * isAdLoaded reports ready. isResumed and adTimedOutWhilePaused are shared by the lifecycle
 * callbacks and the timer, so a timeout never acts while the screen is paused.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AdConfigManager;
import com.ixvonix.lib.UnlockStateManager;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdShowPolicy;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.AdEnabledFlags;
import com.ixvonix.lib.JourneyStageInfo;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.ToastHolder;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.viewmodel.PaintingTaskListViewModel;
import com.norsalix.art.viewmodel.PaintingTaskListViewModelFactory;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.OptionalInt;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.IntStream;

/**
 * Shows the next task of a journey stage to color.
 */
public final class JourneyColorNextActivity extends BaseActivity {
    /**
     * Longest wait for the unlock ad: the timer in preloadAd polls every 700 ms for up to these
     * 7000 ms before giving up.
     */
    private static final long TIMEOUT_AD = TimeUnit.SECONDS.toMillis(7);

    private static final String LOG_TAG = JourneyColorNextActivity.class.getSimpleName();

    /**
     * Intent key for the id of the picture just finished. newInstance writes it, and the list
     * observer reads it to continue after that picture.
     */
    private static final String EXTRA_LAST_TASK_ID = "EXTRA_LAST_TASK_ID";

    public static final JourneyColorNextCompanion Companion = new JourneyColorNextCompanion();

    /**
     * Set in onResume and cleared in onPause. The ad timer ignores ticks and defers its timeout
     * while this is false.
     */
    private boolean isResumed;
    private JourneyStageInfo journeyStageInfo;

    private AppCompatTextView tvSubtitle;
    private AppCompatImageView ivPreview;
    private AppCompatTextView tvColorNext;
    private ProgressBar pbAdLoading;
    private AppCompatImageView ivClose;

    /**
     * Set by the list observer. It stays null until the list loads, so a Color next click does
     * nothing before then.
     */
    private String nextTaskId;

    private CountDownTimer adTimer;
    /**
     * True when the ad timer ran out while the screen was paused. onResume clears it, then either
     * enables the button or restarts the timer.
     */
    private boolean adTimedOutWhilePaused;
    private LoadingView loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra reads as 0, which the check below treats as no stage, so the screen
        // closes.
        int journeyStage = getIntent().getIntExtra("extra_journey_stage", 0);
        if (journeyStage == 0) {
            finish();
            return;
        }

        journeyStageInfo = JourneyStageInfo.Companion.fromValue(journeyStage);
        // A completed stage has nothing to offer, so the screen closes before any views or ads are
        // set up.
        if (journeyStageInfo.isCompleted(this)) {
            finish();
            return;
        }

        setupViews();
        updateSubtitle();
        showLoading();
        // preloadAd must run after setupViews, because updateAdLoading writes to tvColorNext and
        // pbAdLoading.
        preloadAd();

        Application application = getApplication();
        String taskType = "journey";
        String key = journeyStageInfo.key;
        // Loads the paged task briefs of type journey for this stage's key; the other factory
        // arguments are passed as they stand.
        PaintingTaskListViewModel paintingTaskListViewModel = new ViewModelProvider(this,
                new PaintingTaskListViewModelFactory(application, key, taskType, false, 8, null)).get(
                PaintingTaskListViewModel.class);
        paintingTaskListViewModel.getPaintingTaskBriefs().observe(this, listResource -> {
            switch (listResource.status) {
                case SUCCESS:
                    PagedList<PaintingTaskBrief> paintingTaskBriefs = listResource.data;
                    if (paintingTaskBriefs != null) {
                        String lastTaskId = getIntent().getStringExtra(EXTRA_LAST_TASK_ID);
                        // Fallback choice: the first brief in list order whose status is not Done,
                        // or null if every brief is Done or the list is empty.
                        String firstNotDoneTaskId = paintingTaskBriefs.stream()
                                                          .filter(brief -> brief.getExecuteStatus()
                                                                                   != ExecuteStatus.Done)
                                                          .findFirst()
                                                          .map(PaintingTaskBrief::getId).orElse(null);
                        if (lastTaskId == null) {
                            nextTaskId = firstNotDoneTaskId;
                        } else {
                            AtomicReference<String> nextTaskIdHolder = new AtomicReference<>();
                            List<PaintingTaskBrief> briefs = new ArrayList<>(paintingTaskBriefs);
                            // Finds the position of the last finished task. If its id is not in
                            // the list, the choice falls back to firstNotDoneTaskId.
                            OptionalInt lastTaskIndexOp = IntStream.range(0, briefs.size())
                                                                  .filter(index -> Objects.equals(
                                                                          briefs.get(index)
                                                                                  .getId(),
                                                                          lastTaskId)).findFirst();
                            if (lastTaskIndexOp.isPresent()) {
                                int lastTaskIndex = lastTaskIndexOp.getAsInt();
                                // index counts briefs from 0 as the stream visits them, so it
                                // matches each brief's position. anyMatch stops at the first brief
                                // after lastTaskIndex that is not Done, and compareAndSet keeps
                                // only that id. Example: with A(Done), B(last), C(Done), D(not
                                // done) and lastTaskId B, B sits at index 1, C is skipped as Done,
                                // and D becomes the next task.
                                AtomicInteger index = new AtomicInteger(-1);
                                paintingTaskBriefs.stream().anyMatch(
                                        paintingTaskBrief -> {
                                            index.incrementAndGet();
                                            return index.get() > lastTaskIndex && paintingTaskBrief.getExecuteStatus()
                                                                                          != ExecuteStatus.Done
                                                    && nextTaskIdHolder.compareAndSet(null, paintingTaskBrief.getId());
                                        });
                                nextTaskId = nextTaskIdHolder.get();
                            } else {
                                nextTaskId = null;
                            }
                            // If nothing after the last task is unfinished, the choice wraps to
                            // the first unfinished task from the start, which may lie before it.
                            if (nextTaskId == null) {
                                nextTaskId = firstNotDoneTaskId;
                            }
                        }
                    } else {
                        // A success with no data leaves the loading view up and waits for a later
                        // update.
                        break;
                    }
                    // When every task is Done there is nothing left to color, so the screen
                    // closes.
                    if (nextTaskId == null) {
                        finish();
                    } else {
                        setupNextTask(nextTaskId);
                        hideLoading();
                    }
                    break;
                case LOADING:
                    break;
                // A load error closes the screen, while LOADING keeps the loading view shown.
                case ERROR:
                    finish();
                    break;
            }
        });

        // Separate from the unlock ad: when the policy allows, a continue ad is shown on entry and
        // recorded so the policy can count it.
        if (AdShowPolicy.shouldShowAd("ad_continue", true, this)) {
            UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
            if (adDispatcher.canShowAd(this, "continue",
                    TaskFinishedWithRecommendListActivity.continueAdWrappers, true)) {
                adDispatcher.showAdOrMax(this, "continue",
                        TaskFinishedWithRecommendListActivity.continueAdWrappers, null);
                AdShowPolicy.recordAdShown("ad_continue");
            }
        }
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();

        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        isResumed = true;

        // On return, a ready ad enables the button at once, because the timer may have stopped or
        // skipped its checks while the screen was paused.
        if (isAdLoaded()) {
            adTimedOutWhilePaused = false;
            updateAdLoaded();
        } else if (adTimedOutWhilePaused) {
            // The wait that ended while paused starts again.
            adTimedOutWhilePaused = false;
            // CountDownTimer.start begins a fresh full TIMEOUT_AD countdown rather than resuming
            // the old one.
            adTimer.start();
        }
    }

    private void setupViews() {
        setContentView(R.layout.activity_journey_color_next);
        //noinspection ConstantConditions
        tvSubtitle = findViewById(R.id.tv_subtitle);
        //noinspection ConstantConditions
        ivPreview = findViewById(R.id.iv_preview);
        //noinspection ConstantConditions
        tvColorNext = findViewById(R.id.tv_color_next);
        //noinspection ConstantConditions
        pbAdLoading = findViewById(R.id.pb_ad_loading);
        //noinspection ConstantConditions
        ivClose = findViewById(R.id.iv_close);
        loadingView = findViewById(R.id.loading);

        // When ads are enabled and an unlock ad is ready, the click shows the ad; with no ready ad
        // it opens the task directly instead of waiting.
        tvColorNext.setOnClickListener(v -> {
            if (nextTaskId != null) {
                if (AdEnabledFlags.enabled
                        && !hasShownEnterAdForTask(nextTaskId)) {
                    if (!isAdLoaded()) {
                        gotoDetail(nextTaskId);
                    } else {
                        showAd(nextTaskId);
                    }
                } else {
                    gotoDetail(nextTaskId);
                }
            }
        });

        ivClose.setOnClickListener(v -> {
            finish();
        });
    }

    private void updateSubtitle() {
        tvSubtitle.setVisibility(View.VISIBLE);
        // The format string takes the stage name, the count 6 and the journey name, in that order.
        tvSubtitle.setText(
                getString(R.string.module_event_color_next_subtitle, journeyStageInfo.getStageName(this),
                        6,
                        journeyStageInfo.name));
    }

    private void setupNextTask(String taskId) {
        // A brief known to PaintingTaskManager supplies its own preview. Otherwise a preview or
        // contour file saved on disk is used, and with neither the image stays empty.
        PaintingTaskBrief taskBrief = PaintingTaskManager.Companion.findPaintingTaskBrief(taskId);
        if (taskBrief != null) {
            if (!isDestroyed()) {
                // Glide.with throws for a destroyed activity, and the observer can fire late, so
                // the load is skipped in that case.
                Glide.with(this).load(taskBrief.getPreview(false, true)).into(ivPreview);
            }
        } else {
            String previewPath = getPreviewPath(taskId);
            if (previewPath != null) {
                if (isFileExist(previewPath)) {
                    // Memory and disk caching are turned off, so each load reads the current
                    // contents of the file at this path.
                    Glide.with(this).load(previewPath).skipMemoryCache(true)
                            .diskCacheStrategy(
                                    DiskCacheStrategy.NONE).into(ivPreview);
                }
            }
        }
    }

    /**
     * Prefers the colored preview file and falls back to the blank contour image. An empty path or
     * a missing file is skipped, and null means neither exists.
     */
    @Nullable
    private String getPreviewPath(String taskId) {
        String previewPath = PaintingTask.Companion.getPreviewPath(this, taskId);
        String emptyPath = PaintingTask.Companion.getContourImagePath(this,
                taskId);
        if (!TextUtils.isEmpty(previewPath) && ParseUtils.fileExists(previewPath)) {
            return previewPath;
        } else if (!TextUtils.isEmpty(emptyPath) && ParseUtils.fileExists(emptyPath)) {
            return emptyPath;
        }
        return null;
    }

    /**
     * Opens the painting screen for the task with source journey and the stage index, then
     * finishes this screen so Back does not return here.
     */
    private void gotoDetail(String nextTaskId) {
        safedkStartActivity(this, PaintingTaskActivity.Companion.createIntent(this, nextTaskId, "journey",
                journeyStageInfo.stageIndex));
        finish();
    }

    // ##### AD #####

    private void preloadAd() {
        // Load ad.
        UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
        // Under Max mediation the unlock reward ad is loaded through AdConfigManager. Otherwise
        // the unlock ad wrappers shared with PaintingTaskListFragment are preloaded.
        if (adDispatcher.isMaxMediation("unlock")) {
            AdConfigManager.loadRewardAd(AdConfigManager.INSTANCE, this, "unlock", false, false, 12, null);
        } else {
            adDispatcher.preloadAds(this, "unlock",
                    PaintingTaskListFragment.unlockAdWrappers);
        }

        // The button stays disabled with a spinner until the timer or onResume sees a ready ad.
        updateAdLoading();

        adTimer = new CountDownTimer(TIMEOUT_AD, 700) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks are ignored while the screen is paused; onResume checks readiness again on
                // return.
                if (!isResumed) {
                    return;
                }

                if (isAdLoaded()) {
                    updateAdLoaded();
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // A timeout while paused shows no toast. onResume then enables the button if an
                // ad became ready, or else waits for the ad again.
                if (!isResumed) {
                    adTimedOutWhilePaused = true;
                    cancel();
                    return;
                }

                if (isAdLoaded()) {
                    updateAdLoaded();
                } else {
                    // If no ad arrives within the timeout, a failure toast is shown and the screen
                    // closes.
                    updateAdLoadFailed();
                }
                cancel();
            }
        };

        if (adTimer != null) {
            adTimer.start();
        }
    }

    /**
     * Shows the unlock ad on the same backend that preloadAd used: Max mediation, split by the
     * remote-config A/B flag, or else the unlock wrappers.
     */
    private void showAd(final String taskId) {
        UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
        if (adDispatcher.isMaxMediation("unlock")) {
            if (FirebaseRemoteConfigManager.Companion.getInstance(this).isUnlockAdAbTest()) {
                // A/B test path: when the ad completes, another unlock ad is loaded for later use
                // and the task opens.
                AdManager.AdListener listener = new AdManager.AdListener() {
                    @Override
                    public void onAdCompleted() {
                        shownEnterAd(taskId);

                        AdConfigManager.loadRewardAd(AdConfigManager.INSTANCE, JourneyColorNextActivity.this,
                                "unlock", false, false, 12, null);
                        gotoDetail(taskId);
                    }
                };
                AdConfigManager.INSTANCE.showRewardAd("unlock", false,
                        listener);
            } else {
                final boolean[] flag = {false};

                AdManager.AdListener listener = new AdManager.AdListener() {
                    @Override
                    public void onAdCompleted() {
                        // Another unlock reward ad is loaded as soon as this one completes, so a
                        // later show can find one ready.
                        AdConfigManager.loadRewardAd(AdConfigManager.INSTANCE, JourneyColorNextActivity.this,
                                "unlock", false, false, 12, null);

                        if (flag[0]) {
                            gotoDetail(taskId);
                        }
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        flag[0] = true;
                        shownEnterAd(taskId);
                    }
                };
                AdConfigManager adConfigManager = AdConfigManager.INSTANCE;
                adConfigManager.addAdListener("unlock", listener);
                AdConfigManager.showRewardAd(adConfigManager, "unlock", false, null, 6, null);

                // Logs that the reward video was shown, under the special card event name.
                EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
            }
        } else {
            adDispatcher.showAdByType(this, "unlock",
                    PaintingTaskListFragment.unlockAdWrappers, new AdManager.AdListener() {
                        public boolean rewarded;

                        @Override
                        public void onAdCompleted() {
                            if (rewarded) {
                                gotoDetail(taskId);
                            }
                        }

                        @Override
                        public void onAdFailed(int code, String msg) {
                            rewarded = true;
                            shownEnterAd(taskId);
                        }
                    });
        }
    }

    private boolean hasShownEnterAdForTask(String taskId) {
        return false;
    }

    private void shownEnterAd(String taskId) {
    }

    /**
     * Readiness is checked on the same backend that preloadAd used: the Max reward ad for unlock,
     * or any ready unlock wrapper.
     */
    private boolean isAdLoaded() {
        UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
        if (adDispatcher.isMaxMediation("unlock")) {
            return AdConfigManager.INSTANCE.isRewardReady("unlock");
        } else {
            return adDispatcher.hasReadyWrapper(this,
                    PaintingTaskListFragment.unlockAdWrappers);
        }
    }

    private void updateAdLoaded() {
        // Restores the label that updateAdLoading cleared, enables clicks and hides the spinner.
        tvColorNext.setText(getString(R.string.module_event_color_next_button));
        tvColorNext.setEnabled(true);
        pbAdLoading.setVisibility(View.GONE);
    }

    private void updateAdLoadFailed() {
        // Reached only from the timer when no ad arrived in time. The toast shows, then the screen
        // closes.
        ToastHolder.INSTANCE.makeText(this, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    private void updateAdLoading() {
        tvColorNext.setText("");
        tvColorNext.setEnabled(false);
        pbAdLoading.setVisibility(View.VISIBLE);
    }

    private boolean isFileExist(String filePath) {
        // TextUtils.isEmpty treats null and empty alike, so ParseUtils.fileExists only receives a
        // non-empty path.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        return ParseUtils.fileExists(filePath);
    }

    /**
     * Logs the call, passes the intent to BrandSafetyUtils.detectAdClick, then starts the
     * activity. A null intent is ignored.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Each touch is reported to DetectTouchUtils before normal dispatch, and super's result is
        // returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts", me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * Opens the screen that offers the next picture of a journey stage; lastTaskId is the picture
     * just finished.
     */
    public static void newInstance(Activity activity, int journeyStage, String lastTaskId) {
        Intent intent = new Intent(activity, JourneyColorNextActivity.class);
        // The stage goes under the key that onCreate reads. A null lastTaskId makes the new screen
        // start from the first unfinished task.
        intent.putExtra("extra_journey_stage", journeyStage);
        intent.putExtra(EXTRA_LAST_TASK_ID, lastTaskId);
        activity.startActivity(intent);
    }

    public static final class JourneyColorNextCompanion {
    }
}
