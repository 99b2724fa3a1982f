// Stand-in for Smaato's VastTreeBuilder (com.smaato.sdk.video.vast.build), which builds a VAST tree with its
// parser and wrapper resolver: the Smaato SDK is not served here.
package com.smaato.sdk.video.vast.build;

import com.smaato.sdk.video.vast.parser.VastResponseParser;

public final class VastTreeBuilder {
    public final VastResponseParser parser;
    public final WrapperResolver wrapperResolver;

    public VastTreeBuilder(VastResponseParser parser, WrapperResolver wrapperResolver) {
        this.parser = parser;
        this.wrapperResolver = wrapperResolver;
    }
}
