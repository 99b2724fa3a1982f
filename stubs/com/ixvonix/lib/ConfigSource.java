// Stand-in for the configuration source that ConfigHolder wraps (its library is unknown).
package com.ixvonix.lib;

public interface ConfigSource {
}
