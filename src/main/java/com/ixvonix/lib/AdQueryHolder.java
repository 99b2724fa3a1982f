/*
 * Pairs an ad unit id with a request id and query info, which start null.
 */
package com.ixvonix.lib;

import com.google.android.gms.ads.query.QueryInfo;

public class AdQueryHolder {
    public String adUnitId;
    public String requestId;
    public QueryInfo queryInfo;

    public AdQueryHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
