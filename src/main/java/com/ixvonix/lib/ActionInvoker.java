/*
 * Callback that replays a stored task builder and retry settings: invoke casts its argument to
 * TaskHandler and passes the three stored values to handle, so any other argument type fails.
 */
package com.ixvonix.lib;

public final class ActionInvoker implements ActionDispatcher.Callback2 {
  public final TaskHandler.TaskBuilder action;
  public final boolean retry;
  public final int retryCount;

  public ActionInvoker(TaskHandler.TaskBuilder builder, boolean retry, int retryCount) {
    this.action = builder;
    this.retry = retry;
    this.retryCount = retryCount;
  }

  @Override
  public final void invoke(Object obj) {
    ((TaskHandler) obj).handle(action, retry, retryCount);
  }
}
