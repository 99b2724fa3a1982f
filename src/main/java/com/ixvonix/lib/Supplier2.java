package com.ixvonix.lib;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

/**
 * Callers may discard the result without an error-prone warning.
 */
public interface Supplier2<T> {
  /** Returns an instance of {@code <T>}. */
  @CanIgnoreReturnValue
  T get();
}
