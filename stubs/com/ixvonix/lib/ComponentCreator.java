// Stand-in for Firebase components' ComponentFactory, which the code names ComponentCreator (not served).
package com.ixvonix.lib;

public interface ComponentCreator {
    Object create(DependencyContainer container);
}
