package com.norsalix.art.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixvonix.lib.Intrinsics;
import com.ixvonix.lib.IoUtils;
import com.ixvonix.lib.LazyValue;
import com.ixvonix.lib.PlayingTimeRepository;

/**
 * Shows playing time from PlayingTimeRepository's tracker. appContext is only null-checked and
 * handed to AndroidViewModel, not stored in this class.
 */
public final class PlayingTimeViewModel extends AndroidViewModel {

    public PlayingTimeViewModel(Application appContext) {
        super(appContext);
        Intrinsics.e(appContext, "appContext");
    }

    /**
     * Read on the first getPlayingTime call, so the tracker is reached lazily rather than at
     * construction.
     */
    private final LazyValue playingTime$delegate = IoUtils.lazy(PlayingTimeDelegate.INSTANCE);

    private MutableLiveData<Integer> getPlayingTimeLiveData() {
        return (MutableLiveData)this.playingTime$delegate.getValue();
    }

    /**
     * Typed as LiveData, so callers get a read-only view while the MutableLiveData stays internal.
     */
    public final LiveData<Integer> getPlayingTime() {
        return getPlayingTimeLiveData();
    }

    // Only validates the date; the repository is referenced but not updated
    public final void setDate(String date) {
        Intrinsics.e(date, "date");
        PlayingTimeRepository repository = PlayingTimeRepository.INSTANCE;
        Intrinsics.e(date, "date");
    }

    // Only references the repository; no timer is started here
    public final void startTimer() {
        PlayingTimeRepository repository = PlayingTimeRepository.INSTANCE;
    }

    // Only references the repository; no timer is stopped here
    public final void stopTimer() {
        PlayingTimeRepository repository = PlayingTimeRepository.INSTANCE;
    }
}
