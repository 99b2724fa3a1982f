/*
 * Creates PaintingTaskPageKeyedDataSource instances for one list key with fixed filter flags.
 * Every source it creates receives the same PageTracker. The factory moves that tracker forward
 * with fetchNextPage and resets it to page 1 with invalidate, so the page a new source sees
 * depends on those calls made before create.
 */
package com.norsalix.art.paging;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Objects;

public final class PaintingTaskDataSourceFactory extends androidx.paging.DataSource.Factory<Integer, PaintingTaskBrief> {

    public static final Companion Companion = new Companion(null);
    private static final String LOG_TAG = "PaintingTaskDataSourceFactory";
    private final String listKey;
    private final boolean filterCompleteTasks;
    private final boolean filterGiftItem;
    private final boolean isLibrary;
    private PageTracker tracker;


    /**
     * A mutable holder that the factory shares by reference with the sources it creates, with
     * currentPage starting at 1.
     */
    public final static class PageTracker {

        public int currentPage = 1;
        public boolean isLibrary;
    }

    public PaintingTaskDataSourceFactory(String listKey, boolean filterCompleteTasks, boolean filterGiftItem, boolean isLibrary, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 8 of mask selects the default for isLibrary, which gives false.
        this(listKey, filterCompleteTasks, filterGiftItem, (mask & 8) != 0 ? false : isLibrary);
    }

    public PaintingTaskDataSourceFactory(String listKey, boolean filterCompleteTasks, boolean filterGiftItem, boolean isLibrary) {
        Intrinsics.e(listKey, "listKey");
        this.listKey = listKey;
        this.filterCompleteTasks = filterCompleteTasks;
        this.filterGiftItem = filterGiftItem;
        this.isLibrary = isLibrary;
        tracker = new PageTracker();
    }

    @Override
    public androidx.paging.DataSource<Integer, PaintingTaskBrief> create() {
        // isLibrary is copied onto the shared tracker on every create, before the source receives
        // the tracker.
        tracker.isLibrary = isLibrary;
        Intrinsics.k("PaintingTaskDataSourceFactory create currentPage ", tracker.currentPage);
        Objects.requireNonNull(Companion);
        Intrinsics.e(listKey, "listKey");
        Intrinsics.e(tracker, "pageTracker");
        return new PaintingTaskPageKeyedDataSource(listKey, filterCompleteTasks, filterGiftItem, tracker);
    }

    public final void fetchNextPage() {
        // For example, after two calls currentPage is 3, and the next source created sees page 3.
        tracker.currentPage += 1;
    }

    public final void invalidate() {
        tracker.currentPage = 1;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
