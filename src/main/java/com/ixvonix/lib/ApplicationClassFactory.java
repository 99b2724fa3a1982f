/*
 * Dependency-injection factory that wraps the container's Application instance in an
 * ApplicationHolder.
 */
package com.ixvonix.lib;

import android.app.Application;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

public final class ApplicationClassFactory implements ClassFactory {
    public static final ApplicationClassFactory INSTANCE = new ApplicationClassFactory();

    @Override
    public final Object get(DiConstructor constructor) {
        // A new holder is created on each call, and the Application is fetched from the same
        // DiConstructor each time.
        return new ApplicationHolder(constructor.get(Application.class));
    }
}
