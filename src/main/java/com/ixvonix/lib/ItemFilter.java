/*
 * Predicate that decides whether a given ContentType is accepted.
 */
package com.ixvonix.lib;

public interface ItemFilter {
    boolean matches(ContentType contentType);
}
