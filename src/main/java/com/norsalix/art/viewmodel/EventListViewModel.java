/*
 * Gives the UI a paged event list wrapped in Resource and a way to reload it. The list is the
 * eventList LiveData from EventListSource, resolved through a lazy holder, and refreshEventList
 * acts on the same event list resource that the source reads from.
 */
package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import com.ixvonix.lib.EventListResource;
import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.Resource;
import com.norsalix.art.model.EventItem;

public final class EventListViewModel extends AndroidViewModel {
    /**
     * Holder whose value is the resource's eventList LiveData; getEventList casts it on each read.
     */
    private final LazyValue eventList$delegate = IoUtils.lazy(EventListSource.instance);

    public EventListViewModel(Application appContext) {
        super(appContext);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
    }

    private final LiveData<Resource<PagedList<EventItem>>> getEventList() {
        return (LiveData) this.eventList$delegate.getValue();
    }

    public final LiveData<Resource<PagedList<EventItem>>> getEventItemList() {
        return getEventList();
    }

    public final void refreshEventList() {
        PaintingTaskManager.Companion paintingTaskManager = PaintingTaskManager.Companion;
        // Refreshes the resource that backs the LiveData above, passing false and 1 as given.
        EventListResource.refresh(paintingTaskManager.getEventListResource(), false, 1);
    }
}
