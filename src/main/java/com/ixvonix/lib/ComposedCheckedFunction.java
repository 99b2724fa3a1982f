/*
 * Chains two checked functions so that the inner one runs first and the outer one receives its
 * result.
 */
package com.ixvonix.lib;

import com.smaato.sdk.video.fi.CheckedFunction;

public final class ComposedCheckedFunction implements CheckedFunction {
    public final CheckedFunction outer;
    public final CheckedFunction inner;

    @Override
    public final Object apply(Object value) throws Exception {
        // For example, if inner adds 1 and outer doubles, apply(3) returns 8. An exception from
        // inner stops outer from running.
        return outer.apply(inner.apply(value));
    }

    public ComposedCheckedFunction(CheckedFunction outer, CheckedFunction inner) {
        this.outer = outer;
        this.inner = inner;
    }
}
