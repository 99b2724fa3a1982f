// Stand-in for Ktor's RedirectResponseException (not served): a 3xx response, with its text.
package com.ixvonix.lib;

public class RedirectResponseException extends BadResponseException {
    public RedirectResponseException(HttpResponseHolder response, String cachedResponseText) {
        super(response, cachedResponseText);
    }
}
