/*
 * Shows one journey stage's painting tasks as a two-column grid in a dialog fragment, and runs the
 * reward-ad gate in front of its tasks. onViewCreated binds views, builds the adapter with a
 * JourneyTaskClickListener, reads the stage from the arguments and calls initModel, whose
 * observers keep the grid, unlockList and processingTaskSet current. The click listener reads that
 * state and calls gotoTaskDetail, preDownloadTask, isUnlockAdLoaded and openUnlockAd. The ad path
 * is either the mediated one through AdConfigManager or the wrapper one through
 * UnlockStateManager, chosen on each call by isMaxMediation("unlock"). A reward records the task,
 * and closing the ad then opens it. Once every task of a stage is done, its key is saved and a
 * hint-reward dialog is shown.
 */
package com.norsalix.art.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AdConfigManager;
import com.ixvonix.lib.UnlockStateManager;
import com.ixvonix.lib.AdManager;
import kotlin.jvm.internal.Ref.BooleanRef;
import com.ixvonix.lib.DataSyncManager;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.JourneyStageInfo;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;
import com.ixvonix.lib.Resource;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.database.entity.UnlockTaskInfo;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.view.PaintingTaskItemSpacingDecoration;
import com.norsalix.art.view.PaintingTaskListAdapter;
import com.norsalix.art.view.RewardNotifyView;
import com.norsalix.art.viewmodel.HintRewardViewModel;
import com.norsalix.art.viewmodel.HintRewardViewModelFactory;
import com.norsalix.art.viewmodel.PaintingTaskListViewModel;
import com.norsalix.art.viewmodel.PaintingTaskListViewModelFactory;
import com.norsalix.art.viewmodel.ProcessingTaskSetViewModel;
import com.norsalix.art.viewmodel.UnlockTaskViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class JourneyTaskListFragment extends BaseDialogFragment {
    public static final Companion Companion = new Companion(null);
    static final String LOG_TAG = JourneyTaskListFragment.class.getSimpleName();
    private static final String EXTRA_STAGE = "extra_stage";
    /**
     * Bound in onViewCreated. The package-private view fields are also read by
     * JourneyTaskClickListener to place the highlight overlay.
     */
    ConstraintLayout clBackground;
    AppCompatImageView visibleBitmap;
    View notHighlightArea;
    private LoadingView loadingView;
    RecyclerView rvTaskList;
    private AppCompatImageView ivClose;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvDescription;
    private AppCompatImageView ivPreview;
    private PaintingTaskListAdapter taskAdapter;
    private RewardNotifyView rewardNotifyView;
    private PaintingTaskListViewModel model;
    /**
     * Set from the stage argument in onViewCreated; stays null when the fragment has no arguments.
     */
    JourneyStageInfo journeyStageInfo;
    /**
     * Latest unlocked tasks from UnlockTaskViewModel. It is empty until the first emission, and
     * each emission replaces it rather than merging into it.
     */
    List<UnlockTaskInfo> unlockList = new ArrayList<UnlockTaskInfo>();
    private UnlockTaskViewModel unlockTaskViewModel;
    private ProcessingTaskSetViewModel processingTaskSetViewModel;
    /**
     * Ids of tasks being processed. The set is final, so its observer clears and refills it in
     * place; gotoTaskDetail and the click listener open no task listed here.
     */
    final Set<String> processingTaskSet = new LinkedHashSet<String>();
    private HintRewardViewModel hintRewardViewModel;

    /**
     * Returns the same listener that is installed on the adapter, so the highlight screen reports
     * back to that object.
     */
    final PaintingTaskListAdapter.TaskClickListener getPaintingTaskListener() {
        return this.taskClickListener;
    }

    /**
     * Created with the fragment, before any view exists; it touches views only from its callbacks.
     */
    private final JourneyTaskClickListener taskClickListener = new JourneyTaskClickListener(this);

    /**
     * True when an unlock ad can be shown now. The mediated path asks AdConfigManager whether
     * "unlock" is loaded; the other path asks UnlockStateManager for a ready wrapper among
     * PaintingTaskListFragment.unlockAdWrappers. Returns false without an activity.
     */
    final boolean isUnlockAdLoaded() {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return false;
        }
        final boolean isReady;
        final UnlockStateManager instance = UnlockStateManager.INSTANCE;
        // Max mediation keeps its own ad cache; other networks go through the ad wrappers
        if (instance.isMaxMediation("unlock")) {
            final AdConfigManager instance2 = AdConfigManager.INSTANCE;
            isReady = instance2.isAdLoaded("unlock");
        } else {
            isReady = instance.hasReadyWrapper(activity, PaintingTaskListFragment.unlockAdWrappers);
        }
        return isReady;
    }

    /**
     * Opens the painting screen unless the fragment is detached or the task is in
     * processingTaskSet. The stage sent is the "extra_stage" argument: 1 when that key is missing,
     * and 0 when there are no arguments at all. For example, extra_stage 3 starts the activity
     * with source "journey" and stage 3.
     */
    final void gotoTaskDetail(final PaintingTaskBrief paintingTaskBrief) {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        final String id = paintingTaskBrief.getId();
        if (this.processingTaskSet.contains(id)) {
            return;
        }
        final Bundle arguments = this.getArguments();
        int stage;
        if (arguments == null) {
            stage = 0;
        } else {
            stage = arguments.getInt("extra_stage", 1);
        }
        activity.startActivity(PaintingTaskActivity.Companion.createIntent(activity, id, "journey", stage));
    }

    /**
     * Shows the unlock ad for one task. On both paths a reward records the task through
     * shownEnterAd and sets a flag. The task opens only when the ad closes after a reward, so
     * closing early opens nothing.
     */
    final void openUnlockAd(final PaintingTaskBrief paintingTaskBrief) {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        final UnlockStateManager instance = UnlockStateManager.INSTANCE;
        if (instance.isMaxMediation("unlock")) {
            this.watchMaxVideoAd(activity, paintingTaskBrief);
        } else {
            instance.showAdByType(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers, new AdManager.AdListener() {
                // Set by onRewarded and read by onAdClosed. Each call creates a new listener
                // object, so the flag belongs to this task's ad.
                public boolean adShown;

                @Override
                public void onRewarded(final int amount, final String rewardType) {
                    this.adShown = true;
                    JourneyTaskListFragment.this.shownEnterAd(paintingTaskBrief.getId(), false);
                }

                @Override
                public void onAdClosed() {
                    if (this.adShown) {
                        JourneyTaskListFragment.this.gotoTaskDetail(paintingTaskBrief);
                    }
                }
            });
        }
    }

    /**
     * Starts loading an unlock ad on whichever path isMaxMediation selects; LoadingDialogCallback
     * calls this when the loading dialog changes state.
     */
    final void preLoadUnlockAd() {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        final UnlockStateManager instance = UnlockStateManager.INSTANCE;
        if (instance.isMaxMediation("unlock")) {
            AdConfigManager.INSTANCE.loadAd(activity, "unlock");
        } else {
            instance.preloadAds(activity, "unlock", PaintingTaskListFragment.unlockAdWrappers);
        }
    }

    /**
     * Mediated-path display. A new BooleanRef is handed to UnlockAdCallback, which sets it on
     * reward and reads it on close. The listener is registered before showAd so that this
     * showing's events reach it.
     */
    public final void watchMaxVideoAd(final Activity activity, final PaintingTaskBrief task) {
        final BooleanRef adShown = new BooleanRef();
        final UnlockAdCallback callback = new UnlockAdCallback(activity, adShown, this, task);
        final AdConfigManager adConfigManager = AdConfigManager.INSTANCE;
        adConfigManager.setAdListener("unlock", callback);
        AdConfigManager.INSTANCE.showAd("unlock");
        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_SpecialCard_show", null, 2);
    }

    /**
     * Tells whether the id is in the "prefTaskIdSetShownEnterAd" set of "misc_prefs". Returns
     * false without an activity, and also whenever enabled is false, before any preference is
     * read. The stored set is copied into a HashSet before the lookup.
     */
    public final boolean hasShownEnterAdForTask(final String taskId, final boolean enabled) {
        final Context context = this.getActivity();
        if (context == null) {
            return false;
        }
        if (!enabled) {
            return false;
        }
        final SharedPreferences miscPrefs = PrefsExtensions.wrapPreferences(context.getApplicationContext().getSharedPreferences("misc_prefs", 0));
        Intrinsics.d(miscPrefs, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
        final Set<String> shownSet = PrefsExtensions.getStringSet(miscPrefs, "prefTaskIdSetShownEnterAd");
        final HashSet set = new HashSet(shownSet);
        return set.contains(taskId);
    }

    /**
     * Adds the id to the shown-enter-ad set and marks shared-preference data as changed for
     * DataSyncManager. When force is false and the remote-config isUnlockAdRewardTestEnabled flag
     * is off, nothing is stored.
     */
    public final void shownEnterAd(final String taskId, final boolean force) {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        if (!force && !FirebaseRemoteConfigManager.Companion.getInstance(activity).isUnlockAdRewardTestEnabled()) {
            return;
        }
        final HighlightPatternPrefs prefs = HighlightPatternPrefs.INSTANCE;
        // The result is cast to HashSet on the next line, so getStringSet must return one; the
        // grown set is then written back under the same key.
        final Set<String> shownSet = prefs.getStringSet(activity, "prefTaskIdSetShownEnterAd");
        ((HashSet<String>) shownSet).add(taskId);
        prefs.putStringSet(activity, "prefTaskIdSetShownEnterAd", shownSet);
        DataSyncManager.INSTANCE.markDataChanged(activity, "type_shared_preference");
    }

    /**
     * Asks the model to fetch one task's data. model is set only by initModel, so an earlier call
     * ends in throw null.
     */
    public final void preDownloadTask(final String taskId) {
        final PaintingTaskListViewModel model = this.model;
        if (model == null) {
            Intrinsics.m("model");
            throw null;
        }
        model.getPaintingTaskData(taskId);
    }

    /**
     * Builds the view models and their observers for one stage key. It must run after taskAdapter
     * and loadingView are bound, because the observers use them. The task-list model and the hint
     * model are scoped to this fragment. UnlockTaskViewModel and ProcessingTaskSetViewModel come
     * from the activity's provider, so other fragments of that activity share their data.
     */
    private void initModel(final String key) {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        final Application application = activity.getApplication();
        Intrinsics.d(application, "parentActivity.application");
        final PaintingTaskListViewModelFactory paintingTaskListViewModelFactory = new PaintingTaskListViewModelFactory(application, key, "journey", false);
        final PaintingTaskListViewModel model = new ViewModelProvider(this, paintingTaskListViewModelFactory).get(PaintingTaskListViewModel.class);
        Intrinsics.d(model, "ViewModelProvider(this, PaintingTaskListViewModelFactory(parentActivity.application, key, \"journey\", false)).get(PaintingTaskListViewModel::class.java)");
        this.model = model;
        if (model == null) {
            Intrinsics.m("model");
            throw null;
        }
        model.getPaintingTaskBriefs().observe(this, new Observer() {
            @Override
            public final void onChanged(Object o) {
                final Resource resource = (Resource) o;
                // Ordinal 1 only hides the loading view and ordinal 2 only shows it. Ordinal 0
                // hides it and handles the list, and any other ordinal does nothing.
                final int ordinal = resource.status.ordinal();
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        JourneyTaskListFragment.this.hideLoading();
                    } else if (ordinal == 2) {
                        JourneyTaskListFragment.this.showLoading();
                    }
                    return;
                }
                JourneyTaskListFragment.this.hideLoading();
                final PagedList list = (PagedList) resource.data;
                if (list == null) {
                    return;
                }
                final SharedPreferences miscPrefs = PrefsExtensions.wrapPreferences(activity.getApplicationContext().getSharedPreferences("misc_prefs", 0));
                Intrinsics.d(miscPrefs, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                final Set<String> journeySet = PrefsExtensions.getStringSet(miscPrefs, "prefHalloweenJourneySet");
                final HashSet set = new HashSet<String>(journeySet);
                // A key already in "prefHalloweenJourneySet" is not checked again, so the reward
                // dialog appears at most once per stage while that preference is kept.
                if (!set.contains(key)) {
                    // once every task of this stage is done, remember the stage and show the reward dialog
                    boolean allDone = true;
                    final Iterator iterator = list.iterator();
                    // allDone stays true only if no brief differs from Done, and an empty list
                    // leaves it true. For example, three briefs with one still in progress give
                    // false, so nothing is stored.
                    while (iterator.hasNext()) {
                        if (((PaintingTaskBrief) iterator.next()).getExecuteStatus() != ExecuteStatus.Done) {
                            allDone = false;
                        }
                    }
                    if (allDone) {
                        set.add(key);
                        final FragmentActivity parentActivity = activity;
                        Intrinsics.e(parentActivity, "context");
                        Intrinsics.e("prefHalloweenJourneySet", "key");
                        Intrinsics.e(set, "value");
                        // Below API 26 the set is written through PrefsHelper; from 26 on it is
                        // written with apply() into "misc_prefs".
                        if (Build.VERSION.SDK_INT < 26) {
                            final SharedPreferences legacyPrefs = PrefsHelper.getPreferences("misc_prefs");
                            PrefsHelper.putStringSet(legacyPrefs, "prefHalloweenJourneySet", set);
                        } else {
                            final SharedPreferences miscPrefs2 = PrefsExtensions.wrapPreferences(parentActivity.getApplicationContext().getSharedPreferences("misc_prefs", 0));
                            Intrinsics.d(miscPrefs2, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
                            miscPrefs2.edit().putStringSet("prefHalloweenJourneySet", set).apply();
                        }
                        // The key is saved before the dialog is shown, so a later emission for
                        // this stage does not show it again.
                        JourneyTaskListFragment.this.showHalloweenDailyDialogFragment(key);
                    }
                }
                // After the new list is submitted, notifyDataSetChanged rebinds every item on
                // screen.
                final PaintingTaskListAdapter adapter = JourneyTaskListFragment.this.taskAdapter;
                if (adapter != null) {
                    adapter.submitList(list);
                    final RecyclerView.Adapter adapter2 = JourneyTaskListFragment.this.taskAdapter;
                    if (adapter2 != null) {
                        adapter2.notifyDataSetChanged();
                        return;
                    }
                    Intrinsics.m("taskAdapter");
                    throw null;
                }
                else {
                    Intrinsics.m("taskAdapter");
                    throw null;
                }
            }
        });
        final Application application2 = activity.getApplication();
        Intrinsics.d(application2, "parentActivity.application");
        final HintRewardViewModel value = ViewModelProviders.of(this, new HintRewardViewModelFactory(application2)).get(HintRewardViewModel.class);
        Intrinsics.d(value, "of(this, HintRewardViewModelFactory(parentActivity.application)).get(HintRewardViewModel::class.java)");
        this.hintRewardViewModel = (HintRewardViewModel)value;
        final UnlockTaskViewModel unlockTaskViewModel = new ViewModelProvider(activity).get(UnlockTaskViewModel.class);
        Intrinsics.d(unlockTaskViewModel, "ViewModelProvider(parentActivity).get(UnlockTaskViewModel::class.java)");
        this.unlockTaskViewModel = (UnlockTaskViewModel)unlockTaskViewModel;
        if (unlockTaskViewModel != null) {
            unlockTaskViewModel.getUnlockTaskInfoList().observe(this, new Observer() {
                @Override
                public final void onChanged(Object o) {
                    // Each emission replaces unlockList, which the click listener scans, and hands
                    // the same list to the adapter.
                    final List list = (List) o;
                    final JourneyTaskListFragment fragment = JourneyTaskListFragment.this;
                    fragment.unlockList = (List<UnlockTaskInfo>)list;
                    final PaintingTaskListAdapter adapter = fragment.taskAdapter;
                    if (adapter != null) {
                        adapter.setUnlockList(fragment.unlockList);
                        return;
                    }
                    Intrinsics.m("taskAdapter");
                    throw null;
                }
            });
            final ProcessingTaskSetViewModel processingTaskSetViewModel = new ViewModelProvider(activity).get(ProcessingTaskSetViewModel.class);
            Intrinsics.d(processingTaskSetViewModel, "ViewModelProvider(parentActivity).get(ProcessingTaskSetViewModel::class.java)");
            (this.processingTaskSetViewModel = (ProcessingTaskSetViewModel)processingTaskSetViewModel).getProcessingTaskSet().observe(this, new Observer() {
                @Override
                public final void onChanged(Object o) {
                    final Set set = (Set) o;
                    // Clearing first drops ids that are no longer processing before the new ones
                    // are copied in.
                    JourneyTaskListFragment.this.processingTaskSet.clear();
                    JourneyTaskListFragment.this.processingTaskSet.addAll(set);
                }
            });
        } else {
            Intrinsics.m("unlockTaskViewModel");
            throw null;
        }
    }

    /**
     * Grants 3 hint rewards at once and shows the stage's daily hint dialog. Claiming shows a
     * notice of 3, which matches that grant. onRewardEarned adds 3 more and shows 6, that is 3 +
     * 3. Without an activity nothing is granted.
     */
    private final void showHalloweenDailyDialogFragment(final String key) {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        final HintRewardViewModel hintRewardViewModel = this.hintRewardViewModel;
        if (hintRewardViewModel == null) {
            Intrinsics.m("hintRewardViewModel");
            throw null;
        }
        hintRewardViewModel.addHintRewardCount(3);
        final HalloweenDialogFragment create = HalloweenDialogFragment.Companion.newInstance(HalloweenDialogFragment.Companion, "journey", 0, 0, key, 6);
        create.setOnActionListener((HalloweenDialogFragment.ActionListener) new HalloweenDialogFragment.ActionListener() {
            @Override
            public void onRewardEarned() {
                notifyReward(6);
                final HintRewardViewModel rewardViewModel = JourneyTaskListFragment.this.hintRewardViewModel;
                if (rewardViewModel != null) {
                    rewardViewModel.addHintRewardCount(3);
                } else {
                    Intrinsics.m("hintRewardViewModel");
                    throw null;
                }
            }

            @Override
            public void onClaim() {
                notifyReward(3);
            }
        });
        final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.d(supportFragmentManager, "parentActivity.supportFragmentManager");
        create.show(supportFragmentManager, "halloween_daily_hint");
    }

    /**
     * 8 is GONE. This ends in throw null if onViewCreated has not bound loadingView.
     */
    private final void hideLoading() {
        final LoadingView loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(8);
        } else {
            Intrinsics.m("loadingView");
            throw null;
        }
    }

    private final void showLoading() {
        final LoadingView loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.setVisibility(0);
        } else {
            Intrinsics.m("loadingView");
            throw null;
        }
    }

    /**
     * Shows the reward notice with a count. Alpha is reset to 1 because the fade in
     * notifyRewardCompleteRunnable leaves it at 0. The count is then set and the animation played,
     * with that runnable handed to it.
     */
    private void notifyReward(final int count) {
        final RewardNotifyView rewardNotifyView = this.rewardNotifyView;
        if (rewardNotifyView != null) {
            rewardNotifyView.setVisibility(0);
            final RewardNotifyView rewardNotifyView2 = this.rewardNotifyView;
            if (rewardNotifyView2 == null) {
                Intrinsics.m("rewardNotifyView");
                throw null;
            }
            rewardNotifyView2.setAlpha(1.0f);
            final RewardNotifyView rewardNotifyView3 = this.rewardNotifyView;
            if (rewardNotifyView3 != null) {
                rewardNotifyView3.setNotifyCount(count);
                final RewardNotifyView rewardNotifyView4 = this.rewardNotifyView;
                if (rewardNotifyView4 != null) {
                    rewardNotifyView4.playNotifyAnimation(this.notifyRewardCompleteRunnable);
                } else {
                    Intrinsics.m("rewardNotifyView");
                    throw null;
                }
            } else {
                Intrinsics.m("rewardNotifyView");
                throw null;
            }
        } else {
            Intrinsics.m("rewardNotifyView");
            throw null;
        }
    }

    /**
     * Hides the reward notice. A notice that was never laid out is hidden at once; otherwise its
     * alpha fades linearly to 0 over 500 ms, played once, and onAnimationEnd then sets it GONE
     * (8).
     */
    private final Runnable notifyRewardCompleteRunnable = new Runnable() {
        @Override
        public final void run() {
            final RewardNotifyView notifyView = JourneyTaskListFragment.this.rewardNotifyView;
            if (notifyView == null) {
                Intrinsics.m("rewardNotifyView");
                throw null;
            }
            // a view that was never laid out is hidden at once instead of faded out
            if (notifyView.getWidth() == 0) {
                final RewardNotifyView rewardNotifyView = JourneyTaskListFragment.this.rewardNotifyView;
                if (rewardNotifyView != null) {
                    rewardNotifyView.setVisibility(View.GONE);
                    return;
                }
                Intrinsics.m("rewardNotifyView");
                throw null;
            } else {
                final RewardNotifyView animatedView = JourneyTaskListFragment.this.rewardNotifyView;
                if (animatedView == null) {
                    Intrinsics.m("rewardNotifyView");
                    throw null;
                }
                final ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(animatedView, PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f));
                fadeOut.setRepeatCount(0);
                fadeOut.setDuration(500L);
                fadeOut.setInterpolator(new LinearInterpolator());
                Intrinsics.d(fadeOut, "ofPropertyValuesHolder(rewardNotifyView,\n            PropertyValuesHolder.ofFloat(View.ALPHA, 0f)).apply {\n            repeatCount = 0\n            duration = 500\n            interpolator = LinearInterpolator()\n        }");
                fadeOut.addListener((Animator.AnimatorListener)new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animator) {
                        final RewardNotifyView endView = JourneyTaskListFragment.this.rewardNotifyView;
                        if (endView != null) {
                            endView.setVisibility(8);
                        } else {
                            Intrinsics.m("rewardNotifyView");
                            throw null;
                        }
                    }
                });
                fadeOut.start();
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.e((Object)layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_journey_task_list, viewGroup, false);
    }

    /**
     * Binds every view, wires the close button and the adapter, and sets up the grid. The stage is
     * read only when arguments exist (default 1): its title, description and preview are shown,
     * initModel runs and the create event is logged. Without arguments the grid stays empty and
     * journeyStageInfo stays null.
     */
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.e((Object)view, "view");
        super.onViewCreated(view, bundle);
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        final View viewById = view.findViewById(R.id.cl_background);
        Intrinsics.d(viewById, "view.findViewById(R.id.cl_background)");
        this.clBackground = (ConstraintLayout)viewById;
        final View viewById2 = view.findViewById(R.id.iv_close);
        Intrinsics.d(viewById2, "view.findViewById(R.id.iv_close)");
        this.ivClose = (AppCompatImageView)viewById2;
        final View viewById3 = view.findViewById(R.id.tv_title);
        Intrinsics.d(viewById3, "view.findViewById(R.id.tv_title)");
        this.tvTitle = (AppCompatTextView)viewById3;
        final View viewById4 = view.findViewById(R.id.tv_description);
        Intrinsics.d(viewById4, "view.findViewById(R.id.tv_description)");
        this.tvDescription = (AppCompatTextView)viewById4;
        final View viewById5 = view.findViewById(R.id.iv_preview);
        Intrinsics.d(viewById5, "view.findViewById(R.id.iv_preview)");
        this.ivPreview = (AppCompatImageView)viewById5;
        final View viewById6 = view.findViewById(R.id.loading_view);
        Intrinsics.d(viewById6, "view.findViewById(R.id.loading_view)");
        this.loadingView = (LoadingView)viewById6;
        final View viewById7 = view.findViewById(R.id.rv_task_list);
        Intrinsics.d(viewById7, "view.findViewById(R.id.rv_task_list)");
        this.rvTaskList = (RecyclerView)viewById7;
        final View viewById8 = view.findViewById(R.id.iv_visible_bitmap);
        Intrinsics.d(viewById8, "view.findViewById(R.id.iv_visible_bitmap)");
        this.visibleBitmap = (AppCompatImageView)viewById8;
        final View viewById9 = view.findViewById(R.id.not_highlight_area);
        Intrinsics.d(viewById9, "view.findViewById(R.id.not_highlight_area)");
        this.notHighlightArea = viewById9;
        final View viewById10 = view.findViewById(R.id.reward_notify);
        Intrinsics.d(viewById10, "view.findViewById(R.id.reward_notify)");
        this.rewardNotifyView = (RewardNotifyView)viewById10;
        final LoadingView loadingView = this.loadingView;
        if (loadingView == null) {
            Intrinsics.m("loadingView");
            throw null;
        }
        // Color 0 is fully transparent, so only the loading view's own content draws over the
        // list.
        loadingView.setBackgroundColor(0);
        final AppCompatImageView ivClose = this.ivClose;
        if (ivClose == null) {
            Intrinsics.m("ivClose");
            throw null;
        }
        ivClose.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(final View view) {
                // dismissAllowingStateLoss does not throw after the state has been saved, where
                // dismiss would.
                JourneyTaskListFragment.this.dismissAllowingStateLoss();
            }
        });
        final Context applicationContext = activity.getApplicationContext();
        Intrinsics.d(applicationContext, "parentActivity.applicationContext");
        Intrinsics.e(applicationContext, "context");
        final PaintingTaskListAdapter taskAdapter = new PaintingTaskListAdapter(applicationContext, false, false, false, true, true, 0, false, 0, false, this, false, false, false, null, false, 32768, null);
        taskAdapter.setPaintingTaskClickListener(this.taskClickListener);
        this.taskAdapter = taskAdapter;
        final RecyclerView rvTaskList = this.rvTaskList;
        if (rvTaskList == null) {
            Intrinsics.m("rvTaskList");
            throw null;
        }
        // Two columns, matching the count of 2 given to the spacing decoration; the half margin
        // from resources sets the horizontal gap.
        final LinearLayoutManager layoutManager = new GridLayoutManager((Context)activity, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvTaskList.setLayoutManager(layoutManager);
        rvTaskList.addItemDecoration((RecyclerView.ItemDecoration)new PaintingTaskItemSpacingDecoration(2, 0, rvTaskList.getResources().getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)));
        final PaintingTaskListAdapter taskAdapter2 = this.taskAdapter;
        if (taskAdapter2 != null) {
            rvTaskList.setAdapter(taskAdapter2);
            final Bundle arguments = this.getArguments();
            if (arguments != null) {
                final int stage = arguments.getInt("extra_stage", 1);
                final JourneyStageInfo stageInfo = JourneyStageInfo.Companion.fromStage(stage);
                this.journeyStageInfo = stageInfo;
                final TextView tvTitle = this.tvTitle;
                if (tvTitle == null) {
                    Intrinsics.m("tvTitle");
                    throw null;
                }
                tvTitle.setText(stageInfo.title);
                final TextView tvDescription = this.tvDescription;
                if (tvDescription == null) {
                    Intrinsics.m("tvDescription");
                    throw null;
                }
                tvDescription.setText(stageInfo.description);
                // Glide is given the application context, so the load is not tied to the
                // activity's lifecycle.
                final RequestBuilder<Drawable> load = Glide.with(activity.getApplicationContext()).load(stageInfo.preview);
                final ImageView ivPreview = this.ivPreview;
                if (ivPreview == null) {
                    Intrinsics.m("ivPreview");
                    throw null;
                }
                load.into((ImageView)ivPreview);
                // Runs only after the adapter is set and the views are bound, which its observers
                // rely on.
                this.initModel(stageInfo.key);
                final EventTracker.Companion tracker = EventTracker.Companion;
                final Bundle eventBundle = new Bundle();
                eventBundle.putString("themeName", stageInfo.key);
                tracker.logEvent("HalloweenJourney_ImageList_onCreate", eventBundle);
            }
            return;
        }
        Intrinsics.m("taskAdapter");
        throw null;
    }

    /**
     * Style 1 is STYLE_NO_TITLE, used with the transparent theme; the window flag is set before
     * any view is built.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setStyle(1, R.style.TransparentTheme);
        this.setSystemUiVisibility();
    }

    /**
     * 1024 is FLAG_FULLSCREEN, passed as both value and mask so only that bit of the activity's
     * window changes. Nothing happens without an activity or a window.
     */
    private void setSystemUiVisibility() {
        final Activity activity = this.getActivity();
        if (activity != null) {
            final Window window = activity.getWindow();
            if (window != null) {
                window.setFlags(1024, 1024);
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
