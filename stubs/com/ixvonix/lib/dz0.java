// Stand-in for Firebase components' GlobalLibraryVersionRegistrar under its renamed name dz0 (not
// served): one shared registrar.
package com.ixvonix.lib;

public class dz0 {
    public static volatile dz0 a;
}
