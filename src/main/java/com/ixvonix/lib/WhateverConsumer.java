/*
 * Shared consumer that takes another Consumer and invokes it with the Whatever singleton, so a
 * callback that needs no real value can be fired.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;

public final class WhateverConsumer implements Consumer {
    public static final WhateverConsumer INSTANCE = new WhateverConsumer();

    @Override
    public final void accept(Object obj) {
        ((Consumer) obj).accept(Whatever.INSTANCE);
    }
}
