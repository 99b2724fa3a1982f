// Stand-in for Firebase components' ComponentFactory under its renamed name zn0 (not served).
package com.ixvonix.lib;

public interface zn0 {
    Object a(yn0 container);
}
