/*
 * Typed key with a non-null name; toString shows the name after a prefix, or falls back to the
 * default Object text when the name is empty.
 */
package com.ixvonix.lib;

public final class AttributeKey<T> {

    public final String name;

    public AttributeKey(String str) {
        Intrinsics.checkNotNullParameter(str, "name");
        this.name = str;
    }

    @Override
    public String toString() {
        return this.name.length() == 0 ? super.toString() : Intrinsics.stringPlus("AttributeKey: ", this.name);
    }
}
