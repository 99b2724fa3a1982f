// Stand-in for Ktor's StringValues under a renamed name: names each mapped to a list of strings.
package com.ixvonix.lib;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public interface StringValues {
    Set<Map.Entry<String, List<String>>> entries();

    void forEach(BinaryInvoker<? super String, ? super List<String>, Unit> body);

    boolean isCaseInsensitive();

    String get(String name);

    boolean isEmpty();

    Set<String> names();
}
