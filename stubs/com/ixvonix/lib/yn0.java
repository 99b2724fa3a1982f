// Stand-in for Firebase components' ComponentContainer under its renamed name yn0 (not served): hands
// out the set of components of a class.
package com.ixvonix.lib;

import java.util.Set;

public interface yn0 {
    <T> Set<T> c(Class<T> type);
}
