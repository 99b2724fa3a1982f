package com.ixvonix.lib;

import androidx.annotation.UiThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.norsalix.art.model.DailyItem;
import com.norsalix.art.paging.DailyDataSourceFactory;

/**
 * The daily cards of today, paged from the server (20 a page, from page 1), published through
 * liveData. Loading starts on construction.
 */
public final class DailyListResource {

    public static final PagedList.Config PAGE_CONFIG = new PagedList.Config.Builder()
            .setPageSize(20)
            .setInitialLoadSizeHint(20)
            .setEnablePlaceholders(false)
            .build();

    public final MutableLiveData<Resource<PagedList<DailyItem>>> liveData = new MutableLiveData<>();

    public final DailyDataSourceFactory dataSourceFactory = new DailyDataSourceFactory();

    public LiveData<PagedList<DailyItem>> pagedList;

    public DailyListResource() {
        refresh(true, true);
    }

    /**
     * Loads again unless a list is already loaded.
     */
    @UiThread
    public final void refresh() {
        refresh(true, false);
    }

    /**
     * Without force, nothing happens while a list is loaded; a failed or missing load is done
     * again. With showLoading the cards on screen are published as LOADING until the new pages
     * come. Calls made while a load runs are ignored.
     */
    @UiThread
    public final void refresh(boolean showLoading, boolean force) {
        Resource<PagedList<DailyItem>> current = liveData.getValue();
        if (current != null && current.isLoading()) {
            return;
        }
        if (!force && current != null && current.isSuccess()) {
            return;
        }
        if (pagedList == null) {
            liveData.setValue(new Resource<>(ResourceStatus2.LOADING, null, null));
            pagedList = new LivePagedListBuilder<>(dataSourceFactory, PAGE_CONFIG)
                    .setInitialLoadKey(1)
                    .build();
            // Observed for the life of the resource, without a lifecycle owner.
            pagedList.observeForever(new Observer<PagedList<DailyItem>>() {
                @Override
                public void onChanged(PagedList<DailyItem> list) {
                    liveData.setValue(new Resource<>(ResourceStatus2.SUCCESS, list, null));
                }
            });
            return;
        }
        PagedList<DailyItem> list = pagedList.getValue();
        if (showLoading) {
            liveData.setValue(new Resource<>(ResourceStatus2.LOADING, list, null));
        }
        if (list != null) {
            DataSource<?, DailyItem> dataSource = list.getDataSource();
            // The builder makes a new list from a new source once this one is invalid.
            dataSource.invalidate();
        }
    }

    /**
     * refresh with its Kotlin defaults: bit 1 of mask leaves showLoading at true, bit 2 leaves
     * force at false.
     */
    public static void refresh$default(DailyListResource resource, boolean showLoading, boolean force, int mask) {
        resource.refresh((mask & 1) != 0 ? true : showLoading, (mask & 2) != 0 ? false : force);
    }
}
