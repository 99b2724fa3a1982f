/*
 * Stateless predicate that accepts text spans changing font size, absolute or relative, and
 * rejects any other object, including null.
 */
package com.ixvonix.lib;

import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

public final class SpanSizePredicate implements FilterPredicate {
    public static final SpanSizePredicate INSTANCE = new SpanSizePredicate();

    public SpanSizePredicate() {
    }

    @Override
    public final boolean apply(Object obj) {
        return obj instanceof AbsoluteSizeSpan || obj instanceof RelativeSizeSpan;
    }
}
