/*
 * DI factory that ignores the container and returns a new SdkSchedulers object on each get call.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.flow.SdkSchedulers;

public final class SdkSchedulersFactory implements ClassFactory {
  public static final SdkSchedulersFactory INSTANCE = new SdkSchedulersFactory();

  @Override // com.smaato.sdk.core.di.ClassFactory
  public final Object get(DiConstructor diConstructor) {
    return new SdkSchedulers();
  }
}
