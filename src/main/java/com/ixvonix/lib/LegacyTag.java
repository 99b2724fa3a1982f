/*
 * Deprecated marker interface that declares no methods at all.
 */
package com.ixvonix.lib;

@Deprecated
public interface LegacyTag {
}
