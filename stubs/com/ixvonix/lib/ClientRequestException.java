// Stand-in for Ktor's ClientRequestException (not served): a 4xx response, with its text.
package com.ixvonix.lib;

public class ClientRequestException extends BadResponseException {
    public ClientRequestException(HttpResponseHolder response, String cachedResponseText) {
        super(response, cachedResponseText);
    }
}
