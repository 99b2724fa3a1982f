// Stand-in for the Smaato SDK's MraidOrientationProperties (com.smaato.sdk.richmedia.mraid.dataprovider; the SDK
// is not served here): an MRAID ad's orientation wishes, whether the screen may turn and the orientation it forces
// ("portrait", "landscape" or "none").
package com.smaato.sdk.richmedia.mraid.dataprovider;

public final class MraidOrientationProperties {
    public final boolean allowOrientationChange;
    public final String forceOrientation;

    public MraidOrientationProperties(boolean allowOrientationChange, String forceOrientation) {
        this.allowOrientationChange = allowOrientationChange;
        this.forceOrientation = forceOrientation;
    }
}
