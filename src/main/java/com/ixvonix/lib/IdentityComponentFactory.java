/*
 * Creates a VersionEntry that pairs a fixed library name with a string the formatter derives from
 * the container's Context. The Context is fetched from the container on every create call, and the
 * cast fails if the container returns something else.
 */
package com.ixvonix.lib;

import android.content.Context;

public final class IdentityComponentFactory implements ComponentCreator {
    public final String libraryName;
    public final Formatter formatter;

    public IdentityComponentFactory(String str, Formatter identifierProvider) {
        this.libraryName = str;
        this.formatter = identifierProvider;
    }

    @Override
    public final Object create(DependencyContainer container) {
        String name = this.libraryName;
        String format = this.formatter.format((Context) container.get(Context.class));
        return new VersionEntry(name, format);
    }
}
