/*
 * A generic interface with no members that carries only a type parameter.
 */
package com.ixvonix.lib;

public interface GenericMarker<T> {
}
