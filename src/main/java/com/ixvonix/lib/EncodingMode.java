/*
 * Names the four combinations of whether keys and whether values get encoded, from DEFAULT
 * encoding both to NO_ENCODING encoding neither.
 */
package com.ixvonix.lib;

public enum EncodingMode {
    DEFAULT(true, true),
    KEY_ONLY(true, false),
    VALUE_ONLY(false, true),
    NO_ENCODING(false, false);
    
    public final boolean encodeKey;
    public final boolean encodeValue;

    EncodingMode(boolean encodeKey, boolean encodeValue) {
        this.encodeKey = encodeKey;
        this.encodeValue = encodeValue;
    }
}
