// Stand-in for the request context that BufferReader is made with (its library is unknown).
package com.ixvonix.lib;

public class RequestContext {
}
