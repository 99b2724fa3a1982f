/*
 * Zero-argument producer that calls the hint reward repository's ensureLoaded and then returns the
 * count LiveData of its hint reward resource.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.HintRewardRepository;
import com.ixvonix.lib.Producer;

public final class HintRewardSource extends ArityLambda implements Producer {
    public static final HintRewardSource instance = new HintRewardSource();

    public HintRewardSource() {
        super(0);
    }

    @Override
    public Object invoke() {
        HintRewardRepository hintRewardRepository = HintRewardRepository.INSTANCE;
        // Runs before the resource is read, so the loading step always comes first on each invoke.
        HintRewardRepository.ensureLoaded();
        return HintRewardRepository.getHintRewardResource().countData;
    }
}
