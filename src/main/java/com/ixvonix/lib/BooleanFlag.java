/*
 * Immutable boolean wrapper with value equality, plus a shared FALSE instance.
 */
package com.ixvonix.lib;

import androidx.annotation.Nullable;

public final class BooleanFlag {
    public static final BooleanFlag FALSE = new BooleanFlag(false);
    public final boolean value;

    public BooleanFlag(boolean z) {
        this.value = z;
    }

    @Override
    public final boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && BooleanFlag.class == object.getClass()) {
            return this.value == ((BooleanFlag) object).value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hash is 1 for false and 0 for true, consistent with equals since equal flags share a
        // value.
        return !value ? 1 : 0;
    }
}
