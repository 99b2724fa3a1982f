// Stands in for kotlinx.coroutines' internal Symbol under a renamed name: a named marker value.
package com.ixvonix.lib;

public final class SentinelState {
    public final String symbol;

    public SentinelState(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
