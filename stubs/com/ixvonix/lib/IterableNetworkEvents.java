// Stands in for the Smaato SDK's list of mediation network events (its internals are not served here): it
// iterates over the events it was given.
package com.ixvonix.lib;

import com.smaato.sdk.core.log.Logger;
import java.util.Iterator;

public final class IterableNetworkEvents<T> implements Iterable<T> {
    public final Iterable<T> events;
    public final Logger logger;

    public IterableNetworkEvents(Iterable<T> events, Logger logger) {
        this.events = events;
        this.logger = logger;
    }

    @Override
    public Iterator<T> iterator() {
        return events.iterator();
    }
}
