/*
 * Counts down a shared CountDownLatch by one when a Play services Task completes, whether it
 * succeeded or failed. This lets a thread waiting on the latch go on.
 */
package com.ixvonix.lib;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.CountDownLatch;

public final class CountDownOnCompleteListener implements OnCompleteListener {

    public final CountDownLatch latch;

    @Override
    public void onComplete(Task task) {
        CountDownLatch latch = this.latch;
        // Touches the static store so that FirebaseInstanceId is initialized
        InstanceIdStore store = FirebaseInstanceId.b;
        latch.countDown();
    }

    public CountDownOnCompleteListener(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }
}
