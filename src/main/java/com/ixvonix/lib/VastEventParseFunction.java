/*
 * Parses a string into a VastEvent, and fails with an exception instead of returning null when
 * VastEvent.parse yields no event.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.vast.model.VastEvent;

public final class VastEventParseFunction implements CheckedFunction {

  public static final VastEventParseFunction INSTANCE = new VastEventParseFunction();

  @Override
  public final Object apply(Object o) {
    // The input must be a String; other types fail this cast.
    String stringValue = (String) o;
    return Objects.requireNonNull(VastEvent.parse(stringValue));
  }
}
