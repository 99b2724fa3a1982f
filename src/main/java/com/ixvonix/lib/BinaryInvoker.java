/*
 * FunctionType whose invoke method takes two arguments and returns R.
 */
package com.ixvonix.lib;

public interface BinaryInvoker<P1, P2, R> extends FunctionType<R> {
    R invoke(P1 p1, P2 p2);
}
