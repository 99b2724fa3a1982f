// Stand-in for PubMatic OpenWrap's banner sizes (POBAdSize), which the app reaches under this name: the
// PubMatic SDK is not served here.
package com.ixvonix.lib;

public final class PubMaticAdSizes {
    public static final PubMaticAdSizes BANNER = new PubMaticAdSizes(320, 50);

    public final int width;
    public final int height;

    public PubMaticAdSizes(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
