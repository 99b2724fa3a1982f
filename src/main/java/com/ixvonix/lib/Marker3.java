/*
 * An empty marker interface; implementing it adds no methods or behaviour.
 */
package com.ixvonix.lib;

public interface Marker3 {
}
