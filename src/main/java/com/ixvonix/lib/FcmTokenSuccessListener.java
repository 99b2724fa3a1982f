/*
 * Success callback that, given a TopicsSyncer, starts an immediate topic sync when
 * FirebaseMessaging auto-init is on, the syncer's store has a current topic, and no sync is
 * already running.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FcmTokenSuccessListener implements OnSuccessListener {
  @NonNull
  public FirebaseMessaging messaging;

  public FcmTokenSuccessListener(@NonNull FirebaseMessaging firebaseMessaging) {
    this.messaging = firebaseMessaging;
  }

  @Override // com.google.android.gms.tasks.OnSuccessListener
  public final void onSuccess(@NonNull Object obj) {
    FirebaseMessaging firebaseMessaging = this.messaging;
    TopicsSyncer syncer = (TopicsSyncer) obj;
    if (firebaseMessaging.isAutoInitEnabled() && syncer.store.getCurrentTopic() != null) {
      boolean running;
      synchronized (syncer) {
        // syncRunning is read under the syncer's own lock so the value set by other threads is
        // seen.
        running = syncer.syncRunning;
      }
      if (!running) {
        syncer.scheduleSync(0L);
      }
    }
  }
}
