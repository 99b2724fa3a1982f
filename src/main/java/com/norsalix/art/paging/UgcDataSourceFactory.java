/*
 * Creates UgcPageKeyedDataSource instances for a page number fixed at construction. Every source
 * it makes receives the same PageTracker, made once in the constructor, so any page state kept
 * there carries over from one created source to the next. The tracker's isLibrary is never set
 * here and stays false.
 */
package com.norsalix.art.paging;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.ixvonix.lib.Intrinsics;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Objects;

public final class UgcDataSourceFactory extends androidx.paging.DataSource.Factory<Integer, PaintingTaskBrief> {

    public static final Companion Companion = new Companion(null);
    private final int page;
    private final String LOG_TAG;
    private PaintingTaskDataSourceFactory.PageTracker tracker;

    public UgcDataSourceFactory(int page) {
        this.page = page;
        this.LOG_TAG = UgcDataSourceFactory.class.getSimpleName();
        tracker = new PaintingTaskDataSourceFactory.PageTracker();
    }

    @Override
    public androidx.paging.DataSource<Integer, PaintingTaskBrief> create() {
        Objects.requireNonNull(Companion);
        Intrinsics.e(tracker, "tracker");
        return new UgcPageKeyedDataSource(page, tracker);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
