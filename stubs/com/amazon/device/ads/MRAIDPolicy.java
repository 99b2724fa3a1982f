// Stand-in for Amazon Publisher Services' MRAIDPolicy (com.amazon.device.ads): the APS SDK is not served here.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
