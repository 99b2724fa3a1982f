package com.ixvonix.lib;

import androidx.annotation.UiThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.norsalix.art.model.EventItem;
import com.norsalix.art.paging.EventDataSourceFactory;

/**
 * The event cards, all in one request, published through eventList as a paged list. Loading starts
 * on construction.
 */
public final class EventListResource {

    public static final PagedList.Config PAGE_CONFIG = new PagedList.Config.Builder()
            .setPageSize(20)
            .setInitialLoadSizeHint(20)
            .setEnablePlaceholders(false)
            .build();

    public final MutableLiveData<Resource<PagedList<EventItem>>> eventList = new MutableLiveData<>();

    public final EventDataSourceFactory dataSourceFactory = new EventDataSourceFactory();

    public LiveData<PagedList<EventItem>> pagedList;

    public EventListResource() {
        refresh(true);
    }

    /**
     * Requests the list again. With showLoading the cards on screen are published as LOADING
     * until the new ones come. Calls made while a load runs are ignored.
     */
    @UiThread
    public final void refresh(boolean showLoading) {
        Resource<PagedList<EventItem>> current = eventList.getValue();
        if (current != null && current.isLoading()) {
            return;
        }
        if (pagedList == null) {
            eventList.setValue(new Resource<>(ResourceStatus2.LOADING, null, null));
            pagedList = new LivePagedListBuilder<>(dataSourceFactory, PAGE_CONFIG)
                    .setInitialLoadKey(1)
                    .build();
            pagedList.observeForever(new Observer<PagedList<EventItem>>() {
                @Override
                public void onChanged(PagedList<EventItem> list) {
                    eventList.setValue(new Resource<>(ResourceStatus2.SUCCESS, list, null));
                }
            });
            return;
        }
        PagedList<EventItem> list = pagedList.getValue();
        if (showLoading) {
            eventList.setValue(new Resource<>(ResourceStatus2.LOADING, list, null));
        }
        if (list != null) {
            list.getDataSource().invalidate();
        }
    }

    /**
     * refresh with its Kotlin default: bit 1 of mask leaves showLoading at true.
     */
    public static void refresh(EventListResource resource, boolean showLoading, int mask) {
        resource.refresh((mask & 1) != 0 ? true : showLoading);
    }
}
