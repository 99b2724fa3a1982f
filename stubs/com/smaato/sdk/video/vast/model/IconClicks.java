// Stand-in for Smaato's IconClicks (com.smaato.sdk.video.vast.model), the clicks of a VAST icon: the Smaato SDK
// is not served here.
package com.smaato.sdk.video.vast.model;

public final class IconClicks {
}
