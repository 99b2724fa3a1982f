// Stand-in for the boolean encoder of Firebase encoders' JSON builder (not served): adds the boolean.
package com.ixvonix.lib;

import java.io.IOException;

public final class BooleanValueEncoder implements ValueEncoder<Boolean> {
    public static final BooleanValueEncoder INSTANCE = new BooleanValueEncoder();

    @Override
    public void encode(Boolean value, Object context) throws IOException {
        ((ValueEncoderContext) context).add(value.booleanValue());
    }
}
