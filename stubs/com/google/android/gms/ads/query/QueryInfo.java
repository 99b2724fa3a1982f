// Stand-in for Google Mobile Ads' QueryInfo (com.google.android.gms.ads.query): the SDK is not served here.
// Only named as a field type; the stand-in makes none.
package com.google.android.gms.ads.query;

public final class QueryInfo {
    private QueryInfo() {
    }
}
