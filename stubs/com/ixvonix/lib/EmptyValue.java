// Stands in for kotlinx.coroutines' NULL marker under a renamed name: the boxed form of a null value.
package com.ixvonix.lib;

public final class EmptyValue {
    public static final EmptyValue INSTANCE = new EmptyValue();

    private EmptyValue() {
    }
}
