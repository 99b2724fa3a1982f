/*
 * Shows the screen that offers the next picture of a module event group, with a preview image, a
 * progress subtitle and either a diamond price or an ad gate in front of the picture. onCreate
 * checks the module key and next task id extras, binds the views and then observes four LiveData
 * sources. These are the painting task, which loads the preview once; the subscription state,
 * which halves the price; the unlocked-task list, which hides the diamond UI; and the diamond
 * balance. The Color Next button either confirms a diamond purchase or runs an unlock ad, and
 * either path can end in gotoDetail, which opens the painting screen and finishes. The No Thanks
 * button may show a continue ad before finishing, and both ad placements are preloaded in onCreate
 * so later readiness checks can succeed.
 */
package com.norsalix.art.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AdConfigManager;
import com.ixvonix.lib.UnlockStateManager;
import com.ixvonix.lib.AdEnabledFlags;
import com.ixvonix.lib.AdLocationMapper;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdShowPolicy;
import com.ixvonix.lib.AdWrapper;
import com.ixvonix.lib.BannerObservable;
import kotlin.jvm.internal.Ref.BooleanRef;
import io.reactivex.CompletableObserver;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.DataSyncManager;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.IoScheduler;
import com.ixvonix.lib.MainThreadScheduler;
import com.ixvonix.lib.PaintingConstants;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.ToastHolder;
import com.norsalix.art.activity.fragment.DiamondPurchaseConfirmDialogFragment;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.activity.fragment.PromotionStoreDialogFragment;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.iab.BillingViewModel;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.viewmodel.DiamondViewModel;
import com.norsalix.art.viewmodel.DiamondViewModelFactory;
import com.norsalix.art.viewmodel.PaintingTaskViewModel;
import com.norsalix.art.viewmodel.PaintingTaskViewModelFactory;
import com.norsalix.art.viewmodel.UnlockTaskViewModel;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.List;

/**
 * The visibility of diamondContainer acts as the state flag for the Color Next button: visible
 * means the picture is paid for with diamonds, and hidden means it goes through the ad path.
 */
public final class ModuleEventColorNextActivity extends BaseActivity {

    /**
     * Intent extra keys are written by newInstance and read back in onCreate, updateSubtitle, the
     * click handler and gotoDetail, so both sides must use the same constants.
     */
    private static final String EXTRA_GROUP_NAME = "extra_group_name";
    private static final String EXTRA_GROUP_FINISH_COUNT = "extra_group_finish_count";
    private static final String EXTRA_GROUP_TASK_COUNT = "extra_group_task_count";

    /**
     * This holds the full diamond price of the next picture. An absent extra reads as 0, which
     * hides the diamond UI in onCreate.
     */
    private static final String EXTRA_GROUP_TASK_PRICE = "extra_group_task_price";

    private static final String LOG_TAG = ModuleEventColorNextActivity.class.getSimpleName();

    /**
     * The holder has no members here; its constructor ignores the marker argument.
     */
    public static final Companion Companion = new Companion(null);

    private static final String EXTRA_MODULE_KEY = "extra_module_key";
    private static final String EXTRA_NEXT_TASK_ID = "extra_next_task_id";
    private ConstraintLayout diamondContainer;

    private PaintingTaskViewModel modelView;
    private PaintingTask nextTask;
    private AppCompatImageView ivPreview;

    private AppCompatTextView tvSubtitle;
    private AppCompatTextView tvColorNext;
    private AppCompatTextView tvNo;
    private LoadingView loadingView;

    private BillingViewModel mBillingViewModel;
    private DiamondViewModel diamondViewModel;
    private UnlockTaskViewModel unlockTaskViewModel;

    /**
     * This is set only by the billing observer. When true, both the shown price and the amount
     * charged become price / 2.
     */
    private boolean isSubscribe;
    private AppCompatTextView tvDiamondPrice;
    /**
     * This is the full price from the intent. Integer division rounds down for subscribers, so 5
     * becomes 2 and 30 becomes 15.
     */
    private int price;
    private AppCompatTextView tvDiamondTotalCount;
    private ConstraintLayout clDiamondAddContainer;

    /**
     * These are resolved once per activity for the continue placement and shared by loadAd, which
     * preloads them, and showAdAndFinish, which shows them.
     */
    private final List<AdWrapper> continueAdWrappers = AdLocationMapper.getAdsForLocation("ad_location_continue");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String moduleKey = getIntent().getStringExtra(EXTRA_MODULE_KEY);
        String nextTaskId = getIntent().getStringExtra(EXTRA_NEXT_TASK_ID);
        // Finishing before setupViews and returning skips every step that touches views or starts
        // ads when either required id is missing.
        if (moduleKey == null || nextTaskId == null) {
            finish();
            return;
        }
        setupViews();
        updateSubtitle();

