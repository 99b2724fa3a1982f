/*
 * Producer whose invoke returns the LiveData of PaintingTaskManager's daily list resource. Its
 * stateless INSTANCE is what DailyListViewModel passes to IoUtils.lazy.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.Producer;

public final class DailyListProvider extends ArityLambda implements Producer {

    public static final DailyListProvider INSTANCE = new DailyListProvider();

    @Override
    public Object invoke() {
        return PaintingTaskManager.Companion.getDailyListResource().liveData;
    }

    public DailyListProvider() {
        super(0);
    }
}
