// Stands in for the Smaato SDK's network call (its internals are not served here): call() runs the request,
// mapException gives the error a failure is reported with.
package com.ixvonix.lib;

import com.smaato.sdk.core.network.Response;

public interface NetworkCall {
    Response call() throws Exception;

    Exception mapException(Exception exception);
}
