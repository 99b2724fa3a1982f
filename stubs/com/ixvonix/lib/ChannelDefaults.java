// Stands in for kotlinx.coroutines' channel state constants under a renamed name: the empty state.
package com.ixvonix.lib;

public final class ChannelDefaults {
    public static final Object EMPTY = new Object();

    private ChannelDefaults() {
    }
}
