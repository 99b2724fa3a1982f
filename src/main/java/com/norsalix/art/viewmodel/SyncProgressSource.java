/*
 * Zero-argument producer that reads the sync progress resource from ResourceNotifier's holder and
 * returns its progress LiveData.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.Producer;
import com.ixvonix.lib.ResourceNotifier;
import com.ixvonix.lib.SyncProgressResource;

public final class SyncProgressSource extends ArityLambda implements Producer {
    public static final SyncProgressSource instance = new SyncProgressSource();

    public SyncProgressSource() {
        super(0);
    }

    @Override
    public Object invoke() {
        ResourceNotifier resourceNotifier = ResourceNotifier.INSTANCE;
        // The holder's value is cast to SyncProgressResource each time invoke runs, before
        // progress is read.
        SyncProgressResource syncProgressResource = (SyncProgressResource) ResourceNotifier.syncProgressResource.getValue();
        return syncProgressResource.progress;
    }
}
