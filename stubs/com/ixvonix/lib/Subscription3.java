// Stands in for Reactive Streams' Subscription under the name Observer2 gives it; it is the served
// org.reactivestreams.Subscription.
package com.ixvonix.lib;

public interface Subscription3 extends org.reactivestreams.Subscription {
}
