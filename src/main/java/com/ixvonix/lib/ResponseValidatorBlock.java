/*
 * Configuration block for an HTTP response validator: applied to a HttpCallValidator.Config, it
 * copies in the client's expectSuccess setting, registers a default response validation coroutine
 * and returns Unit.
 */
package com.ixvonix.lib;

import kotlin.Unit;

public final class ResponseValidatorBlock extends ArityLambda implements OneArgFunction {
  public final HttpClientConfig<?> client;

  public ResponseValidatorBlock(HttpClientConfig<?> clientConfig) {
    super(1);
    this.client = clientConfig;
  }

  @Override
  public Object invoke(Object obj) {
    HttpCallValidator.Config config = (HttpCallValidator.Config) obj;
    Intrinsics.checkNotNullParameter(config, "$this$HttpResponseValidator");
    HttpClientConfig<?> clientConfig = this.client;
    // The value is read from the client's delegated property at index 3 when the block runs, not
    // when the block is built.
    config.expectSuccess = (Boolean) clientConfig.expectSuccessDelegate.getValue(clientConfig, HttpClientConfig.delegatedProperties[3]);
    DefaultResponseValidationCoroutine defaultResponseValidationCoroutine = new DefaultResponseValidationCoroutine(null);
    Intrinsics.checkNotNullParameter(defaultResponseValidationCoroutine, "block");
    // Each invocation appends another validator, so applying the block twice registers two.
    config.responseValidators.add(defaultResponseValidationCoroutine);
    return Unit.INSTANCE;
  }
}
