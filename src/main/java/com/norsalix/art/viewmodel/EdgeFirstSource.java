/*
 * Zero-argument producer returning the count LiveData of the edge-first resource, used by
 * EdgeFirstViewModel's lazy holder.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.EdgeFirstRepository;
import com.ixvonix.lib.EdgeFirstResource;
import com.ixvonix.lib.Producer;

public final class EdgeFirstSource extends ArityLambda implements Producer {
    public static final EdgeFirstSource instance = new EdgeFirstSource();

    public EdgeFirstSource() {
        super(0);
    }

    @Override
    public Object invoke() {
        EdgeFirstRepository edgeFirstRepository = EdgeFirstRepository.INSTANCE;
        // The resource is taken from the repository's resource holder each time invoke runs and
        // cast to EdgeFirstResource.
        EdgeFirstResource edgeFirstResource = (EdgeFirstResource) EdgeFirstRepository.resource.getValue();
        return edgeFirstResource.countData;
    }
}
