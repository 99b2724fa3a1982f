/*
 * An IllegalStateException for a bad HTTP response. Its message joins the response with its cached
 * text, and a static one-element table holds a Kotlin property reference to "_response".
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.PropertyReference1Impl;
import java.util.Objects;

public class BadResponseException extends IllegalStateException {
   public static final kotlin.reflect.KProperty<Object>[] PROPERTIES;

   static {
      final kotlin.reflect.KProperty[] references = new kotlin.reflect.KProperty[1];
      final PropertyReference1Impl responseProperty = new PropertyReference1Impl(ReflectionHelper.getOrCreateKotlinClass(BadResponseException.class), "_response", "get_response()Lio/ktor/client/statement/HttpResponse;");
      // Throws NullPointerException during class initialisation if the reflection factory is null.
      Objects.requireNonNull(ReflectionHelper.reflectionFactory);
      references[0] = responseProperty;
      PROPERTIES = references;
   }

   public BadResponseException(final HttpResponseHolder response, String cachedResponseText) {
      // The response is formatted with its toString, and the text is wrapped in double quotes, as
      // in Bad response: R. Text: "T".
      super("Bad response: " + response + ". Text: \"" + cachedResponseText + '\"');
      Intrinsics.e(response, "response");
      Intrinsics.e(cachedResponseText, "cachedResponseText");
      Intrinsics.e(response, "value");
   }
}
