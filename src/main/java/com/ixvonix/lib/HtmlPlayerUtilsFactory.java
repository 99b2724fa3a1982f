/*
 * A dependency-injection factory whose get builds a new HtmlPlayerUtils on every call. It fetches
 * the OutstreamAdTemplateResourceCache that HtmlPlayerUtils needs from the DiConstructor it is
 * given, and one shared INSTANCE holds no state.
 */
package com.ixvonix.lib;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.richmedia.util.HtmlPlayerUtils;
import com.smaato.sdk.richmedia.util.OutstreamAdTemplateResourceCache;

public final class HtmlPlayerUtilsFactory implements ClassFactory {
   public static final HtmlPlayerUtilsFactory INSTANCE = new HtmlPlayerUtilsFactory();

   @Override
   public final Object get(final DiConstructor d) {
      return new HtmlPlayerUtils(d.get(OutstreamAdTemplateResourceCache.class));
   }
}
