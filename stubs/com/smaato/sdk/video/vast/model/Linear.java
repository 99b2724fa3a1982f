// Stand-in for Smaato's Linear (com.smaato.sdk.video.vast.model), a VAST linear creative, with the builder that
// collects its parts: the Smaato SDK is not served here.
package com.smaato.sdk.video.vast.model;

import java.util.List;

public final class Linear {
    public static final class Builder {
        public AdParameters adParameters;
        public List<?> mediaFiles;

        public Builder setAdParameters(AdParameters adParameters) {
            this.adParameters = adParameters;
            return this;
        }

        public Builder setMediaFiles(List<?> mediaFiles) {
            this.mediaFiles = mediaFiles;
            return this;
        }
    }
}
