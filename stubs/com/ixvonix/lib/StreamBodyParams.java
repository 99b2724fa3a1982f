// Stand-in for the parameters StreamResponseBody is made with (its library is unclear).
package com.ixvonix.lib;

public class StreamBodyParams {
}
