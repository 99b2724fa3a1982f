// Stands in for kotlin.reflect.KType under a renamed name: a type made of a class and its arguments.
package com.ixvonix.lib;

public interface TypeDescriptor {
}
