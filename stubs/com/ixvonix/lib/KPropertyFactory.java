// Stands in for kotlin.jvm.internal.ReflectionFactory under a renamed name: the factory of reflection
// objects used when kotlin-reflect is absent.
package com.ixvonix.lib;

public class KPropertyFactory {
}
