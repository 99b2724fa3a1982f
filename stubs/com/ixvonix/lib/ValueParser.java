// Stand-in for Lottie's ValueParser (not public in the served Lottie), under the name its renamed
// ShapeDataParser implements: reads one value from JSON, scaled.
package com.ixvonix.lib;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public interface ValueParser {
    Object parse(JsonReader reader, float scale) throws IOException;
}
