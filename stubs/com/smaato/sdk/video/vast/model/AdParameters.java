// Stand-in for Smaato's AdParameters (com.smaato.sdk.video.vast.model), a VAST creative's parameters: the Smaato
// SDK is not served here.
package com.smaato.sdk.video.vast.model;

public final class AdParameters {
}
