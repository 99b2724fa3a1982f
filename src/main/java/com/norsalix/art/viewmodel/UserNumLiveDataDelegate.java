/*
 * Zero-argument producer that takes the UserNumService from UserNumRepository's service holder and
 * returns its userNum value, used by UserNumViewModel as its lazy initializer.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.Producer;
import com.ixvonix.lib.UserNumRepository;
import com.ixvonix.lib.UserNumService;

public final class UserNumLiveDataDelegate extends ArityLambda implements Producer {
    public static final UserNumLiveDataDelegate INSTANCE = new UserNumLiveDataDelegate();

    public UserNumLiveDataDelegate() {
        super(0);
    }

    @Override
    public Object invoke() {
        UserNumRepository repository = UserNumRepository.INSTANCE;
        return ((UserNumService) UserNumRepository.service$delegate.getValue()).userNum;
    }
}
