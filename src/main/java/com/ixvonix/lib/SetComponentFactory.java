/*
 * Builds a cz0 from the container's set of ez0 components and one shared dz0. The dz0 is created
 * on first use and kept in dz0.a. INSTANCE is the shared factory.
 */
package com.ixvonix.lib;

import java.util.Set;

public final class SetComponentFactory implements zn0 {

    public static final SetComponentFactory INSTANCE = new SetComponentFactory();

    @Override
    public final Object a(yn0 container) {
        Set set = container.c(ez0.class);
        dz0 registrar = dz0.a;
        if (registrar == null) {
            // double-checked lazy creation of the shared registrar
            synchronized (dz0.class) {
                // The field is read again under the class lock so that two racing callers create
                // only one registrar.
                registrar = dz0.a;
                if (registrar == null) {
                    registrar = new dz0();
                    dz0.a = registrar;
                }
            }
        }
        return new cz0(set, registrar);
    }
}
