// Stand-in for Smaato's WrapperResolver (com.smaato.sdk.video.vast.build): the Smaato SDK is not served here.
package com.smaato.sdk.video.vast.build;

public final class WrapperResolver {
}
