/*
 * Consumer that writes each received value into the shared parameter map under the key "gender",
 * replacing any earlier value; a non-String value fails the cast.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.Consumer;

import java.util.HashMap;

public final class GenderConsumer implements Consumer {
  public final HashMap params;

  public GenderConsumer(HashMap hashMap) {
    this.params = hashMap;
  }

  @Override // com.smaato.sdk.core.util.fi.Consumer
  public final void accept(Object obj) {
    this.params.put("gender", (String) obj);
  }
}
