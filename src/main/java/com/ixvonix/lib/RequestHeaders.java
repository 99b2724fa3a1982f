/*
 * Header map built on the shared string-values implementation; toString prints "Headers " followed
 * by its entries.
 */
package com.ixvonix.lib;

import java.util.List;
import java.util.Map;

public final class RequestHeaders extends StringValuesImpl implements HeaderValues {
  public RequestHeaders(Map<String, ? extends List<String>> values) {
    super(true, values);
    Intrinsics.checkNotNullParameter(values, "values");
  }

  public String toString() {
    return Intrinsics.stringPlus("Headers ", entries());
  }
}
