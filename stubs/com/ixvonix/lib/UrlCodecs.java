// Stand-in for Ktor's URL encoding tables under a renamed name: the bytes that go unencoded, and the
// percent form of a byte.
package com.ixvonix.lib;

import java.util.HashSet;
import java.util.Set;

public final class UrlCodecs {
    public static final Set<Byte> UNRESERVED_CHARS = bytesOf(
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-._~");
    public static final Set<Byte> PROTOCOL_CHARS = bytesOf(":/?#[]@!$&'()*+,;=%");

    private UrlCodecs() {
    }

    private static Set<Byte> bytesOf(String chars) {
        Set<Byte> set = new HashSet<>();
        for (char c : chars.toCharArray()) {
            set.add((byte) c);
        }
        return set;
    }

    public static String percentEncode(byte b) {
        return String.format("%%%02X", b & 0xff);
    }
}
