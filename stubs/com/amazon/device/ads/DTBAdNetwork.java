// Stand-in for Amazon Publisher Services' DTBAdNetwork (com.amazon.device.ads), the mediation that asks for
// bids: the APS SDK is not served here.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
