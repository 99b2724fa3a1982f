// Stands in for kotlin.jvm.internal.markers.KMappedMarker under a renamed name (as SequenceMarker).
package com.ixvonix.lib;

public interface CollectionMarker extends kotlin.jvm.internal.markers.KMappedMarker {
}
