// Stand-in for Amazon Publisher Services' DTBAdResponse (com.amazon.device.ads), a bid response: the APS SDK
// is not served here. The app only hands it on to MAX.
package com.amazon.device.ads;

public class DTBAdResponse {
    DTBAdResponse() {
    }
}
