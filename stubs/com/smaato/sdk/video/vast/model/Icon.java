// Stand-in for Smaato's Icon (com.smaato.sdk.video.vast.model), a VAST icon, with the builder that collects its
// parts: the Smaato SDK is not served here.
package com.smaato.sdk.video.vast.model;

public final class Icon {
    public static final class Builder {
        public IconClicks iconClicks;

        public Builder setIconClicks(IconClicks iconClicks) {
            this.iconClicks = iconClicks;
            return this;
        }
    }
}
