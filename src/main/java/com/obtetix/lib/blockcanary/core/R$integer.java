/*
 * Holds one generated integer resource id, block_canary_max_stored_count, for this library.
 */
package com.obtetix.lib.blockcanary.core;

public final class R$integer {

  public static final int block_canary_max_stored_count = 0x7f0b0003;
}
