/*
 * Exposes a diamond balance as LiveData and offers add, spend and has-enough operations on it. The
 * LiveData comes from DiamondCountSource through a lazy holder, so reads and writes act on the
 * repository resource's countData. Every write goes through setDiamondCount, which stores the
 * value under prefDiamondCount in HighlightPatternPrefs, sets it on countData and then sends a
 * type_diamond change notice. Each of these operations first asks enable(), which returns false,
 * so as the code stands they return early: add does nothing, and consume and the check report
 * false.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.DiamondRepository;
import com.ixvonix.lib.DiamondResource;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.PaintingConstants;
import com.ixvonix.lib.ResourceNotifier;

import java.util.Objects;

public final class DiamondViewModel extends AndroidViewModel {

    private static final String LOG_TAG = "DiamondViewModel";
    public static final Companion Companion = new Companion(null);
    private final Application appContext;
    /**
     * Holder whose value is the LiveData produced by DiamondCountSource; it is read through
     * get_DiamondCount.
     */
    private final LazyValue _DiamondCount$delegate = IoUtils.lazy(DiamondCountSource.instance);
    private final LiveData<Integer> diamondCount;

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {}

    }

    public DiamondViewModel(Application appContext) {
        super(appContext);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
        // Field initialisers run before this body, so the lazy holder already exists when it is
        // resolved here; the same LiveData then serves getDiamondCount and every balance read.
        this.diamondCount = get_DiamondCount();
    }

    /**
     * Gate asked by every operation, including setDiamondCount; its result is the constant false.
     */
    private final boolean enable() {
        int constant = PaintingConstants.value;
        Intrinsics.checkNotNullExpressionValue(Boolean.FALSE, "iabDiamond");
        return false;
    }

    private final MutableLiveData<Integer> get_DiamondCount() {
        return (MutableLiveData) this._DiamondCount$delegate.getValue();
    }

    private final void setDiamondCount(int count) {
        if (!enable()) {
            return;
        }
        DiamondRepository diamondRepository = DiamondRepository.INSTANCE;
        // A negative total is neither stored nor set on the LiveData, but the change notice below
        // is still sent.
        if (count >= 0) {
            DiamondResource diamondResource = DiamondRepository.getDiamondResource();
            Objects.requireNonNull(diamondResource);
            HighlightPatternPrefs highlightPatternPrefs = HighlightPatternPrefs.INSTANCE;
            // The stored value is compared against a default of 10, so with no pref saved and a
            // count of 10 nothing is written and the pref stays unset.
            if (highlightPatternPrefs.getInt("prefDiamondCount", 10) != count) {
                highlightPatternPrefs.putInt("prefDiamondCount", count);
            }
            // The LiveData is set even when the pref write was skipped; LiveData.setValue has to
            // run on the main thread.
            diamondResource.countData.setValue(Integer.valueOf(count));
        }
        ResourceNotifier resourceNotifier = ResourceNotifier.INSTANCE;
        Context applicationContext = this.appContext.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "appContext.applicationContext");
        resourceNotifier.notifyResourceChanged(applicationContext, "type_diamond");
    }

    public final void addDiamondCount(int count) {
        if (!enable()) {
            return;
        }
        Integer num = (Integer) this.diamondCount.getValue();
        // An empty LiveData counts as a balance of zero, so on a fresh resource add(5) would ask
        // for a total of 5.
        if (num == null) {
            num = Integer.valueOf(0);
        }
        setDiamondCount(num.intValue() + count);
    }

    public final boolean consumeDiamond(int count) {
        if (!enable()) {
            return false;
        }
        Integer num = (Integer) this.diamondCount.getValue();
        if (num == null) {
            num = Integer.valueOf(0);
        }
        int diamondCount = num.intValue();
        // Worked case: balance 7 and count 3 store 4 and return true; count 8 leaves 7 untouched
        // and returns false.
        if (diamondCount >= count) {
            setDiamondCount(diamondCount - count);
            return true;
        }
        return false;
    }

    public final LiveData<Integer> getDiamondCount() {
        return this.diamondCount;
    }

    public final boolean hasEnoughDiamond(int count) {
        if (!enable()) {
            return false;
        }
        Integer num = (Integer) this.diamondCount.getValue();
        if (num == null) {
            num = Integer.valueOf(0);
        }
        // Applies the same null-as-zero rule as consumeDiamond but only compares and never writes.
        return num.intValue() >= count;
    }
}
