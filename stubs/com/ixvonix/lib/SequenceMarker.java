// Stands in for kotlin.jvm.internal.markers.KMappedMarker under a renamed name: the marker of a
// read-only Kotlin collection type.
package com.ixvonix.lib;

public interface SequenceMarker extends kotlin.jvm.internal.markers.KMappedMarker {
}
