// Stand-in for the Facebook SDK's GraphRequest (the served facebook-core names these members otherwise), under
// the obfuscated names the code uses: field k = the request's callback, d = the callback type, f = a callback
// that also takes progress, f.a(current, max) = progress. No request is ever sent.
package com.facebook;

public class GraphRequest {
    public d k;

    public interface d {
    }

    public interface f extends d {
        void a(long current, long max);
    }
}
