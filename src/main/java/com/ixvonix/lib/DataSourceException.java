package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.io.IOException;

/** An I/O failure that records whether it can be retried, together with an error code. */
public class DataSourceException extends IOException {

  /** Whether the failure is retryable. */
  public final boolean retryable;

  /**
   * Creates an instance of a retryable exception.
   *
   * @param message The detail message for this exception.
   * @param cause The cause of this exception.
   * @return The retryable exception instance.
   */
  public static DataSourceException createRetryable(
      @Nullable String message, @Nullable Throwable cause) {
    // Both factories use error code 1, so only the retryable flag tells their exceptions apart.
    return new DataSourceException(message, cause, /* retryable= */ true, /* errorCode= */ 1);
  }


  /**
   * Creates an instance of a non-retryable exception.
   *
   * @param message The detail message for this exception.
   * @return The non retryable exception instance.
   */
  public static DataSourceException createNonRetryable(@Nullable String message) {
    return new DataSourceException(message, /* cause= */ null, /* retryable= */ false, /* errorCode= */ 1);
  }

  /**
   * Any error code and either flag are accepted as given. Message and cause may be null.
   */
  public DataSourceException(
      @Nullable String message, @Nullable Throwable cause, boolean retryable, int errorCode) {
    super(message, cause);
    this.retryable = retryable;
    this.errorCode = errorCode;
  }

  /** The error code for this exception. */
  public final int errorCode;
}
