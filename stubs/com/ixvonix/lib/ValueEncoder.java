// Stand-in for Firebase encoders' ValueEncoder (not served): writes a value as one plain value.
package com.ixvonix.lib;

import java.io.IOException;

public interface ValueEncoder<T> {
    void encode(T value, Object context) throws IOException;
}
