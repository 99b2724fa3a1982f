/*
 * Zero-argument producer that returns a brief-list LiveData chosen by kind: 0, primaryTaskSource,
 * gives the local done list and 1, secondaryTaskSource, gives the local task list.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.PaintingTaskManager;
import com.ixvonix.lib.Producer;

public final class LocalTaskSource extends ArityLambda implements Producer {
    public static final LocalTaskSource primaryTaskSource = new LocalTaskSource(0);
    public static final LocalTaskSource secondaryTaskSource = new LocalTaskSource(1);
    public final int kind;

    public LocalTaskSource(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                // Kinds other than 0 and 1 end in a NullPointerException from throw null.
                throw null;
            }
            return PaintingTaskManager.Companion.getLocalTaskListResource().briefList;
        }
        return PaintingTaskManager.Companion.getLocalDoneTaskListResource().briefList;
    }
}
