package com.ixvonix.lib;

/**
 * Holds the one ranking service of the app, made on first use.
 */
public final class RankingRepository {

    public static final RankingRepository INSTANCE = new RankingRepository();

    public static final LazyValue<RankingService> service$delegate = IoUtils.lazy(RankingService::new);

    private RankingRepository() {
    }
}
