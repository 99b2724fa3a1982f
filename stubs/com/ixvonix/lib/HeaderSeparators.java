// Stand-in for Ktor's header separator set under a renamed name: the characters that make a header
// parameter value need quotes.
package com.ixvonix.lib;

import java.util.HashSet;
import java.util.Set;

public final class HeaderSeparators {
    public static final Set<Character> SEPARATORS = new HashSet<>();

    static {
        for (char c : " ,;=()<>@:\\\"/[]?{}\t\n\r".toCharArray()) {
            SEPARATORS.add(c);
        }
    }

    private HeaderSeparators() {
    }
}
