/*
 * Declares the attribute key "EngineCapabilities", under which a map from capability keys to their
 * values is stored.
 */
package com.ixvonix.lib;

import java.util.Map;

public final class EngineCapabilityKeys {
  public static final AttributeKey<Map<CapabilityKey<?>, Object>> CAPABILITIES;

  static {
    CAPABILITIES = new AttributeKey<>("EngineCapabilities");
    CollectionHelpers.setOf(DefaultCapability.INSTANCE);
  }
}
