// Stand-in for kotlinx.serialization's SerializersModule under its renamed name sn5.
package com.ixvonix.lib;

public interface sn5 {
}
