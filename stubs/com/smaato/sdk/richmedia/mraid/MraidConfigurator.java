// Stand-in for Smaato's MraidConfigurator (com.smaato.sdk.richmedia.mraid): the Smaato SDK is not served here.
package com.smaato.sdk.richmedia.mraid;

public final class MraidConfigurator {
}
