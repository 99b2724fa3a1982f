/*
 * A writer whose add methods accept a nullable string or a boolean and return a writer, so that
 * calls can be chained.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface ChainableWriter {

  @NonNull
  ChainableWriter add(@Nullable final String value) throws IOException;

  @NonNull
  ChainableWriter add(final boolean value) throws IOException;
}
