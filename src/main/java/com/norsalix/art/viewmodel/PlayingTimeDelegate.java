/*
 * Zero-argument producer returning the playingTime value of PlayingTimeRepository's tracker, used
 * by PlayingTimeViewModel as the lazy initializer for its playing time LiveData.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.PlayingTimeRepository;
import com.ixvonix.lib.Producer;

public final class PlayingTimeDelegate extends ArityLambda implements Producer {
    public static final PlayingTimeDelegate INSTANCE = new PlayingTimeDelegate();

    public PlayingTimeDelegate() {
        super(0);
    }

    @Override
    public Object invoke() {
        return PlayingTimeRepository.INSTANCE.getTracker().playingTime;
    }
}
