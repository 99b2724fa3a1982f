// Stand-in for Amazon Publisher Services' AdError (com.amazon.device.ads): the APS SDK is not served here.
// The stand-in bid never fails, so none is made.
package com.amazon.device.ads;

public class AdError {
    AdError() {
    }
}
