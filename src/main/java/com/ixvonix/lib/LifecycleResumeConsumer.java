/*
 * Adapts a Consumer so that each Lifecycle.Observer passed to accept gets onResume with the held
 * AndroidXLifecycle.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.util.fi.Consumer;

import java.util.Objects;

public final class LifecycleResumeConsumer implements Consumer {

  public final AndroidXLifecycle lifecycle;

  public LifecycleResumeConsumer(AndroidXLifecycle lifecycle) {
    this.lifecycle = lifecycle;
  }

  @Override
  public final void accept(Object obj) {
    AndroidXLifecycle androidXLifecycle = lifecycle;

    Lifecycle.Observer observer = (Lifecycle.Observer) obj;
    // A null lifecycle throws here, before the observer is called.
    Objects.requireNonNull(androidXLifecycle);
    observer.onResume(androidXLifecycle);
  }
}
