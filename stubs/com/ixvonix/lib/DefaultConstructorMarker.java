// Stands in for kotlin.jvm.internal.DefaultConstructorMarker under its renamed name (also reached as
// d95 and ConstructorMarker): the marker type of the synthetic constructors that fill in default
// arguments. It is only ever passed as null.
package com.ixvonix.lib;

public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
