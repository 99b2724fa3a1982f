package com.ixvonix.lib;

/**
 * Marker interface without methods.
 */
public interface EmptyMarker {

}
