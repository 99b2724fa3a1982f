// Stand-in for Smaato's ErrorMapper (com.smaato.sdk.core.network.execution), which turns an exception into a
// network error: the Smaato SDK is not served here.
package com.smaato.sdk.core.network.execution;

public interface ErrorMapper {
    Object map(Exception error);
}
