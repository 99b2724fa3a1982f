/*
 * Holds URL parameters as a map from names to value lists in the base class, plus the encoding
 * mode to apply to them. toString prints "Parameters " followed by the entries.
 */
package com.ixvonix.lib;

import java.util.List;
import java.util.Map;

public final class UrlEncodedParameters extends StringValuesImpl implements UrlParameters {
    public final EncodingMode urlEncodingOption;

    public UrlEncodedParameters(Map<String, ? extends List<String>> map, EncodingMode encodingMode) {
        super(true, map);

        Intrinsics.checkNotNullParameter(map, "values");
        Intrinsics.checkNotNullParameter(encodingMode, "urlEncodingOption");

        this.urlEncodingOption = encodingMode;
    }

    @Override
    public EncodingMode getUrlEncodingOption() {
        return this.urlEncodingOption;
    }

    @Override
    public String toString() {
        return Intrinsics.stringPlus("Parameters ", entries());
    }
}
