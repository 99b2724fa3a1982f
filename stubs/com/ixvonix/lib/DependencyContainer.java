// Stand-in for Firebase components' ComponentContainer, which the code names DependencyContainer
// (not served): hands out a component by its class.
package com.ixvonix.lib;

public interface DependencyContainer {
    <T> T get(Class<T> type);
}
