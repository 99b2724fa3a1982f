/*
 * Implements Tx without declaring any fields or methods of its own.
 */
package com.ixvonix.lib;

public final class NoopTx implements Tx {
}
