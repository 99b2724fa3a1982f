// Stand-in for Smaato's RichMediaVisibilityTrackerCreator (com.smaato.sdk.richmedia.ad.tracker): the Smaato SDK is
// not served here.
package com.smaato.sdk.richmedia.ad.tracker;

public final class RichMediaVisibilityTrackerCreator {
}
