// Stands in for kotlin.reflect.KClass under a renamed name (kotlin-reflect is not in the build): a class
// seen as a declaration container. It is also Kotlin's own KDeclarationContainer, so it can own a
// property reference; it lists no members.
package com.ixvonix.lib;

import java.util.Collection;
import java.util.Collections;

import kotlin.reflect.KCallable;

public abstract class ClassDescriptor implements ClassBasedContainer, kotlin.reflect.KDeclarationContainer {
    @Override
    public Collection<KCallable<?>> getMembers() {
        return Collections.emptyList();
    }
}
