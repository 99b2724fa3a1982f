/*
 * Declares an empty class whose instances carry no state or behaviour.
 */
package com.ixvonix.lib;

public class EmptyHolder {
}
