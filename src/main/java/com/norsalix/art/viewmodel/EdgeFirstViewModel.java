/*
 * Exposes an edge-first balance as LiveData with add, spend and has-enough operations, following
 * the same pattern as the diamond view model but with no change notice. The LiveData comes from
 * EdgeFirstSource through a lazy holder, and writes go through setEdgeFirstCount, which stores
 * prefEdgeFirstCount and sets the resource's countData. Every operation, and the setter itself,
 * first asks enable(), which returns false, so as written no balance changes and both boolean
 * methods return false.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.EdgeFirstRepository;
import com.ixvonix.lib.EdgeFirstResource;
import com.ixvonix.lib.HighlightPatternPrefs;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;

import java.util.Objects;

public final class EdgeFirstViewModel extends AndroidViewModel {

    private static final String LOG_TAG = "EdgeFirstViewModel";
    public static final Companion Companion = new Companion(null);
    private final Application appContext;
    private final LazyValue _edgeFirstCount$delegate = IoUtils.lazy(EdgeFirstSource.instance);
    private final LiveData<Integer> edgeFirstCount;

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {}

    }

    public EdgeFirstViewModel(Application appContext) {
        super(appContext);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        this.appContext = appContext;
        // Resolved once after the field initialisers have created the lazy holder, so
        // getEdgeFirstCount and all balance reads share this LiveData.
        this.edgeFirstCount = get_edgeFirstCount();
    }

    /**
     * Constant false; every public operation and setEdgeFirstCount return early on it.
     */
    private final boolean enable() {
        return false;
    }

    private final MutableLiveData<Integer> get_edgeFirstCount() {
        return (MutableLiveData) this._edgeFirstCount$delegate.getValue();
    }

    private final void setEdgeFirstCount(int count) {
        if (!enable()) {
            return;
        }
        EdgeFirstRepository edgeFirstRepository = EdgeFirstRepository.INSTANCE;
        // Negative totals are dropped here; unlike the diamond setter, nothing is sent after the
        // store.
        if (count >= 0) {
            EdgeFirstResource edgeFirstResource = (EdgeFirstResource) EdgeFirstRepository.resource.getValue();
            Objects.requireNonNull(edgeFirstResource);
            HighlightPatternPrefs highlightPatternPrefs = HighlightPatternPrefs.INSTANCE;
            // Default here is 3, so with no pref saved a count of 3 skips the write and the pref
            // remains unset.
            if (highlightPatternPrefs.getInt("prefEdgeFirstCount", 3) != count) {
                highlightPatternPrefs.putInt("prefEdgeFirstCount", count);
            }
            // Set on every non-negative count, whether or not the pref changed; setValue must be
            // called on the main thread.
            edgeFirstResource.countData.setValue(Integer.valueOf(count));
        }
    }

    public final void addEdgeFirstCount(int count) {
        if (!enable()) {
            return;
        }
        Integer num = (Integer) this.edgeFirstCount.getValue();
        // A missing value reads as zero before the addition.
        if (num == null) {
            num = Integer.valueOf(0);
        }
        setEdgeFirstCount(num.intValue() + count);
    }

    public final boolean consumeEdgeFirst(int count) {
        if (!enable()) {
            return false;
        }
        Integer num = (Integer) this.edgeFirstCount.getValue();
        if (num == null) {
            num = Integer.valueOf(0);
        }
        int edgeFirstBalance = num.intValue();
        // Example: balance 5 and count 2 store 3 and return true; count 6 stores nothing and
        // returns false.
        if (edgeFirstBalance >= count) {
            setEdgeFirstCount(edgeFirstBalance - count);
            return true;
        }
        return false;
    }

    public final LiveData<Integer> getEdgeFirstCount() {
        return this.edgeFirstCount;
    }

    public final boolean hasEnoughEdgeFirst(int count) {
        if (!enable()) {
            return false;
        }
        Integer num = (Integer) this.edgeFirstCount.getValue();
        if (num == null) {
            num = Integer.valueOf(0);
        }
        // Compares only; same null-as-zero rule, no write.
        return num.intValue() >= count;
    }
}
