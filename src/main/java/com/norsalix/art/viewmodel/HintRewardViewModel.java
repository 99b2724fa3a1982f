/*
 * Holds the hint reward balance and an unlimited-hints flag as LiveData taken from
 * HintRewardRepository, and changes the balance only on the main thread. Additions and consumption
 * go through runOnMainThread, which runs the work at once on the main looper and posts it
 * otherwise, so setHintRewardCount is reached from the main thread. Each write stores
 * prefRewardHintCount in HighlightPatternPrefs, sets the resource's LiveData and then sends a
 * type_hint change notice. While the flag is true, consuming leaves the balance untouched; the
 * flag itself is changed through the repository.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.HintRewardRepository;
import com.ixvonix.lib.HintRewardResource;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.ResourceNotifier;

import java.util.Objects;

public final class HintRewardViewModel extends AndroidViewModel {
    private static final String LOG_TAG = "HintRewardViewModel";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final Application appContext;
    private final LazyValue _hintRewardCount$delegate = IoUtils.lazy(HintRewardSource.instance);
    /**
     * Captures the repository's LiveData reference at construction; this class never sets it.
     */
    private final LiveData<Boolean> grantUnlimitedHints;
    private final LiveData<Integer> hintRewardCount;

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {}

    }

    public HintRewardViewModel(Application appContext) {
        super(appContext);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
        this.hintRewardCount = get_hintRewardCount();
        HintRewardRepository hintRewardRepository = HintRewardRepository.INSTANCE;
        this.grantUnlimitedHints = HintRewardRepository.grantUnlimitedHints;
    }

    private final MutableLiveData<Integer> get_hintRewardCount() {
        return (MutableLiveData) this._hintRewardCount$delegate.getValue();
    }

    private void runOnMainThread(Runnable action) {
        // On the main thread the action runs synchronously, so a read right after
        // addHintRewardCount sees the new value; from any other thread the work runs later and an
        // immediate read may still show the old balance.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            // A new Handler on the main looper per call; posted actions run in posting order on
            // that thread.
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    /**
     * No enable gate here, and the pref is written every time. Must be called on the main
     * thread; the new value is set at once, so the next read sees it.
     */
    private final void setHintRewardCount(int count) {
        HintRewardRepository hintRewardRepository = HintRewardRepository.INSTANCE;
        // A negative total is neither stored nor set, but the type_hint notice below is still
        // sent.
        if (count >= 0) {
            HintRewardResource hintRewardResource = HintRewardRepository.getHintRewardResource();
            Objects.requireNonNull(hintRewardResource);
            HighlightPatternPrefs.INSTANCE.putInt("prefRewardHintCount", count);
            hintRewardResource.countData.setValue(Integer.valueOf(count));
        }
        ResourceNotifier resourceNotifier = ResourceNotifier.INSTANCE;
        Context applicationContext = this.appContext.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "appContext.applicationContext");
        resourceNotifier.notifyResourceChanged(applicationContext, "type_hint");
    }

    public final void addHintRewardCount(int count) {
        // The read and the write sit in one main-thread task, so adds from background threads
        // apply one after another: balance 2 and two add(3) calls give 5, then 8.
        runOnMainThread(() -> {
            Integer num = (Integer) this.hintRewardCount.getValue();
            if (num == null) {
                num = Integer.valueOf(0);
            }
            setHintRewardCount(num.intValue() + count);
        });
    }

    public final void consumeReward() {
        // Consumption is marshalled the same way as additions, so it also sees every earlier
        // posted change.
        runOnMainThread(this::consumeRewardOnMainThread);
    }

    private void consumeRewardOnMainThread() {
        // An unset flag counts as false, so consumption goes ahead.
        Boolean bool = (Boolean) this.grantUnlimitedHints.getValue();
        if (bool == null) {
            bool = Boolean.FALSE;
        }
        if (!bool.booleanValue()) {
            Integer num = (Integer) this.hintRewardCount.getValue();
            if (num == null) {
                num = Integer.valueOf(0);
            }
            int hintRewardBalance = num.intValue();
            // Takes exactly one hint and stops at zero: balance 1 becomes 0, while balance 0
            // writes and notifies nothing.
            if (hintRewardBalance > 0) {
                setHintRewardCount(hintRewardBalance - 1);
            }
        }
    }

    public final LiveData<Boolean> getGrantUnlimitedHints() {
        return this.grantUnlimitedHints;
    }

    public final LiveData<Integer> getHintRewardCount() {
        return this.hintRewardCount;
    }

    public final void setGrantUnlimitedHints(boolean enable) {
        HintRewardRepository hintRewardRepository = HintRewardRepository.INSTANCE;
        // Delegates to the repository with the Application; the LiveData exposed by
        // getGrantUnlimitedHints is the repository's, so this class writes nothing itself.
        HintRewardRepository.setGrantUnlimitedHints(this.appContext, enable);
    }
}
