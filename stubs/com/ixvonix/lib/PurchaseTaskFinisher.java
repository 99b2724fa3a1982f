// Stand-in for the last step of Firebase Remote Config's activate (not served): once the fetched
// config is stored as the active one, activate answers whether that worked.
package com.ixvonix.lib;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class PurchaseTaskFinisher implements Continuation<Object, Boolean> {
    public final PurchaseRepository repository;

    public PurchaseTaskFinisher(PurchaseRepository repository) {
        this.repository = repository;
    }

    @Override
    public Boolean then(Task<Object> task) {
        return task.isSuccessful();
    }
}
