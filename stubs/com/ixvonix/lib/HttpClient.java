// Stand-in for Ktor's HttpClient under its name in com.ixvonix.lib (Ktor's renamed internals are not
// served): the client a call belongs to.
package com.ixvonix.lib;

public class HttpClient {
}
