// Stand-in for an ad SDK's measure callback type that NativeViewWrapper implements (not served).
package com.ixvonix.lib;

public interface MeasureCallback {
}
