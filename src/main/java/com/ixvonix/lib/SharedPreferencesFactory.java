/*
 * DI factory that fetches the Application from the container, opens its default SharedPreferences
 * and returns them wrapped by DensityUtils.wrapPreferences.
 */
package com.ixvonix.lib;

import android.app.Application;
import android.preference.PreferenceManager;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;

public final class SharedPreferencesFactory implements ClassFactory {
  public static final SharedPreferencesFactory INSTANCE = new SharedPreferencesFactory();

  @Override // com.smaato.sdk.core.di.ClassFactory
  public final Object get(DiConstructor diConstructor) {
    return DensityUtils.wrapPreferences(PreferenceManager.getDefaultSharedPreferences(diConstructor.get(Application.class)));
  }
}
