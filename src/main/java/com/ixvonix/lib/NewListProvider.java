/*
 * Zero-argument producer whose invoke returns a new empty ArrayList each time, so callers never
 * share a list.
 */
package com.ixvonix.lib;

import java.util.ArrayList;

public final class NewListProvider extends ArityLambda implements Producer {
    public static final NewListProvider INSTANCE = new NewListProvider();

    public NewListProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new ArrayList<>();
    }
}
