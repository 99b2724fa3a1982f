// Stand-in for Ktor's HttpClientConfig under a renamed name: of its delegated properties only
// expectSuccess (the fourth, true by default) is kept.
package com.ixvonix.lib;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class HttpClientConfig<T> {
    public static final KProperty[] delegatedProperties = new KProperty[4];
    public final ValueDelegate expectSuccessDelegate = new ValueDelegate(Boolean.TRUE);

    static {
        delegatedProperties[3] = Reflection.mutableProperty1(new MutablePropertyReference1Impl(
                HttpClientConfig.class, "expectSuccess", "getExpectSuccess()Z", 0));
    }
}
