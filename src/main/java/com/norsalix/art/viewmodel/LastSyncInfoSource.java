/*
 * Zero-argument producer that reads the last sync info resource from ResourceNotifier's holder and
 * returns its lastSyncInfo LiveData.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.LastSyncInfoResource;
import com.ixvonix.lib.Producer;
import com.ixvonix.lib.ResourceNotifier;

public final class LastSyncInfoSource extends ArityLambda implements Producer {
    public static final LastSyncInfoSource instance = new LastSyncInfoSource();

    public LastSyncInfoSource() {
        super(0);
    }

    @Override
    public Object invoke() {
        ResourceNotifier resourceNotifier = ResourceNotifier.INSTANCE;
        // The holder's value is cast to LastSyncInfoResource on each invoke before its LiveData is
        // taken.
        LastSyncInfoResource lastSyncInfoResource = (LastSyncInfoResource) ResourceNotifier.lastSyncInfoResource.getValue();
        return lastSyncInfoResource.lastSyncInfo;
    }
}
