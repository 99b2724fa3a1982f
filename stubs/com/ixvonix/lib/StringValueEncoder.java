// Stand-in for the string encoder of Firebase encoders' JSON builder (not served): adds the string.
package com.ixvonix.lib;

import java.io.IOException;

public final class StringValueEncoder implements ValueEncoder<String> {
    public static final StringValueEncoder INSTANCE = new StringValueEncoder();

    @Override
    public void encode(String value, Object context) throws IOException {
        ((ValueEncoderContext) context).add(value);
    }
}
