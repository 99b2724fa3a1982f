/*
 * Declares no members; it only marks the types that implement it.
 */
package com.ixvonix.lib;

public interface ReflectionMarker {}
