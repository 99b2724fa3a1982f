// Stands in for kotlin.reflect.KCallable under a renamed name: a callable with a name.
package com.ixvonix.lib;

public interface ReflectiveCallable {
    String getName();
}
