// Stand-in for the fallback encoder of Firebase encoders' JSON builder (not served): a type with no
// registered encoder can't be encoded.
package com.ixvonix.lib;

import java.io.IOException;

public final class DefaultFallbackEncoder implements ObjectEncoder<Object> {
    public static final DefaultFallbackEncoder INSTANCE = new DefaultFallbackEncoder();

    @Override
    public void encode(Object value, Object context) throws IOException {
        throw new IOException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
