// Stand-in for ktor-io's ObjectPool under the name d05 gives it: a pool of items.
package com.ixvonix.lib;

public interface ItemPool<T> {
}
