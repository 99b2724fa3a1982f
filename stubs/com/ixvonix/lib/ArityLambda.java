// Stands in for kotlin.jvm.internal.Lambda under its renamed name: the base class of compiled Kotlin
// lambdas, which records the number of parameters. It hands on to kotlin-stdlib's Lambda.
package com.ixvonix.lib;

public abstract class ArityLambda<R> extends kotlin.jvm.internal.Lambda<R> {
    public ArityLambda(int arity) {
        super(arity);
    }
}
