// Stand-in for Fetch2's result callback (Func), which the code names Callback2 in com.ixvonix.lib
// (Fetch2 is not served here).
package com.ixvonix.lib;

public interface Callback2<T> {
    void call(T result);

    /** The result, as call gets it. */
    default void onItems(T result) {
        call(result);
    }
}
