// Stand-in for AppLovin MAX's MaxError (com.applovin.mediation): the MAX SDK is not served here. The
// stand-in ads never fail, so none is made.
package com.applovin.mediation;

public interface MaxError {
}
