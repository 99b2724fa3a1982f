/*
 * Broadcast channel that runs the close cause through the mapper before closing, so the base close
 * sees the mapped throwable; a null cause is passed to the mapper as well.
 */
package com.ixvonix.lib;

public final class MappedChannel extends BroadcastChannelBase {
    public final Func1<Throwable, Throwable> mapper;

    public MappedChannel(Func1<? super Throwable, ? extends Throwable> mapper, boolean active) {
        super(active, ChannelDefaults.EMPTY, 8);
        this.mapper = (Func1<Throwable, Throwable>) mapper;
    }

    @Override
    public boolean close(Throwable th) {
        return super.close(this.mapper.invoke(th));
    }
}
