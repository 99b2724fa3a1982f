// Stand-in for Smaato's StaticResource (com.smaato.sdk.video.vast.model), a VAST static resource: the Smaato SDK
// is not served here.
package com.smaato.sdk.video.vast.model;

public final class StaticResource {
}
