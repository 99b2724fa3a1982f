// Stand-in for Ktor's HttpResponse under the name BadResponseException gives it (Ktor's renamed
// internals are not served).
package com.ixvonix.lib;

public class HttpResponseHolder {
}
