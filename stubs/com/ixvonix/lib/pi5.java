// Stands in for kotlinx.serialization's DeserializationStrategy under its renamed name pi5.
package com.ixvonix.lib;

public interface pi5<T> extends kotlinx.serialization.DeserializationStrategy<T> {
}
