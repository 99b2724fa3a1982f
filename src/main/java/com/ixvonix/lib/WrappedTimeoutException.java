/*
 * Socket timeout exception that carries an arbitrary cause, exposed through getCause; the message
 * must be non-null, though that check runs after the superclass constructor.
 */
package com.ixvonix.lib;

import java.net.SocketTimeoutException;

public final class WrappedTimeoutException extends SocketTimeoutException {
  public final Throwable cause;

  public WrappedTimeoutException(String message, Throwable cause) {
    super(message);
    Intrinsics.checkNotNullParameter(message, "message");
    this.cause = cause;
  }

  @Override // java.lang.Throwable
  public Throwable getCause() {
    return this.cause;
  }
}
