/*
 * Zero-argument producer that returns the count LiveData held by the diamond repository's
 * resource, so the view model's lazy holder has something to resolve.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.DiamondRepository;
import com.ixvonix.lib.Producer;

public final class DiamondCountSource extends ArityLambda implements Producer {
    public static final DiamondCountSource instance = new DiamondCountSource();

    public DiamondCountSource() {
        super(0);
    }

    @Override
    public Object invoke() {
        DiamondRepository diamondRepository = DiamondRepository.INSTANCE;
        return DiamondRepository.getDiamondResource().countData;
    }
}
