/*
 * A Paging DataSource.Factory that returns a new DailyPageKeyedDataSource each time create is
 * called, so after each invalidation paging starts from a source with no carried-over state.
 */
package com.norsalix.art.paging;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.norsalix.art.model.DailyItem;

import java.util.Objects;

public final class DailyDataSourceFactory extends androidx.paging.DataSource.Factory<Integer, DailyItem> {

    public static final Companion Companion = new Companion(null);
    private final String LOG_TAG;

    public DailyDataSourceFactory() {
        this.LOG_TAG = DailyDataSourceFactory.class.getSimpleName();
    }

    @Override
    public androidx.paging.DataSource<Integer, DailyItem> create() {
        Objects.requireNonNull(Companion);
        return new DailyPageKeyedDataSource();
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
