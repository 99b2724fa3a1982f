/*
 * Contract for a DRM session that callers query for its state, scheme UUID, crypto object, last
 * error and secure-decoder need, attaching or detaching listeners per media period.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.UUID;

public interface DrmSession {

  public static class DrmSessionException extends IOException {
    /**
     * Integer error code kept alongside the wrapped cause.
     */
    public final int errorCode;

    public DrmSessionException(Throwable cause, int errorCode) {
      super(cause);
      this.errorCode = errorCode;
    }
  }

  void addListener(@Nullable MediaSourceEvents.MediaPeriodId mediaPeriodId);

  @Nullable
  DrmSessionException getError();

  @Nullable
  DrmCrypto getMediaCrypto();

  UUID getSchemeUuid();

  int getState();

  void removeListener(@Nullable MediaSourceEvents.MediaPeriodId mediaPeriodId);

  boolean requiresSecureDecoder();
}
