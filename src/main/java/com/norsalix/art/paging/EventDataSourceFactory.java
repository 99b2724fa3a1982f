/*
 * A Paging DataSource.Factory whose create returns a new EventPageKeyedDataSource on each call,
 * with no state shared between the sources it makes.
 */
package com.norsalix.art.paging;

import com.ixvonix.lib.DefaultConstructorMarker;
import com.norsalix.art.model.EventItem;

import java.util.Objects;

public final class EventDataSourceFactory extends androidx.paging.DataSource.Factory<Integer, EventItem> {

    public static final Companion Companion = new Companion(null);
    private final String LOG_TAG = EventDataSourceFactory.class.getSimpleName();

    @Override
    public androidx.paging.DataSource<Integer, EventItem> create() {
        Objects.requireNonNull(Companion);
        return new EventPageKeyedDataSource();
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
