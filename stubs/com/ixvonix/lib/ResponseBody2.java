// Stand-in for the HTTP body type that StreamResponseBody extends (its library is unclear): a body is
// its stream and its length.
package com.ixvonix.lib;

import java.io.InputStream;

public abstract class ResponseBody2 {
    public abstract long contentLength();

    public abstract InputStream source();
}
