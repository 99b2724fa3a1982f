// Stand-in for Ktor's HttpClientEngineCapability under a renamed name: the key of an engine capability.
package com.ixvonix.lib;

public interface CapabilityKey<T> {
}
