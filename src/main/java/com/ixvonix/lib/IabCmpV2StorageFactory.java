/*
 * Supplies the dependency container with an IabCmpV2DataStorage backed by the SharedPreferences
 * registered under the name default_SharedPreferences; each get creates a new storage object.
 */
package com.ixvonix.lib;

import android.content.SharedPreferences;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.gdpr.IabCmpV2DataStorage;

public final class IabCmpV2StorageFactory implements ClassFactory {
    public static final IabCmpV2StorageFactory INSTANCE = new IabCmpV2StorageFactory();

    @Override
    public final Object get(DiConstructor diConstructor) {
        return new IabCmpV2DataStorage(diConstructor.get("default_SharedPreferences", SharedPreferences.class));
    }

}
