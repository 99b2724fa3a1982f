/*
 * Function that resolves an AdPresenterBuilder by name from a DI container: apply treats its
 * argument as the lookup name and returns whatever DiAdLayer.tryGetOrNull yields for that name and
 * type.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.ad.AdPresenterBuilder;
import com.smaato.sdk.core.ad.DiAdLayer;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.util.fi.NullableFunction;

public final class AdPresenterLookup implements NullableFunction {
  public final DiConstructor diConstructor;

  public AdPresenterLookup(DiConstructor diConstructor) {
    this.diConstructor = diConstructor;
  }

  @Override // com.smaato.sdk.core.util.fi.NullableFunction
  public final Object apply(Object obj) {
    // A non-String argument fails here with a ClassCastException before any lookup happens.
    return (AdPresenterBuilder) DiAdLayer.tryGetOrNull(this.diConstructor, (String) obj, AdPresenterBuilder.class);
  }
}
