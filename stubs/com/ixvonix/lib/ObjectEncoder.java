// Stand-in for Firebase encoders' ObjectEncoder (not served): writes a value to an encoder context.
package com.ixvonix.lib;

import java.io.IOException;

public interface ObjectEncoder<T> {
    void encode(T value, Object context) throws IOException;
}
