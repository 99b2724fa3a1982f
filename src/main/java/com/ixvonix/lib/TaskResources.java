/*
 * Holds two shared TaskListRepository instances, one for the library and one for categories,
 * behind lazy values. The companion exposes a getter for each. The library value is built with the
 * empty-string variant and the category value with the no-argument variant. The static initializer
 * reads both values, so both repositories are created as soon as this class loads instead of on
 * first use.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

public final class TaskResources {

    public static final Companion companion;
    public static final LazyValue<TaskListRepository> libraryLazy;
    public static final LazyValue<TaskListRepository> libraryResource;

    public static final LazyValue<TaskListRepository> categoryLazy;
    public static final LazyValue<TaskListRepository> categoryResource;

    static {
        Companion instance = new Companion((DefaultConstructorMarker) null);
        companion = instance;
        libraryLazy = IoUtils.lazy(ResourceFactory.emptyValueFactory);
        // libraryResource and libraryLazy refer to the same lazy instance, as do the two category
        // fields.
        libraryResource = libraryLazy;
        categoryLazy = IoUtils.lazy(ResourceFactory.nullValueFactory);
        categoryResource = categoryLazy;

        // Requests the category value first, then the library value, forcing both to be created
        // during class initialization.
        instance.getCategoryTaskListResource();
        instance.getLibraryTaskListResource();
    }

    public static final class Companion {
        public static final KProperty<Object>[] properties;

        public final TaskListRepository getLibraryTaskListResource() {
            return libraryResource.getValue();
        }

        public final TaskListRepository getCategoryTaskListResource() {
            return categoryResource.getValue();
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        static {
            // Kotlin property references for the two companion getters. Their order in the array
            // matches the libraryTaskListResource and categoryTaskListResource property names.
            KProperty[] references = new KProperty[]{
                    (KProperty) new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "libraryTaskListResource", "getLibraryTaskListResource$app_christmasColorWorldwideRelease()Lcom/norsalix/art/manager/resource/LibraryTaskListResource;"),
                    (KProperty) new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "categoryTaskListResource", "getCategoryTaskListResource$app_christmasColorWorldwideRelease()Lcom/norsalix/art/manager/resource/LibraryTaskListResource;")
            };
            properties = references;
        }
    }
}
