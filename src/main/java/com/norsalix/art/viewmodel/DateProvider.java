/*
 * Producer whose invoke returns DateManager's shared dateLiveData. Its stateless INSTANCE is what
 * DateTimeViewModel passes to IoUtils.lazy.
 */
package com.norsalix.art.viewmodel;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.DateManager;
import com.ixvonix.lib.Producer;

public final class DateProvider extends ArityLambda implements Producer {

    public static final DateProvider INSTANCE = new DateProvider();

    @Override
    public Object invoke() {
        DateManager dateManager = DateManager.INSTANCE;
        return DateManager.dateLiveData;
    }

    public DateProvider() {
        super(0);
    }
}
