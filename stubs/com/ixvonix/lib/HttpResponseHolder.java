// Stand-in for Ktor's HttpResponse under the name the pieces give it, HttpResponseHolder (Ktor's
// renamed internals are not served): the response of a call, its status and its body channel.
package com.ixvonix.lib;

public class HttpResponseHolder {
    private final HttpClientCall call;
    private final HttpStatusCode status;
    private final ByteReadChannel content;

    public HttpResponseHolder(HttpClientCall call, HttpStatusCode status, ByteReadChannel content) {
        this.call = call;
        this.status = status;
        this.content = content;
    }

    public HttpClientCall getCall() {
        return call;
    }

    public HttpStatusCode getStatus() {
        return status;
    }

    public ByteReadChannel getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "HttpResponse[" + status + "]";
    }
}
