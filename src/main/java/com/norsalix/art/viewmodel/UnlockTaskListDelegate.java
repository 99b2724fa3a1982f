package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.ExecuteStateRepository;
import com.ixvonix.lib.Producer;

/**
 * Zero-argument producer returning the unlock DAO's live list, used as UnlockTaskViewModel's
 * lazy unlock list.
 */
public final class UnlockTaskListDelegate extends ArityLambda implements Producer {
    public static final UnlockTaskListDelegate INSTANCE = new UnlockTaskListDelegate();

    public UnlockTaskListDelegate() {
        super(0);
    }

    @Override
    public Object invoke() {
        ExecuteStateRepository repository = ExecuteStateRepository.INSTANCE;
        return com.norsalix.art.database.PaintingDataBase.Companion.getInstance().unlockTaskInfoDao().getAllLiveData();
    }
}
