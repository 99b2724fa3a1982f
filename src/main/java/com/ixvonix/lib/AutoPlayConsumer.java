/*
 * Holds an auto-play value and, on accept, hands it to the given BiConsumer under the key
 * "AUTO_PLAY". Any argument that is not a BiConsumer throws ClassCastException.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class AutoPlayConsumer implements Consumer {
    public final String autoPlay;

    public AutoPlayConsumer(final String autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public final void accept(final Object obj) {
        String autoPlay = this.autoPlay;
        ((BiConsumer) obj).accept("AUTO_PLAY", autoPlay);
    }
}
