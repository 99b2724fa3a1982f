/*
 * Represents a URL scheme by its lower-case name and default port, with five predefined schemes
 * indexed by name. The constructor rejects any name that contains a character changed by
 * lower-casing. Companion.parse lower-cases its input, looks it up in byName, and otherwise
 * creates a new protocol with port 0. Equality uses both name and port, so parsing the same
 * unknown name twice gives equal but separate objects.
 */
package com.ixvonix.lib;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UrlProtocol {
    public final String name;
    public final int defaultPort;
    /**
     * Assigned only in the closing static block, which runs after the five constants because
     * static initializers run in textual order.
     */
    public static final Map<String, UrlProtocol> byName;
    public static final Companion Companion = new Companion(null);
    public static final UrlProtocol HTTP = new UrlProtocol("http", 80);
    public static final UrlProtocol HTTPS = new UrlProtocol("https", 443);
    public static final UrlProtocol WS = new UrlProtocol("ws", 80);
    public static final UrlProtocol WSS = new UrlProtocol("wss", 443);
    public static final UrlProtocol SOCKS = new UrlProtocol("socks", 1080);

    public UrlProtocol(String str, int i) {
        int i2;
        Intrinsics.checkNotNullParameter(str, "name");
        this.name = str;
        this.defaultPort = i;
        // Scans for the first character that Character.toLowerCase would change: i2 ends as 1 if
        // none is found and as 0 otherwise, so http gives 1 and Http gives 0.
        int i3 = 0;
        while (true) {
            if (i3 >= str.length()) {
                i2 = 1;
                break;
            }
            char charAt = str.charAt(i3);
            if (!(Character.toLowerCase(charAt) == charAt)) {
                i2 = 0;
                break;
            }
            i3++;
        }
        if (i2 == 0) {
            // Because of this check, name is always stored in lower case.
            throw new IllegalArgumentException("All characters should be lower case".toString());
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UrlProtocol)) {
            return false;
        }
        UrlProtocol urlProtocol = (UrlProtocol) obj;
        if (!Intrinsics.areEqual(this.name, urlProtocol.name)) {
            return false;
        }
        return this.defaultPort == urlProtocol.defaultPort;
    }

    public int hashCode() {
        // For example, a name hash of 10 and port 80 give 390.
        return (this.name.hashCode() * 31) + this.defaultPort;
    }

    public String toString() {
        // Produces text of the form URLProtocol(name=..., defaultPort=...).
        StringBuilder builder = ParseUtils.newBuilder("URLProtocol(name=");
        builder.append(this.name);
        builder.append(", defaultPort=");
        return ParseUtils.appendIntAndClose(builder, this.defaultPort, ')');
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final UrlProtocol parse(String str) {
            Intrinsics.checkNotNullParameter(str, "name");
            String str2 = str;
            Intrinsics.checkNotNullParameter(str2, "<this>");
            int length = str2.length();
            // Finds the index of the first character that lowercaseChar changes, or -1 if there is
            // none, in which case the input is used as is.
            int i2 = 0;
            while (true) {
                if (i2 >= length) {
                    i2 = -1;
                    break;
                }
                char charAt = str2.charAt(i2);
                if (!(ArrayUtils.lowercaseChar(charAt) == charAt)) {
                    break;
                }
                i2++;
            }
            // Lower-case the rest of the name starting at the first upper-case character.
            if (i2 != -1) {
                int length2 = str2.length();
                StringBuilder sb = new StringBuilder(length2);
                // Keeps the prefix that is already lower case, then appends each later character
                // lower-cased up to the index from lastIndex, so hTTp becomes http.
                sb.append(str2, 0, i2);
                int h = StringUtils.lastIndex(str2);
                if (i2 <= h) {
                    while (true) {
                        int i3 = i2 + 1;
                        sb.append(ArrayUtils.lowercaseChar(str2.charAt(i2)));
                        if (i2 == h) {
                            break;
                        }
                        i2 = i3;
                    }
                }
                str = sb.toString();
                Intrinsics.checkNotNullExpressionValue(str, "StringBuilder(capacity).\u2026builderAction).toString()");
            }
            // A known name returns the shared constant, so HTTPS becomes https and maps to HTTPS
            // on port 443; any other name gets a new protocol, so Gopher becomes gopher on port 0.
            UrlProtocol urlProtocol = UrlProtocol.byName.get(str);
            return urlProtocol == null ? new UrlProtocol(str, 0) : urlProtocol;
        }
    }

    static {
        Iterable<UrlProtocol> protocols = CollectionsKt.listOf(new UrlProtocol[]{HTTP, HTTPS, WS, WSS, SOCKS});
        int capacity = ArrayUtils.mapCapacity(ArrayUtils.collectionSizeOrDefault(protocols, 10));
        // The map starts with a capacity of at least 16, whatever mapCapacity returns.
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        for (UrlProtocol urlProtocol : protocols) {
            // Keys are the names, inserted in listing order; a repeated name would keep the later
            // protocol.
            linkedHashMap.put(urlProtocol.name, urlProtocol);
        }
        byName = linkedHashMap;
    }
}
