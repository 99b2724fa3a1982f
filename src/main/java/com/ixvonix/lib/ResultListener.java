/*
 * Combines ByteReadChannel and ez4 and adds a setter for a je5 listener.
 */
package com.ixvonix.lib;

public interface ResultListener extends ByteReadChannel, ez4 {
    void setListener(je5 listener);
}
