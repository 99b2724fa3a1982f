// Stand-in for Fyber Marketplace's InneractiveAdSpot (com.fyber.inneractive.sdk.external), an ad placement:
// the Fyber SDK is not served here. Named by decompiled mediation glue only.
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdSpot {
}
