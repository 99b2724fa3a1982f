// Stand-in for ktor-io's ObjectPool under a renamed name: a pool that lends out and takes back objects.
package com.ixvonix.lib;

public interface ObjectPool<T> {
    T borrow();

    void recycle(T instance);
}
