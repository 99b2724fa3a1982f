// Stand-in for Smaato's ApiConnector$a (com.smaato.sdk.core.api), an ad request's callback, under the name the
// decompiled pieces use: the Smaato SDK is not served here. this$0 is the connector that sent the request.
package com.smaato.sdk.core.api;

public final class ApiConnector$a {
    public ApiConnector this$0;
}
