/*
 * Shows a nine-day sign-in calendar as a dialog, records which day has been claimed, and hands out
 * daily coins, hints or a bonus through an OnActionListener. Progress is kept in the misc_prefs
 * SharedPreferences as a claimed-day count plus the yyyy-MM-dd date of the last claim.
 * updateClaimedDays reads both to paint the day views and choose which buttons show, and
 * claimTodayReward writes both before it refreshes. The double-reward button shows a rewarded hint
 * ad by one of two routes, picked by UnlockStateManager.isMaxMediation, and when the ad is not
 * ready a countdown timer polls for it behind a loading view.
 */
package com.norsalix.art.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.coloring.book.paint.by.number.christmas.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ixvonix.lib.AdConfigManager;
import com.ixvonix.lib.UnlockStateManager;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AdShowPolicy;
import com.ixvonix.lib.ParseUtils;
import com.ixvonix.lib.PrefsExtensions;
import com.ixvonix.lib.PrefsHelper;
import com.ixvonix.lib.EventTracker;
import com.ixvonix.lib.ToastHolder;
import com.norsalix.art.activity.HintsStoreBaseActivity;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import com.norsalix.art.view.LoadingView;
import com.norsalix.art.view.SignInDayView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class SignInDialogFragment extends BaseDialogFragment {

    /**
     * Equals the number of day views that getDayView maps (day 1 to 9); any count outside 1..9
     * maps to no view.
     */
    public static final int SIGN_IN_DAY_COUNT = 9;
    public static final Companion Companion = new Companion();

    private static final String EXTRA_FROM = "extra_from";
    private static final String LOG_TAG = SignInDialogFragment.class.getSimpleName();

    /**
     * Armed in the ad listeners' onAdFailed, right after the doubled daily reward is granted, and
     * consumed by the next onAdClosed, which then pays the extra ad reward once and clears the
     * flag.
     */
    private boolean shouldRewardByAd;
    private boolean pendingReward;

    /**
     * Receives every reward callback; it may be null, so every call site checks it first.
     */
    private OnActionListener onActionListener;
    /**
     * Replaced by each non-max makeRewardAd call that has to wait for an ad; onDestroyView cancels
     * only the instance stored last.
     */
    private CountDownTimer adTimer;

    /**
     * Polls for the max-route ad roughly every 700 ms for up to 7 s; one shared instance, so
     * calling start again restarts the countdown rather than adding a second timer.
     */
    private final CountDownTimer maxAdTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(7), TimeUnit.MILLISECONDS.toMillis(700)) {
        @Override
        public void onTick(long millisUntilFinished) {
            // If app go to background, do not show ad
            if (!isResumed()) {
                // Hides the loading view and stops polling, so an ad is never shown over a paused
                // screen.
                hideLoadingAndCancel();
                return;
            }

            AdConfigManager adConfigManager = AdConfigManager.INSTANCE;
            // isAdEnabled serves as the readiness test here; once it passes, the ad is shown and
            // the timer cancelled so later ticks cannot show it a second time.
            if (adConfigManager.isAdEnabled("hint")) {
                PrefsExtensions.showRewarded(adConfigManager, "hint", true, null, 4, null);

                AdShowPolicy.recordAdShown("ad_hint");
                EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_Hint_show", null, 2);

                hideLoadingAndCancel();
            }
        }

        @Override
        public void onFinish() {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            if (!isResumed()) {
                hideLoadingAndCancel();
                return;
            }

            AdConfigManager adManager = AdConfigManager.INSTANCE;

            // check if ready and show ad
            if (adManager.isAdEnabled("hint")) {
                PrefsExtensions.showRewarded(adManager, "hint", true, null, 4, null);
                AdShowPolicy.recordAdShown("ad_hint");
                EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_Hint_show", null, 2);
            } else {
                ToastHolder.INSTANCE.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
                ParseUtils.reportEvent("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate");
            }

            hideLoadingAndCancel();
        }

        // Always pairs hiding the loading view with cancelling this timer, so the spinner is never
        // left up once polling stops.
        private void hideLoadingAndCancel() {
            hideLoading();
            cancel();
        }
    };



    private AppCompatTextView tvTitle;
    private AppCompatTextView tvDuration;
    private AppCompatImageView ivClose;

    private AppCompatTextView tvGetItButton;
    private ConstraintLayout clDoubleRewardButton;

    private AppCompatTextView tvClaimedButton;

    private LoadingView loadingAdView;
    private ShimmerFrameLayout day5Container;

    private SignInDayView dayViewDay1;
    private SignInDayView dayViewDay2;
    private SignInDayView dayViewDay3;
    private SignInDayView dayViewDay4;
    private SignInDayView dayViewDay5;
    private SignInDayView dayViewDay6;
    private SignInDayView dayViewDay7;
    private SignInDayView dayViewDay8;
    private SignInDayView dayViewDay9;

    /**
     * Shows the calendar; from ("banner", "setting", ...) is kept for the events it logs.
     */
    public static void show(FragmentActivity activity, String from) {
        SignInDialogFragment fragment = new SignInDialogFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments bundle so getFrom can read it back, also after the fragment is
        // recreated from saved state.
        bundle.putString(EXTRA_FROM, from);
        fragment.setArguments(bundle);
        fragment.setOnActionListener(new SignInRewardListener(activity));
        fragment.show(activity.getSupportFragmentManager(), LOG_TAG);
    }

    public static final class Companion {
    }

    /**
     * Implemented by the caller; the on...Claimed methods carry the daily reward, the onAd...
     * methods carry the extra reward tied to the ad, and onBonusClaimed reports whether the bonus
     * day has been claimed.
     */
    public interface OnActionListener {
        void onCoinsClaimed(int coins);

        void onHintsClaimed(int hints);

        void onAdHintsClaimed(int hints);

        void onBonusClaimed(boolean claimed);

        void onAdCoinsClaimed(int coins);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setStyle; it sets the fullscreen flag on the host activity's window, not on
        // the dialog's own window.
        setSystemUiVisibility();
        // A dialog without a title, drawn with the transparent theme, so the layout supplies all
        // of the visible frame.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentTheme);
    }

    private void setSystemUiVisibility() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Inflated against the parent passed in by the framework.
        View view = inflater.inflate(R.layout.dialog_sign_in, parent);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                ParseUtils.applyWindowFlags(0, window, 1);
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both timers must be stopped when the view goes away; otherwise their ticks would keep
        // polling and could show an ad or touch loadingAdView after the dialog's view is gone.
        if (adTimer != null) {
            adTimer.cancel();
        }

        maxAdTimer.cancel();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle = view.findViewById(R.id.tv_title);

        // The month and day shown in the duration text come from the remote end-time string split
        // on "-": a three-part "a-b-c" gives month b and day c.
        String month;
        String day = "02";

        String endTime = FirebaseRemoteConfigManager.Companion.getInstance(getContext()).getHalloweenActivityEndTime();
        try {
            List<String> times = kotlin.text.StringsKt.split(endTime, new String[] {"-"}, false, 0);
            month = times.get(1);
            day = times.get(2);
        } catch (Exception ignored) {
            month = "11";
        }

        tvDuration = view.findViewById(R.id.tv_duration);
        tvDuration.setText(getString(R.string.sign_in_dialog_date, month, day));

        ivClose = view.findViewById(R.id.iv_close);
        // Dismissing with state loss avoids an exception when the click lands after
        // onSaveInstanceState.
        ivClose.setOnClickListener(v -> dismissAllowingStateLoss());

        tvGetItButton = view.findViewById(R.id.tv_get_it_btn);
        // The plain claim: pays the listed reward once, with no ad involved.
        tvGetItButton.setOnClickListener(v -> claimTodayReward(false, "get"));

        clDoubleRewardButton = view.findViewById(R.id.cl_double_reward_btn);
        clDoubleRewardButton.setOnClickListener(v -> {
            Context context = getActivity();
            if (context == null) {
                return;
            }

            // The next claimable day is always the stored count plus one; for example a count of 3
            // makes day 4 the target, and a count of 9 gives no view, so the click does nothing.
            int lastSignInDayCount = PrefsExtensions.unwrap(context.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                    .getInt("pref2020HalloweenLastSignInDayCount", 0);

            SignInDayView signInDayView = getDayView(lastSignInDayCount + 1);
            if (signInDayView == null) {
                return;
            }

            // The doubled amount goes into the ad path; for a day worth 20 coins, 40 is paid out
            // when the ad listener reports the reward.
            showRewardAd(signInDayView.getRewardCount() * 2, signInDayView.getRewardType());
        });

        tvClaimedButton = view.findViewById(R.id.tv_claimed_btn);

        loadingAdView = view.findViewById(R.id.loading_ad);

        day5Container = view.findViewById(R.id.day_5_container);

        dayViewDay1 = view.findViewById(R.id.day_1);
        dayViewDay2 = view.findViewById(R.id.day_2);
        dayViewDay3 = view.findViewById(R.id.day_3);
        dayViewDay4 = view.findViewById(R.id.day_4);
        dayViewDay5 = view.findViewById(R.id.day_5);
        dayViewDay6 = view.findViewById(R.id.day_6);
        dayViewDay7 = view.findViewById(R.id.day_7);
        dayViewDay8 = view.findViewById(R.id.day_8);
        dayViewDay9 = view.findViewById(R.id.day_9);

        // Each day view routes to the same handler, which decides from the view's own claimed,
        // today and type state what a tap means.
        dayViewDay1.setOnClickListener(v -> onDayViewClicked(dayViewDay1));
        dayViewDay2.setOnClickListener(v -> onDayViewClicked(dayViewDay2));
        dayViewDay3.setOnClickListener(v -> onDayViewClicked(dayViewDay3));
        dayViewDay4.setOnClickListener(v -> onDayViewClicked(dayViewDay4));
        dayViewDay5.setOnClickListener(v -> onDayViewClicked(dayViewDay5));
        dayViewDay6.setOnClickListener(v -> onDayViewClicked(dayViewDay6));
        dayViewDay7.setOnClickListener(v -> onDayViewClicked(dayViewDay7));
        dayViewDay8.setOnClickListener(v -> onDayViewClicked(dayViewDay8));
        dayViewDay9.setOnClickListener(v -> onDayViewClicked(dayViewDay9));

        // The calendar is drawn before the ad preload starts, so the buttons reflect stored
        // progress at once.
        updateClaimedDays();
        loadRewardAd();
    }

    /**
     * Clears only the stored claim date and keeps the count, so today reads as unclaimed again and
     * the next claim moves on to the following day; it always returns true. Below API 26 the write
     * goes through PrefsHelper, otherwise straight to the preferences with apply.
     */
    private static boolean resetClaimedString(@NonNull final FragmentActivity parentActivity, @NonNull SignInDialogFragment fragment, View view) {
        if (Build.VERSION.SDK_INT < 26) {
            PrefsHelper.putString("misc_prefs", "pref2020HalloweenLastSignInDayString", "");
        } else {
            SharedPreferences preferences = PrefsExtensions.unwrap(parentActivity.getApplicationContext()
                    .getSharedPreferences("misc_prefs", Context.MODE_PRIVATE));
            preferences.edit().putString("pref2020HalloweenLastSignInDayString", "").apply();
        }
        fragment.updateClaimedDays();
        return true;
    }

    /**
     * Rebuilds the calendar from storage: today is claimed when the stored date string equals
     * today's yyyy-MM-dd, and every day up to the stored count is marked claimed.
     */
    private void updateClaimedDays() {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        String today = null;

        try {
            // Locale.US keeps the digits and format stable whatever the device locale is, so the
            // string compares equal to the date stored by claimTodayReward.
            today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis());
        } catch (Exception ignored) {
        }

        int lastDayCount;
        boolean isSigned;

        // check if today is claimed or not
        String lastDayString = PrefsExtensions.unwrap(context.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                .getString("pref2020HalloweenLastSignInDayString", "");
        // A null date (format failure) counts as not signed, so the claim buttons stay visible;
        // claimTodayReward then refuses the claim because it also needs the date.
        isSigned = today != null && today.equals(lastDayString);

        lastDayCount = PrefsExtensions.unwrap(context.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                .getInt("pref2020HalloweenLastSignInDayCount", 0);

        if (!isSigned) {
            // Example: count 3 and not claimed today, so day 4 is highlighted as today; with count
            // 9 there is no day 10 view and nothing is highlighted, although both buttons still
            // show.
            int nextDay = lastDayCount + 1;

            SignInDayView nextSignDayView = getDayView(nextDay);
            if (nextSignDayView != null) {
                nextSignDayView.setAsToday();
            }

            tvGetItButton.setVisibility(View.VISIBLE);

            clDoubleRewardButton.setVisibility(View.VISIBLE);

            SignInDayView signInDayView = getDayView(nextDay);
            // The double button is disabled when the next day's reward type is 2, so the bonus day
            // can only be claimed through the plain button or a tap.
            clDoubleRewardButton.setEnabled(!(signInDayView != null && signInDayView.getRewardType() == 2));
            tvClaimedButton.setVisibility(View.INVISIBLE);
        }
        else {
            tvGetItButton.setVisibility(View.INVISIBLE);
            clDoubleRewardButton.setVisibility(View.INVISIBLE);
            tvClaimedButton.setVisibility(View.VISIBLE);
        }

        // Marks days 1 to count as claimed; with count 0 the loop body never runs.
        int lastDayView = lastDayCount + 1;
        for (int i=1; i<lastDayView; i++) {
            SignInDayView dayView = getDayView(i);
            if (dayView != null) {
                dayView.setClaimed();
            }
        }

        // Runs last so the shimmer check sees day 5's claimed state as it was just set.
        updateShimmer();
    }

    /**
     * Day 5 shimmers only while fewer than five days are claimed and day 5 itself is not claimed;
     * in every other case the shimmer is stopped.
     */
    private void updateShimmer() {
        if (isFirstFiveDays()) {
            if (!dayViewDay5.isClaimed()) {
                day5Container.startShimmer();
            } else {
                day5Container.stopShimmer();
            }
        } else {
            day5Container.stopShimmer();
        }
    }

    /**
     * Warms the hint ad on whichever route showRewardAd will use later, so the double button can
     * often show the ad without waiting.
     */
    private void loadRewardAd() {
        FragmentActivity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }

        UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
        String type = "hint";
        if (adDispatcher.isMaxMediation(type)) {
            AdConfigManager adConfigManager = AdConfigManager.INSTANCE;
            PrefsExtensions.loadRewarded(adConfigManager, parentActivity, type, false, false, 12, null);
        } else {
            // preload ads
            adDispatcher.preloadAds(parentActivity, type, HintsStoreBaseActivity.hintAdWrapperList);
        }
    }

    /**
     * Pays the reward of the day after the stored count, persists the new count and today's date,
     * and refreshes the calendar; isDoubleReward only changes the amount. The from argument is not
     * read here.
     */
    private void claimTodayReward(final boolean isDoubleReward, String from) {
        Context context = getActivity();
        if (context == null) {
            return;
        }

        int lastSignInDayCount = PrefsExtensions.unwrap(context.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                .getInt("pref2020HalloweenLastSignInDayCount", 0);

        String today = null;

        try {
            today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis());
        } catch (Exception ignored) {
        }

        // Without a date to store, no claim is made, so the count and the date can never fall out
        // of step.
        if (today == null) {
            return;
        }

        int currentSignInDay = lastSignInDayCount + 1;

        // Past day 9 there is no view, so nothing is paid or stored.
        SignInDayView signInDayView = getDayView(currentSignInDay);
        if (signInDayView == null) {
            return;
        }

        final int reward;
        if (isDoubleReward) {
            // Example: a day listing 20 gives 40 here when doubled, 20 otherwise.
            reward = signInDayView.getRewardCount() * 2;
        }
        else {
            reward = signInDayView.getRewardCount();
        }

        PrefsHelper prefsHelper = PrefsHelper.INSTANCE;
        // Type 0 pays coins, type 1 hints, type 2 the bonus; any other type leaves storage and the
        // UI unchanged.
        switch (signInDayView.getRewardType()) {
            case 0:
                if (onActionListener != null) {
                    onActionListener.onCoinsClaimed(reward);
                }

                signInDayView.setClaimed();

                // The count and date are written before updateClaimedDays, so the refresh reads
                // the new values and swaps the buttons for the claimed label.
                prefsHelper.putInt(context, "pref2020HalloweenLastSignInDayCount", currentSignInDay);
                prefsHelper.putString(context, "pref2020HalloweenLastSignInDayString", today);

                updateClaimedDays();

                // On the plain claim, the same amount is also passed to the ad-coins callback; a
                // doubled claim from the ad listener skips it here, because its onAdClosed does
                // that call itself.
                if (!isDoubleReward) {
                    if (onActionListener != null) {
                        onActionListener.onAdCoinsClaimed(reward);
                    }
                }

                // Coin and hint claims close the dialog; the bonus case below leaves it open.
                dismissAllowingStateLoss();

                break;
            case 1:
                if (onActionListener != null) {
                    onActionListener.onHintsClaimed(reward);
                }

                signInDayView.setClaimed();

                prefsHelper.putInt(context, "pref2020HalloweenLastSignInDayCount", currentSignInDay);
                prefsHelper.putString(context, "pref2020HalloweenLastSignInDayString", today);

                updateClaimedDays();

                if (!isDoubleReward) {
                    if (onActionListener != null) {
                        onActionListener.onAdHintsClaimed(reward);
                    }
                }

                dismissAllowingStateLoss();

                break;
            // No setClaimed call is needed here: updateClaimedDays marks every day up to the new
            // count, including this one.
            case 2:
                if (onActionListener != null) {
                    onActionListener.onBonusClaimed(true);
                }

                prefsHelper.putInt(context, "pref2020HalloweenLastSignInDayCount", currentSignInDay);
                prefsHelper.putString(context, "pref2020HalloweenLastSignInDayString", today);

                // An extra flag set only for the bonus day, alongside the count and date.
                prefsHelper.putBoolean(context, "pref2020HalloweenObtain", true);

                updateClaimedDays();

                break;
        }
    }

    /**
     * Maps a one-based day number to its view; 0, negatives and anything above 9 return null,
     * which every caller checks.
     */
    private SignInDayView getDayView(int day) {
        switch (day) {
            case 1:
                return dayViewDay1;
            case 2:
                return dayViewDay2;
            case 3:
                return dayViewDay3;
            case 4:
                return dayViewDay4;
            case 5:
                return dayViewDay5;
            case 6:
                return dayViewDay6;
            case 7:
                return dayViewDay7;
            case 8:
                return dayViewDay8;
            case 9:
                return dayViewDay9;
            default:
                return null;
        }
    }

    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

    public void setOnActionListener(@Nullable OnActionListener listener) {
        onActionListener = listener;
    }

    /**
     * A claimed bonus day reports true and any other claimed day shows a toast; an unclaimed day
     * is claimed only when it is today and the date was formatted, and otherwise the bonus day
     * reports false and the rest show a "not yet" toast naming the day.
     */
    private void onDayViewClicked(SignInDayView dayView) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        String today = null;

        try {
            today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis());
        } catch (Exception ignored) {
        }

        if (dayView.isClaimed()) {
            if (dayView.getRewardType() == 2) {
                if (onActionListener != null) {
                    onActionListener.onBonusClaimed(true);
                }
            }
            else {
                ToastHolder.INSTANCE.makeText(activity, R.string.sign_in_dialog_already_claimed, Toast.LENGTH_LONG).show();
            }
        }
        else {
            if (dayView.isToday() && today != null) {
                // A tap on today's view claims the single reward, the same as the plain button.
                claimTodayReward(false, "tab");
            }
            else {
                if (dayView.getRewardType() == 2) {
                    if (onActionListener != null) {
                        onActionListener.onBonusClaimed(false);
                    }
                }
                else {
                    // The message is formatted with the view's own day count, so it names the day
                    // that was tapped.
                    String tips = getString(R.string.sign_in_dialog_cannot_claimed_yet, dayView.getDayCount());
                    ToastHolder.INSTANCE.makeTextFromString(activity, tips, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Both routes receive the already doubled amount and pay it through the same claim logic; only
     * the ad SDK wiring differs.
     */
    private void showRewardAd(final int rewardCount, final int rewardType) {
        UnlockStateManager adDispatcher = UnlockStateManager.INSTANCE;
        String type = "hint";

        if (adDispatcher.isMaxMediation(type)) {
            makeMaxRewardAd(rewardCount, rewardType);
            return;
        }

        makeRewardAd(rewardCount, rewardType);
    }

    /**
     * Wrapper-list route: shows at once if a wrapper is ready, otherwise preloads and polls with
     * adTimer for up to 7 s behind the loading view.
     */
    private void makeRewardAd(int rewardCount, int rewardType) {
        final FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) {
            return;
        }

        // reward ad callback
        AdManager.AdListener adListener = new AdManager.AdListener() {
            // Only logs the load result; showing the ad is left to the readiness checks below.
            @Override
            public void onAdLoaded(@Nullable Object unifiedNativeAd) {
                EventTracker.Companion.logEvent("RV_Hint_Request", ParseUtils.bundleOf("result", "success", "adType", "admob"));
            }

            @Override
            public void onAdError(@Nullable String adError) {
                EventTracker.Companion.logEvent("RV_Hint_Request", ParseUtils.bundleOf("result", "fail", "adType", "admob"));
            }

            // Clears the spinner and preloads the next hint ad so a later request can be ready in
            // time; the extra reward is paid only if onAdFailed armed shouldRewardByAd first.
            @Override
            public void onAdClosed() {
                hideLoading();
                UnlockStateManager.INSTANCE.preloadAds(fragmentActivity, "hint", HintsStoreBaseActivity.hintAdWrapperList);

                if (shouldRewardByAd) {
                    // Clearing the flag here means a second close callback cannot pay the extra
                    // reward twice.
                    pendingReward = true;
                    shouldRewardByAd = false;

                    // reward
                    if (rewardType == 0) {
                        // Type 0 goes to the coins callback; any other type goes to the hints
                        // callback, since the double button is disabled for type 2.
                        if (onActionListener != null) {
                            onActionListener.onAdCoinsClaimed(rewardCount);
                        }
                    }
                    else {
                        if (onActionListener != null) {
                            onActionListener.onAdHintsClaimed(rewardCount);
                        }
                    }

                    ParseUtils.reportEvent("adType", "admob", EventTracker.Companion, "RV_Hint_Close_Rewarded");
                } else {
                    ParseUtils.reportEvent("adType", "admob", EventTracker.Companion, "RV_Hint_Close_No_Rewarded");
                }
            }

            @Override
            public void onAdFailed(int errorCode, @Nullable String adError) {
                // The flag is set before claimTodayReward, so the following onAdClosed pays the ad
                // reward; claimTodayReward itself persists the day and pays the doubled daily
                // amount.
                shouldRewardByAd = true;

                // time to reward
                claimTodayReward(true, "reward");
                ParseUtils.reportEvent("adType", "admob", EventTracker.Companion, "RV_Hint_Finish");
            }
        };

        // check if ready and show ad
        boolean isReady = UnlockStateManager.INSTANCE.hasReadyWrapper(fragmentActivity, HintsStoreBaseActivity.hintAdWrapperList);
        // When a wrapper is ready the ad is shown at once and no timer or loading view is used.
        if (isReady) {
            UnlockStateManager.INSTANCE.showAdByType(fragmentActivity, "hint", HintsStoreBaseActivity.hintAdWrapperList, adListener);
            EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_Hint_show", null, 2);
        }
        else {
            // preload ads
            UnlockStateManager.INSTANCE.preloadAds(fragmentActivity, "hint", HintsStoreBaseActivity.hintAdWrapperList);

            // Up to 7 s in steps of about 700 ms; the first tick runs immediately, so an ad that
            // becomes ready right away is shown without waiting.
            adTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(7), TimeUnit.MILLISECONDS.toMillis(700)) {
                @Override
                public void onTick(long millisUntilFinished) {
                    FragmentActivity activity = getActivity();
                    // Do not do any action when the target activity not exist
                    if (activity == null) {
                        return;
                    }

                    // If app go to background, do not show ad
                    if (!isResumed()) {
                        hideLoadingAndCancel();
                        return;
                    }

                    // check if ready and show ad
                    if (UnlockStateManager.INSTANCE.hasReadyWrapper(activity, HintsStoreBaseActivity.hintAdWrapperList)) {
                        // The listener built above is reused, so a late show still reaches the
                        // same reward logic.
                        UnlockStateManager.INSTANCE.showAdByType(activity, "hint", HintsStoreBaseActivity.hintAdWrapperList, adListener);

                        AdShowPolicy.recordAdShown("ad_hint");
                        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_Hint_show", null, 2);

                        hideLoadingAndCancel();
                    }
                }

                @Override
                public void onFinish() {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    if (!isResumed()) {
                        hideLoadingAndCancel();
                        return;
                    }

                    // check if ready and show ad
                    if (UnlockStateManager.INSTANCE.hasReadyWrapper(activity, HintsStoreBaseActivity.hintAdWrapperList)) {
                        UnlockStateManager.INSTANCE.showAdByType(activity, "hint", HintsStoreBaseActivity.hintAdWrapperList, adListener);
                        AdShowPolicy.recordAdShown("ad_hint");
                        EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_Hint_show", null, 2);
                    } else {
                        // After the full wait with still no ready wrapper, the user sees the
                        // failure toast and no reward is given.
                        ToastHolder.INSTANCE.makeText(activity, R.string.toast_message_reward_fail, Toast.LENGTH_SHORT).show();
                        ParseUtils.reportEvent("type", "Ad is not ready", EventTracker.Companion, "ErrorMessage_onCreate");
                    }

                    hideLoadingAndCancel();
                }

                private void hideLoadingAndCancel() {
                    hideLoading();
                    cancel();
                }
            };
            adTimer.start();

            // The loading view is shown after the timer starts; every exit path of the timer hides
            // it again.
            showLoading();
        }
    }

    /**
     * Max route: the listener is registered on AdConfigManager for "hint" before any show or load,
     * so its callbacks reach this fragment whether the ad shows now or after maxAdTimer finds it
     * ready.
     */
    private void makeMaxRewardAd(final int rewardCount, final int rewardType) {
        final FragmentActivity parentActivity = getActivity();
        if (parentActivity == null) {
            return;
        }

        // ad callback
        AdManager.AdListener adListener = new AdManager.AdListener() {
            @Override
            public void onAdClosed() {
                // Unlike the wrapper route, no preload or close event is issued here.
                hideLoading();

                if (shouldRewardByAd) {
                    pendingReward = true;
                    shouldRewardByAd = false;

                    // reward
                    if (rewardType == 0) {
                        if (onActionListener != null) {
                            onActionListener.onAdCoinsClaimed(rewardCount);
                        }
                    }
                    else {
                        if (onActionListener != null) {
                            onActionListener.onAdHintsClaimed(rewardCount);
                        }
                    }
                }
            }

            @Override
            public void onAdFailed(int errorCode, @Nullable String adError) {
                // Same order as the other route: arm the flag, then grant and persist the doubled
                // daily reward.
                shouldRewardByAd = true;

                // time to reward
                claimTodayReward(true, "reward");
            }
        };

        // check if ready and show ad
        AdConfigManager adConfigManager = AdConfigManager.INSTANCE;
        if (adConfigManager.isAdEnabled("hint")) {
            // The listener must be in place before showRewarded, or the reward callbacks of this
            // show would not reach this fragment.
            adConfigManager.setAdListener("hint", adListener);
            PrefsExtensions.showRewarded(adConfigManager, "hint", true, null, 4, null);

            AdShowPolicy.recordAdShown("ad_hint");

            EventTracker.Companion.logEventWithDefaults(EventTracker.Companion, "RewardVideo_Hint_show", null, 2);
        }
        else {
            // A load is started first; maxAdTimer then polls isAdEnabled and shows the ad once it
            // passes.
            PrefsExtensions.loadRewarded(adConfigManager, parentActivity, "hint", false, true, 4, null);
            adConfigManager.setAdListener("hint", adListener);

            maxAdTimer.start();

            showLoading();
        }
    }

    /**
     * True while the stored count is 0 to 4, meaning day 5 has not been reached; false when there
     * is no activity.
     */
    private boolean isFirstFiveDays() {
        Context context = getActivity();
        if (context == null) {
            return false;
        }

        return PrefsExtensions.unwrap(context.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE))
                .getInt("pref2020HalloweenLastSignInDayCount", 0) < 5;
    }

    /**
     * Covers the dialog while a timer waits for an ad; hidden again by hideLoading.
     */
    private void showLoading() {
        loadingAdView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingAdView.setVisibility(View.GONE);
    }

    /**
     * Returns the from value passed to show, or an empty string when there are no arguments or no
     * such key.
     */
    private String getFrom() {
        Bundle bundle = getArguments();
        return bundle != null ? bundle.getString(EXTRA_FROM, "") : "";
    }

    /**
     * Empty body; the views here are kept in fields set in onViewCreated.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