        // The factory receives nextTaskId, so this view model loads that one task.
        PaintingTaskViewModel viewModel = new ViewModelProvider(this,
                new PaintingTaskViewModelFactory(this.getApplication(), nextTaskId, null, 4, null)).get(PaintingTaskViewModel.class);
        modelView = viewModel;
        // The loading view follows each emission. The nextTask == null guard makes only the first
        // successful result set up the preview, and later emissions just toggle the loader.
        modelView.getPaintingTaskData().observe(this, listLoadResult -> {
            if (listLoadResult != null && listLoadResult.isLoading()) {
                showProgress();
            } else {
                hideProgress();
            }
            PaintingTask data = listLoadResult == null ? null : listLoadResult.data;
            if (data == null) {
                return;
            }
            if (listLoadResult.isSuccess() && nextTask == null) {
                nextTask = data;
                setupPaintingTask();
            }
        });
        // This must run after setupViews, because tvDiamondPrice is bound there.
        price = getIntent().getIntExtra(EXTRA_GROUP_TASK_PRICE, 0);
        tvDiamondPrice.setText(String.valueOf(price));

        mBillingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        // The text is changed only when the value is true, for example from "30" to "15". A false
        // value just clears isSubscribe.
        mBillingViewModel.getSubscribedLiveData().observe(this, isSubscribed -> {
            this.isSubscribe = isSubscribed;
            if (isSubscribed) {

                tvDiamondPrice.setText(String.valueOf(price / 2));
            }
        });

        unlockTaskViewModel = new ViewModelProvider(this).get(UnlockTaskViewModel.class);
        // When any unlocked entry has nextTaskId, both diamond containers are hidden. Because the
        // click handler checks diamondContainer's visibility, this sends Color Next down the ad
        // path.
        unlockTaskViewModel.getUnlockTaskInfoList().observe(this, unlockPackageInfoList -> {
            for (UnlockTaskInfo unlockInfo : unlockPackageInfoList) {
                if (unlockInfo.taskId.equals(nextTaskId)) {
                    diamondContainer.setVisibility(View.INVISIBLE);
                    clDiamondAddContainer.setVisibility(View.INVISIBLE);
                    break;
                }
            }

        });

        // This runs before any observer delivers, since LiveData waits until the activity is
        // started, so it sees the full intent price. A price of "0" hides the diamond UI the same
        // way an unlocked task does.
        if (tvDiamondPrice.getText().equals("0")) {
            diamondContainer.setVisibility(View.INVISIBLE);
            clDiamondAddContainer.setVisibility(View.INVISIBLE);
        }

        diamondViewModel =
                new ViewModelProvider(this,
                        new DiamondViewModelFactory(getApplication()))
                        .get(DiamondViewModel.class);
        // Both the view model and its LiveData are null-checked, and the balance label is only
        // filled when both exist.
        if (diamondViewModel != null) {
            LiveData<Integer> diamondCount = diamondViewModel.getDiamondCount();
            if (diamondCount != null) {
                diamondCount.observe(this, count -> {
                    tvDiamondTotalCount.setText(String.valueOf(count));
                });
            }
        }

        clDiamondAddContainer.setOnClickListener(v -> {
            PromotionStoreDialogFragment.Companion.show(this);
        });

