/*
 * Supplies a fresh, empty ArrayList each time invoke is called; its shared INSTANCE is handed to
 * IoUtils.lazy to create the event list.
 */
package com.norsalix.art.activity.fragment;

import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.Producer;

import java.util.ArrayList;

public final class ListFactory extends ArityLambda implements Producer {
    public static final ListFactory INSTANCE = new ListFactory();

    public ListFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new ArrayList<>();
    }
}
