// Stand-in for Jackson's JsonParseException under the name DuplicateChecker declares it throws.
package com.ixvonix.lib;

public class DuplicateCheckException extends java.io.IOException {
    public DuplicateCheckException(String message) {
        super(message);
    }
}
