// Stand-in for Ktor's ServerResponseException (not served): a 5xx response, with its text.
package com.ixvonix.lib;

public class ServerResponseException extends BadResponseException {
    public ServerResponseException(HttpResponseHolder response, String cachedResponseText) {
        super(response, cachedResponseText);
    }
}
