/*
 * Zero-argument producer that takes the RankingService from RankingRepository's service holder and
 * returns its ranking list, serving as RankingViewModel's lazy initializer.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.Producer;
import com.ixvonix.lib.RankingRepository;
import com.ixvonix.lib.RankingService;

public final class RankingListDelegate extends ArityLambda implements Producer {
    public static final RankingListDelegate INSTANCE = new RankingListDelegate();

    public RankingListDelegate() {
        super(0);
    }

    @Override
    public Object invoke() {
        RankingRepository repository = RankingRepository.INSTANCE;
        return ((RankingService) RankingRepository.service$delegate.getValue()).rankingList;
    }
}
