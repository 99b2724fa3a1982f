/*
 * Supplies a LoganSquare converter factory for Retrofit; each invoke creates a new one.
 * RequestManager.mConverterFactory passes INSTANCE to IoUtils.lazy.
 */
package com.norsalix.art.request;

import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.ixvonix.lib.ArityLambda;
import com.ixvonix.lib.Producer;

public final class ConverterFactoryProvider extends ArityLambda implements Producer {
    public static final ConverterFactoryProvider INSTANCE = new ConverterFactoryProvider();

    public ConverterFactoryProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return LoganSquareConverterFactory.create();
    }
}
