// Stands in for the named java.util.Timer that a build-time thread-renaming tool puts in place of
// `new Timer()` (the names it is given start with U+200B and the class it was made in): a plain
// java.util.Timer whose thread carries that name.
package com.ixvonix.lib;

import java.util.Timer;

public class NamedTimer extends Timer {
    public NamedTimer(String name) {
        super(name);
    }
}
