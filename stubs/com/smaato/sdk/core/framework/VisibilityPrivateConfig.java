// Stand-in for Smaato's VisibilityPrivateConfig (com.smaato.sdk.core.framework), how much of an ad must show and
// for how long before it counts as seen: the Smaato SDK is not served here.
package com.smaato.sdk.core.framework;

public final class VisibilityPrivateConfig {
    private final double visibilityRatio;
    private final long visibilityTimeMillis;

    public VisibilityPrivateConfig(double visibilityRatio, long visibilityTimeMillis) {
        this.visibilityRatio = visibilityRatio;
        this.visibilityTimeMillis = visibilityTimeMillis;
    }

    public double getVisibilityRatio() {
        return visibilityRatio;
    }

    public long getVisibilityTimeMillis() {
        return visibilityTimeMillis;
    }
}
