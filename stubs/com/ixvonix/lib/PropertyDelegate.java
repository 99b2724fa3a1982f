// Stands in for kotlin.properties.ReadWriteProperty under a renamed name: a delegate a property reads
// and writes through.
package com.ixvonix.lib;

import kotlin.reflect.KProperty;

public interface PropertyDelegate {
    Object getValue(Object thisRef, KProperty property);

    void setValue(Object thisRef, KProperty property, Object value);
}
