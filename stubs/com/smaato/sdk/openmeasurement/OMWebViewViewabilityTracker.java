// Stand-in for Smaato's OMWebViewViewabilityTracker (com.smaato.sdk.openmeasurement): the Smaato SDK is not served
// here.
package com.smaato.sdk.openmeasurement;

public final class OMWebViewViewabilityTracker {
}
