/*
 * A shared dependency-injection factory that builds a new DeviceLocationSource on each get call,
 * from the LocationManager and AppMetaData the given DiConstructor resolves.
 */
package com.ixvonix.lib;

import android.location.LocationManager;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.util.AppMetaData;

public final class LocationClassFactory implements ClassFactory {
    public static final LocationClassFactory INSTANCE = new LocationClassFactory();

    @Override
    public Object get(DiConstructor constructor) {
        return new DeviceLocationSource(constructor.get(LocationManager.class), constructor.get(AppMetaData.class));
    }
}
