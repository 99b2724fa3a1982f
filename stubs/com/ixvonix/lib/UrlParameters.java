// Stand-in for Ktor's Parameters under a renamed name: string values with their URL encoding option.
package com.ixvonix.lib;

public interface UrlParameters extends StringValues {
    EncodingMode getUrlEncodingOption();
}
