// Stands in for the PubMatic OpenWrap SDK's parameters of a service connection (its internals are not served
// here).
package com.ixvonix.lib;

public final class ConnectionParams {
}
