// Stand-in for Firebase encoders' ValueEncoderContext (not served): the sink a value encoder adds to.
package com.ixvonix.lib;

import java.io.IOException;

public interface ValueEncoderContext {
    ValueEncoderContext add(String value) throws IOException;

    ValueEncoderContext add(boolean value) throws IOException;
}
