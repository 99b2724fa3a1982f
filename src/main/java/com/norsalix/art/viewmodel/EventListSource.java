/*
 * Zero-argument producer that returns the paged event list LiveData from the painting task
 * manager's event list resource.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.Producer;

public final class EventListSource extends ArityLambda implements Producer {
    public static final EventListSource instance = new EventListSource();

    public EventListSource() {
        super(0);
    }

    @Override
    public Object invoke() {
        PaintingTaskManager.Companion paintingTaskManager = PaintingTaskManager.Companion;
        return paintingTaskManager.getEventListResource().eventList;
    }
}
