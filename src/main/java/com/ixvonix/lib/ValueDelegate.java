/*
 * Property delegate that holds a single mutable value, starting as the constructor argument;
 * getValue and setValue read and replace it and reject a null owner or property, while
 * initialValue keeps the starting value.
 */
package com.ixvonix.lib;

public final class ValueDelegate implements PropertyDelegate {
    public final Object initialValue;
    public Object value;

    public ValueDelegate(Object obj) {
        this.initialValue = obj;
        this.value = obj;
    }

    @Override
    public Object getValue(Object thisRef, kotlin.reflect.KProperty property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        return this.value;
    }

    @Override
    public void setValue(Object thisRef, kotlin.reflect.KProperty property, Object newValue) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        this.value = newValue;
    }
}
