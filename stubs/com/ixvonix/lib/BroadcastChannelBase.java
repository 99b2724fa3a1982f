// Stands in for kotlinx.coroutines' broadcast channel base under a renamed name, as a plain channel
// state: it is open until closed once, and keeps the cause it was closed with.
package com.ixvonix.lib;

public class BroadcastChannelBase {
    public final boolean active;
    public Object state;
    public boolean closed;
    public Throwable closeCause;

    public BroadcastChannelBase(boolean active, Object state, int mask) {
        this.active = active;
        this.state = state;
    }

    public boolean close(Throwable cause) {
        if (closed) {
            return false;
        }
        closed = true;
        closeCause = cause;
        return true;
    }
}