        // Preloading both the unlock and continue ads here gives isAdLoaded and showAdAndFinish a
        // chance to find a ready ad by the time the user taps.
        preloadAd();
        loadAd();
    }

    /**
     * If the extras are missing, the counts fall back to 1 of 4. The format arguments are passed
     * as finish count, task count and then group name, which may be null.
     */
    private void updateSubtitle() {
        String groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
        int finishCount = getIntent().getIntExtra(EXTRA_GROUP_FINISH_COUNT, 1);
        int taskCount = getIntent().getIntExtra(EXTRA_GROUP_TASK_COUNT, 4);
        tvSubtitle.setVisibility(View.VISIBLE);
        tvSubtitle.setText(getString(R.string.module_event_color_next_subtitle, finishCount, taskCount, groupName));
    }

    /**
     * nextTask is only assigned non-null by the observer, so the first check is a guard. A task
     * without an id leaves the preview empty but keeps the screen open.
     */
    private void setupPaintingTask() {
        if (nextTask == null) {
            finish();
            return;
        }
        String taskId = nextTask == null ? null : nextTask.getId();
        if (taskId == null) {
            return;
        }
        String imagePath = getPreviewPath(taskId);
        // A local preview or contour file is loaded with the memory and disk caches skipped, so
        // the file's current contents are read on each load.
        if (imagePath != null && isFileExist(imagePath)) {
            Glide.with(this).load(imagePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivPreview);
        } else {
            PaintingTaskBrief brief = PaintingTaskManager.Companion.findPaintingTaskBrief(taskId);
            // isDestroyed is checked because Glide rejects loads started for a destroyed activity.
            // The brief's preview is only used when no local file exists.
            if (brief != null && !isDestroyed()) {
                Glide.with(this).load(brief.getPreview(false, true)).into(ivPreview);
            }
        }
    }

    /**
     * Runs the unlock on the IO scheduler and delivers completion on the main thread, where it
     * triggers a sync of unlocked tasks. The caller does not wait for this: gotoDetail runs right
     * after, and errors are dropped.
     */
    private void unlock(String taskId) {
        new BannerObservable(emitter -> {
            unlockTaskViewModel.unlock(taskId, "diamond");
            ((BannerObservable.Emitter) emitter).onComplete();
        }).subscribeOn(IoScheduler.io)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        DataSyncManager.INSTANCE.sync(ModuleEventColorNextActivity.this, "type_unlock_task");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Inflates the layout, binds every view field and attaches both click handlers. onCreate calls
     * this before any code reads these fields.
     */
    private void setupViews() {
        setContentView(R.layout.activity_module_event_color_next);

        tvSubtitle = findViewById(R.id.tv_subtitle);
        ivPreview = findViewById(R.id.iv_preview);
        tvColorNext = findViewById(R.id.tv_color_next);
        tvNo = findViewById(R.id.tv_no_thanks);
        loadingView = findViewById(R.id.loading);
        diamondContainer = findViewById(R.id.cl_diamond_container);
        tvDiamondPrice = findViewById(R.id.tv_diamond_price);
        clDiamondAddContainer = findViewById(R.id.cl_diamond_add_container);
        tvDiamondTotalCount = findViewById(R.id.tv_diamond_count);

        // The task id is read again from the intent; it is non-null here because onCreate would
        // otherwise have finished.
        tvColorNext.setOnClickListener(v -> {
            String taskId;
            if ((taskId = getIntent().getStringExtra(EXTRA_NEXT_TASK_ID)) == null) {
                return;
            }
            if (diamondContainer.getVisibility() == View.VISIBLE) {
                DiamondPurchaseConfirmDialogFragment fragment =
                        DiamondPurchaseConfirmDialogFragment.Companion.newInstance(isSubscribe ? price / 2 : price);
                // The amount is computed again when the user confirms, and consumeDiamond returns
                // false when the balance is too low. Only on success is the task unlocked and
                // opened; otherwise a toast is shown and the user stays on this screen.
                fragment.setOnActionListener(() -> {
                            if (diamondViewModel != null && diamondViewModel.consumeDiamond(isSubscribe ? price / 2 : price)) {
                                unlock(taskId);
                                gotoDetail(taskId);
                            } else {
                                ToastHolder.INSTANCE.makeText(ModuleEventColorNextActivity.this, R.string.diamond_insufficient, 1).show();
                            }
                        });
                fragment.show(this.getSupportFragmentManager(), "diamond_confirm");
            } else {
                // Each of these checks falls through to gotoDetail, so a disabled, rate-limited or
                // unloaded ad never blocks opening the picture. An ad is shown only when every
                // check passes.
                if (!AdEnabledFlags.isAdEnabled || hasShownEnterAdForTask(taskId)) {
                    gotoDetail(taskId);
                    return;
                }

                // The frequency counter key comes from getShowAdEveryNTimesType, so it matches
                // whichever unlock ad format showAd will use.
                if (!AdShowPolicy.shouldShowAd(getShowAdEveryNTimesType(), true, this)) {
                    gotoDetail(taskId);
                    return;
                }

                if (!isAdLoaded()) {
                    gotoDetail(taskId);
                    return;
                }
                showAd(taskId);
            }
        });

        tvNo.setOnClickListener(v -> {
            showAdAndFinish();
        });
    }

    /**
     * Finishing happens whether or not an ad was shown, and it happens right after the show call
     * without waiting for the ad to close.
     */
    private void showAdAndFinish() {
        boolean shouldShowNoThanksAd = AdShowPolicy.shouldShowAd(
                "ad_continue", true, this);
        if (shouldShowNoThanksAd) {
            UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
            boolean adShown= false;
            // One branch uses the mediation manager keyed by placement name, and the other
            // dispatches over the wrapper list. Each branch shows only an ad that reports itself
            // ready.
            if (adDispatcher.isMaxMediation("continue")) {
                if (AdConfigManager.INSTANCE.isAdReady("continue")) {
                    PrefsExtensions.showAdDirect$default(AdConfigManager.INSTANCE, "continue", false, null, 6, null);
                    adShown = true;

                }
            } else {
                if (adDispatcher.hasReadyWrapper(this, continueAdWrappers)) {
                    adShown = adDispatcher.showAdByType(this, "continue",
                            continueAdWrappers, null);
                }
            }
            // Recording only when an ad was actually displayed keeps the continue frequency
            // counter to real impressions.
            if (adShown) {
                AdShowPolicy.recordAdShown("ad_continue");
            }
        }
        finish();
    }

    /**
     * There are three unlock paths: an ad with a close listener when the A/B flag is on, a
     * rewarded ad through the mediation manager, and a rewarded ad through the wrapper list. Only
     * the first opens the picture on any close; the rewarded paths require a reward first.
     */
    private void showAd(final String taskId) {
        int channel = PaintingConstants.channel;
        if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
            // The ad is reloaded on close so the next visit can find it ready, and the counter key
            // matches getShowAdEveryNTimesType for the same flag.
            if (FirebaseRemoteConfigManager.Companion.getInstance(this).isUnlockAdAbTest()) {
                AdConfigManager.INSTANCE.showAd("unlock", false,
                        new AdManager.AdListener() {
                            @Override
                            public void onAdClosed() {
                                shownEnterAd(taskId);

                                AdConfigManager.INSTANCE.loadAd(ModuleEventColorNextActivity.this, "unlock");
                                AdShowPolicy.recordAdShown(getShowAdEveryNTimesType());
                                gotoDetail(taskId);
                            }
                        });
            } else {
                // A mutable holder is needed because the anonymous listener can only capture
                // effectively final locals. onRewarded sets it, and onAdClosed reads it.
                BooleanRef adShown = new BooleanRef();
                AdConfigManager.INSTANCE.setAdListener("unlock", new AdManager.AdListener() {
                    @Override
                    public void onAdClosed() {
                        AdConfigManager.INSTANCE.loadAd(ModuleEventColorNextActivity.this, "unlock");
                        // Closing without a reward leaves the user on this screen, and nothing is
                        // recorded. The ad is reloaded either way.
                        if (adShown.element) {
                            AdShowPolicy.recordAdShown(getShowAdEveryNTimesType());
                            gotoDetail(taskId);
                        }
                    }

                    @Override
                    public void onRewarded(int error, String msg) {
                        adShown.element = true;
                        shownEnterAd(taskId);
                    }
                });
                // The listener is registered before the show call so that callbacks fired by the
                // show are caught.
                PrefsExtensions.showAdDirect$default(AdConfigManager.INSTANCE, "unlock", false, null, 6, null);
                EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
            }
        } else {
            UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
            List<AdWrapper> adWrappers = PaintingTaskListFragment.unlockAdWrappers;
            adDispatcher.showAdByType(this, "unlock", adWrappers, new AdManager.AdListener() {
                // Here the reward flag is a field of the listener instance, and it follows the
                // same reward-then-close rule as the branch above.
                private boolean adShown = false;

                @Override
                public void onAdClosed() {
                    if (adShown) {
                        AdShowPolicy.recordAdShown(getShowAdEveryNTimesType());
                        gotoDetail(taskId);
                    }
                }

                @Override
                public void onRewarded(int error, String msg) {
                    adShown = true;
                    shownEnterAd(taskId);
                }
            });
        }
    }

    /**
     * This uses the same remote A/B flag that picks the branch in showAd. It returns
     * "ad_unlock_inter" when the flag is on and "ad_special_card" otherwise.
     */
    private String getShowAdEveryNTimesType() {
        if (FirebaseRemoteConfigManager.Companion.
                getInstance(this).isUnlockAdAbTest()) {
            return "ad_unlock_inter";
        }
        return "ad_special_card";
    }

    private void shownEnterAd(String taskId) {
        int channel = PaintingConstants.channel;
    }


    /**
     * The preview image is preferred, then the contour image, and null is returned when neither
     * path is non-empty and present on disk. For example, a missing preview with an existing
     * contour returns the contour path.
     */
    private String getPreviewPath(String taskId) {
        String previewPath = PaintingTask.Companion.getPreviewPath(this, taskId);
        String contourPath = PaintingTask.Companion.getContourImagePath(this, taskId);
        if (TextUtils.isEmpty(previewPath) || !ParseUtils.fileExists(previewPath)) {
            return TextUtils.isEmpty(contourPath) || !ParseUtils.fileExists(contourPath) ? null : contourPath;
        } else {
            return previewPath;
        }
    }

    /**
     * A null or empty path returns false without touching the filesystem.
     */
    private boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return ParseUtils.fileExists(path);
    }

    private boolean hasShownEnterAdForTask(String taskId) {
        int channel = PaintingConstants.channel;
        return false;
    }

    /**
     * This uses the same mediation split as isAdLoaded and showAd, so the ad that is checked and
     * shown was loaded through the same path.
     */
    private void preloadAd() {
        int channel = PaintingConstants.channel;
        if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
            AdConfigManager.INSTANCE.loadAd(this, "unlock");
        } else {
            UnlockStateManager.INSTANCE.preloadAds(this, "unlock", PaintingTaskListFragment.unlockAdWrappers);
        }
    }

    /**
     * The readiness check decides in the click handler whether to show an ad or go straight to the
     * picture.
     */
    private boolean isAdLoaded() {
        int channel = PaintingConstants.channel;
        if (UnlockStateManager.INSTANCE.isMaxMediation("unlock")) {
            return AdConfigManager.INSTANCE.isAdReady("unlock");

        } else {
            UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
            List<AdWrapper> adWrappers = PaintingTaskListFragment.unlockAdWrappers;
            return adDispatcher.hasReadyWrapper(this, adWrappers);
        }
    }

    /**
     * The continue ad is preloaded only when the frequency policy allows it, using the same split
     * as showAdAndFinish.
     */
    private void loadAd() {
        if (AdShowPolicy.shouldShowAd("ad_continue", false, this)) {
            UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
            if (adDispatcher.isMaxMediation("continue")) {
                AdConfigManager.INSTANCE.loadAd(this, "continue");
            } else {
                adDispatcher.preloadAds(this,
                        "continue", continueAdWrappers);
            }
        }
    }

    /**
     * Records the task under the module key, or an empty string if it is absent, and opens the
     * painting screen with source "module". It then finishes, so Back does not return to this
     * offer.
     */
    private void gotoDetail(String taskId) {
        PaintingTaskManager.Companion.collectTask(taskId, getIntent().getStringExtra(EXTRA_MODULE_KEY) == null ? "" : getIntent().getStringExtra(EXTRA_MODULE_KEY), 0, true, false);
        startActivitySafely(this, PaintingTaskActivity.Companion.createIntent(this, taskId, "module"));
        finish();
    }

    private void showProgress() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * A null intent is ignored. Otherwise the intent is passed to brand-safety click detection
     * before it is started.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "bolts");
        activity.startActivity(intent);
    }

    /**
     * Every touch is reported to touch detection first. Returning super's result leaves normal
     * event handling unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.activityOnTouch("bolts", event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Opens the screen that offers the next picture of a module event group, with the group's
     * progress and the next picture's diamond price.
     */
    public static void newInstance(Activity activity, String moduleKey, String nextTaskId, String groupName,
                                   int finishCount, int taskCount, int price) {
        // moduleKey and nextTaskId must be non-null, or onCreate finishes at once. A price of 0
        // shows no diamond option.
        Intent intent = new Intent(activity, ModuleEventColorNextActivity.class);
        intent.putExtra(EXTRA_MODULE_KEY, moduleKey);
        intent.putExtra(EXTRA_NEXT_TASK_ID, nextTaskId);
        intent.putExtra(EXTRA_GROUP_NAME, groupName);
        intent.putExtra(EXTRA_GROUP_FINISH_COUNT, finishCount);
        intent.putExtra(EXTRA_GROUP_TASK_COUNT, taskCount);
        intent.putExtra(EXTRA_GROUP_TASK_PRICE, price);
        activity.startActivity(intent);
    }

    /**
     * This class exists only to back the static Companion field and declares no behaviour.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
