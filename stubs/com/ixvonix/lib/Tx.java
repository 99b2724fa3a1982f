// Stand-in for the transaction type that NoopTx implements (its library is unknown).
package com.ixvonix.lib;

public interface Tx {
}
