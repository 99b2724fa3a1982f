// Stand-in for Ktor's ContentType under a renamed name: a content type and subtype.
package com.ixvonix.lib;

public class ContentType {
    public final String contentType;
    public final String contentSubtype;

    public ContentType(String contentType, String contentSubtype) {
        this.contentType = contentType;
        this.contentSubtype = contentSubtype;
    }

    @Override
    public String toString() {
        return contentType + "/" + contentSubtype;
    }
}
