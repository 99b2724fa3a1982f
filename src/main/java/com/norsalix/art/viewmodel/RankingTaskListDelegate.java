/*
 * Zero-argument producer returning resultLiveData from PaintingTaskManager's ranking resource,
 * which RankingViewModel exposes as its ranking task list.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.Producer;

public final class RankingTaskListDelegate extends ArityLambda implements Producer {
    public static final RankingTaskListDelegate INSTANCE = new RankingTaskListDelegate();

    public RankingTaskListDelegate() {
        super(0);
    }

    @Override
    public Object invoke() {
        return PaintingTaskManager.rankingResource.resultLiveData;
    }
}
