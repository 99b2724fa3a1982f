// Stand-in for Ktor's HttpRequestBuilder under a renamed name: the context of a request pipeline.
package com.ixvonix.lib;

public class RequestBuilder {
}
