/*
 * Base of the Halloween reward dialogs: subclasses supply the layout id and fill in their texts,
 * while this class does the shared view binding, ad flow and event logging. Companion.newInstance
 * picks the subclass from the from value and stores total, completed and key as arguments. On
 * create the host window goes fullscreen and an onCreate event is logged. Once the view exists,
 * views are bound, the hint ad is requested, the cancel, claim and watch buttons are wired, and
 * then customView runs. Watching starts a countdown whose ad listener reports back through
 * ActionListener, and isResume tracks whether the fragment is between onResume and onStop.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.LoadingController;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.UnlockStateManager;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.model.HalloweenActivityInterval;

public abstract class HalloweenDialogFragment extends BaseDialogFragment implements LoadingController {

    /**
     * PUSH and JOURNEY are from values that select subclasses in Companion.newInstance; TOTAL,
     * COMPLETED and KEY name the Bundle entries that subclasses read.
     */
    public static final String COMPLETED = "completed";
    public static final String FINISHED = "finished";
    public static final String JOURNEY = "journey";
    public static final String KEY = "key";
    public static final String PUSH = "push";
    public static final String TOTAL = "total";
    public static final Companion Companion = new Companion(null);

    private static final String LOG_TAG = HalloweenDialogFragment.class.getSimpleName();

    /**
     * Callbacks to the host: onClaim after the claim button dismisses the dialog, and
     * onRewardEarned after an ad closes with its reward flag set.
     */
    public interface ActionListener {
        void onClaim();

        void onRewardEarned();
    }

    private View ivCancel;
    private View clWatch;
    private View tvClaim;
    private View loadingView;
    /**
     * True from onResume until onStop, and exposed through LoadingController.isResume().
     */
    private boolean isResume;
    /**
     * Event names are eventReportLayout + eventReportItem + a suffix, and subclass constructors
     * set the layout part; for example "HalloweenTask" gives "HalloweenTask_HintDialog_onCreate".
     */
    private String eventReportLayout = "";
    private String eventReportItem = "_HintDialog";
    private ActionListener onActionListener;
    private TextView dateInterval;
    private TextView completedText;
    private TextView rewardCount;
    private TextView content;
    private TextView title;

    /**
     * Holds the countdown from the latest showRewardAd call; only that one is cancelled in
     * onDestroy.
     */
    private CountDownTimer adTimer;

    /**
     * Layout resource inflated in onCreateView.
     */
    public abstract int getInflateView();

    /**
     * Called last in onViewCreated, after every view field is bound and the buttons are wired, so
     * subclasses can set their texts here.
     */
    public abstract void customView();

    public void reportOnCreate() {
        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, eventReportLayout + eventReportItem + "_onCreate", null, 2);
    }

    /**
     * Logs the onClick event for a button, passing "btn" and the type ("cancel", "claim" or
     * "double") to ParseUtils.buildEvent.
     */
    public void reportOnClick(String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        ParseUtils.buildEvent("btn", type, EventTracker.Companion, eventReportLayout + eventReportItem + "_onClick");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs from onCreate, so the host activity's window goes fullscreen before the dialog's
        // view is built; with no activity or no window, nothing changes.
        setSystemUiVisibility();
        reportOnCreate();
    }

    @Override
    public void onResume() {
        super.onResume();

        isResume = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        isResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when showRewardAd was never called.
        if (adTimer != null) {
            adTimer.cancel();
        }
    }

    private void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(getInflateView(), container);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.applyWindowFlag(0, window, 1);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // Without a host activity nothing is bound and no listeners are set, so the buttons do
        // nothing.
        if (activity == null) {
            return;
        }
        clWatch = view.findViewById(R.id.cl_watch);
        ivCancel = view.findViewById(R.id.iv_cancel);
        tvClaim = view.findViewById(R.id.tv_claim);
        loadingView = view.findViewById(R.id.loading);
        dateInterval = view.findViewById(R.id.date_interval);
        completedText = view.findViewById(R.id.completed_text);
        rewardCount = view.findViewById(R.id.reward_count);
        content = view.findViewById(R.id.content);
        title = view.findViewById(R.id.title);
        // date_interval and iv_cancel are null-checked and may be absent from a layout; loading,
        // tv_claim and cl_watch are used unchecked and must exist.
        if (dateInterval != null) {
            dateInterval.setText(HalloweenActivityInterval.Companion.getIapDateInterval());
        }
        loadingView.setBackgroundColor(Color.TRANSPARENT);
        UnlockStateManager manager = UnlockStateManager.INSTANCE;
        // Called as soon as the view exists, before any button is tapped, with
        // PaintingTaskActivity's shared hint ad wrapper list.
        manager.showAdWithFallback(activity, "hint",
                PaintingTaskActivity.hintAdWrapperList, true, false);

        if (ivCancel != null) {
            ivCancel.setOnClickListener(
                    v -> {
                        // Cancel only dismisses and logs; the action listener is not told.
                        dismissAllowingStateLoss();
                        reportOnClick("cancel");
                    });
        }
        tvClaim.setOnClickListener(
                v -> {
                    dismissAllowingStateLoss();
                    ActionListener listener = getOnActionListener();
                    if (listener != null) {
                        listener.onClaim();
                    }
                    reportOnClick("claim");
                });
        clWatch.setOnClickListener(
                v -> {
                    // The "double" button: the dialog stays open until the ad closes with its
                    // reward flag set.
                    showRewardAd();
                    reportOnClick("double");
                });
        customView();
    }

    /**
     * Builds a one-shot ad listener and hands it to the hint countdown; the returned timer is kept
     * so onDestroy can cancel it.
     */
    private void showRewardAd() {
        FragmentActivity hostActivity = getActivity();
        if (hostActivity == null) {
            return;
        }
        AdManager.AdListener adListener =
                new AdManager.AdListener() {
                    // Set by onRewarded, and by onAdFailed as the app pays when no ad can be
                    // watched. onAdClosed dismisses the dialog and calls onRewardEarned only when
                    // this is true. A close without either just hides the loading view and leaves
                    // the dialog open.
                    public boolean rewarded;

                    @Override
                    public void onAdClosed() {
                        hideLoading();
                        UnlockStateManager instance = UnlockStateManager.INSTANCE;
                        // Preloads the next hint ad after each close, unless "hint" uses max
                        // mediation.
                        if (!instance.isMaxMediation("hint")) {
                            instance.preloadAds(hostActivity, "hint", PaintingTaskActivity.hintAdWrapperList);
                        }
                        if (rewarded) {
                            dismissAllowingStateLoss();
                            ActionListener listener = getOnActionListener();
                            if (listener != null) {
                                listener.onRewardEarned();
                            }
                        }
                    }

                    @Override
                    public void onAdFailed(int errorCode, String errorMessage) {
                        rewarded = true;
                    }

                    @Override
                    public void onRewarded(int amount, String type) {
                        rewarded = true;
                    }
                };
        // this is passed as the LoadingController, whose showLoading, hideLoading and isResume are
        // implemented below.
        CountDownTimer timer =
                UnlockStateManager.INSTANCE.startHintCountdown(hostActivity, adListener, this);
        adTimer = timer;
    }

    @Override
    public void showLoading() {
        // loadingView is bound in onViewCreated, so calling this before then throws a
        // NullPointerException.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean isResume() {
        return isResume;
    }

    public final TextView getCompletedText() {
        return completedText;
    }

    public final TextView getContent() {
        return content;
    }

    public final String getEventReportItem() {
        return eventReportItem;
    }

    public final String getEventReportLayout() {
        return eventReportLayout;
    }

    public final ActionListener getOnActionListener() {
        return onActionListener;
    }

    public final TextView getRewardCount() {
        return rewardCount;
    }

    public final TextView getTitle() {
        return title;
    }

    public final void setCompletedText(TextView textView) {
        completedText = textView;
    }

    public final void setContent(TextView textView) {
        content = textView;
    }

    public final void setEventReportItem(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        eventReportItem = str;
    }

    public final void setEventReportLayout(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        eventReportLayout = str;
    }

    public final void setOnActionListener(ActionListener actionListener) {
        onActionListener = actionListener;
    }

    public final void setRewardCount(TextView textView) {
        rewardCount = textView;
    }

    public final void setTitle(TextView textView) {
        title = textView;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    /**
     * The daily dialog that a Halloween push opens.
     */
    public static HalloweenDialogFragment newInstance() {
        // Mask 14 sets bits 2, 4 and 8, so total and completed become 0 and key becomes "", while
        // from stays PUSH, giving a HalloweenDailyFragment.
        return Companion.newInstance(Companion, PUSH, 0, 0, "", 14);
    }

    /**
     * The dialog for fromWhat (see Companion.newInstance) with the stage's progress.
     */
    public static HalloweenDialogFragment create(String fromWhat, int completeCount, int totalCount) {
        // Mask 8 defaults only key to ""; for example, create("journey", 3, 5) yields a
        // HalloweenJourneyFragment with total 5 and completed 3.
        return Companion.newInstance(Companion, fromWhat, totalCount, completeCount, "", 8);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        // Bits of mask select the default value for from, total, completed and key
        public static HalloweenDialogFragment newInstance(Companion companion, String from, int total,
                int completed, String key, int mask) {
            if ((mask & 1) != 0) {
                from = PUSH;
            }
            if ((mask & 2) != 0) {
                total = 0;
            }
            if ((mask & 4) != 0) {
                completed = 0;
            }
            if ((mask & 8) != 0) {
                key = "";
            }
            Intrinsics.checkNotNullParameter(from, "from");
            Intrinsics.checkNotNullParameter(key, "key");
            HalloweenDialogFragment fragment;
            // "push" gives the daily dialog and "journey" the journey dialog; any other value,
            // including "completed" or "finished", gives the task dialog.
            if (Intrinsics.areEqual(from, PUSH)) {
                fragment = new HalloweenDailyFragment();
            } else if (Intrinsics.areEqual(from, JOURNEY)) {
                fragment = new HalloweenJourneyFragment();
            } else {
                fragment = new HalloweenTaskFragment();
            }
            // Back and outside touches do not close it; only the cancel or claim buttons, or an
            // ad closed with its reward, dismiss it.
            fragment.setCancelable(false);
            // HalloweenTaskFragment formats total and completed, and HalloweenJourneyFragment logs
            // key as themeName.
            Bundle bundle = new Bundle();
            bundle.putInt(TOTAL, total);
            bundle.putInt(COMPLETED, completed);
            bundle.putString(KEY, key);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
