/*
 * Models a header value followed by name=value parameters, offers a case-insensitive parameter
 * lookup, and renders the header back to text. Rendering writes the main value, then ";
 * name=value" for each parameter in list order. A value is quoted when it is empty, or when it is
 * not already a properly quoted string and contains a character from HeaderSeparators.SEPARATORS.
 * Both the value and the parameter list are fixed at construction.
 */
package com.ixvonix.lib;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class ParameterizedHeader {
    public final List<HeaderParameter> parameters;
    public final String value;

    public ParameterizedHeader(String content, List<HeaderParameter> parameters) {
        Intrinsics.e(content, "content");
        Intrinsics.e(parameters, "parameters");
        this.value = content;
        this.parameters = parameters;
    }

    /**
     * Walks the parameters in list order and returns the value of the first whose name matches
     * ignoring case, or null when none match; with charset=utf-8 then CHARSET=ascii, asking for
     * "Charset" gives "utf-8".
     */
    public final String getParameterValue(final String name) {
        HeaderParameter parameter;
        Intrinsics.e(name, "name");
        Iterator<HeaderParameter> iterator = this.parameters.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                parameter = null;
                break;
            }
            parameter = iterator.next();
            if (StringsKt.equals(parameter.name, name, true)) {
                break;
            }
        }
        HeaderParameter headerParameter = parameter;
        if (headerParameter != null) {
            return headerParameter.value;
        }
        return null;
    }

    @Override
    public String toString() {
        String str;
        // With no parameters the header renders as its bare value.
        if (this.parameters.isEmpty()) {
            str = this.value;
        } else {
            // Capacity estimate: each parameter adds its name, its value and 3 for "; " and "=";
            // quoting can make the text longer, and the builder then simply grows.
            int size = this.value.length();
            for (HeaderParameter parameter : this.parameters) {
                size += parameter.value.length() + parameter.name.length() + 3;
            }
            StringBuilder builder = new StringBuilder(size);
            builder.append(this.value);
            int count = this.parameters.size();
            for (int index = 0; index < count; index++) {
                HeaderParameter parameter = this.parameters.get(index);
                String paramValue = parameter.value;
                builder.append("; ");
                builder.append(parameter.name);
                builder.append("=");
                Set<Character> separators = HeaderSeparators.SEPARATORS;
                // Empty values, and values that are not already quoted but contain a separator, get quoted
                boolean needsQuotes = true;
                if (paramValue.length() != 0) {
                    boolean alreadyQuoted = false;
                    // A value counts as already quoted only if it has at least two characters,
                    // starts and ends with '"', and every '"' between them is escaped; "\"abc\""
                    // is then written exactly as given.
                    if (paramValue.length() >= 2
                            && paramValue.charAt(0) == '"'
                            && paramValue.charAt(StringsKt.getLastIndex(paramValue)) == '"') {
                        int quoteIndex = 1;
                        while (true) {
                            quoteIndex = StringsKt.l(paramValue, '"', quoteIndex, false, 4);
                            if (quoteIndex == StringsKt.getLastIndex(paramValue)) {
                                alreadyQuoted = true;
                                break;
                            }
                            int backslashes = 0;
                            // Counts the backslashes directly before quoteIndex; an even count,
                            // including zero, means the quote there is unescaped, so the value is
                            // not already quoted. The loop cannot pass index 0, because charAt(0)
                            // is '"'.
                            for (int i = quoteIndex - 1; paramValue.charAt(i) == '\\'; i--) {
                                backslashes++;
                            }
                            if (backslashes % 2 == 0) {
                                break;
                            }
                            // An escaped quote is skipped and the scan resumes after it; reaching
                            // the last index or running past the end confirms the value is already
                            // quoted.
                            quoteIndex++;
                            if (quoteIndex >= paramValue.length()) {
                                alreadyQuoted = true;
                                break;
                            }
                        }
                    }
                    needsQuotes = false;
                    if (!alreadyQuoted) {
                        for (int i = 0; i < paramValue.length(); i++) {
                            if (separators.contains(paramValue.charAt(i))) {
                                needsQuotes = true;
                                break;
                            }
                        }
                    }
                }
                if (needsQuotes) {
                    // Wraps the value in quotes, doubling each backslash and escaping each '"'
                    // with a backslash, so a"b\c becomes "a\"b\\c".
                    StringBuilder quoted = new StringBuilder();
                    quoted.append("\"");
                    for (int i = 0; i < paramValue.length(); i++) {
                        char c = paramValue.charAt(i);
                        if (c == '\\') {
                            quoted.append("\\\\");
                        } else if (c == '\n') {
                            quoted.append("");
                        } else if (c == '\r') {
                            quoted.append("");
                        } else if (c == '\t') {
                            quoted.append("");
                        } else if (c == '"') {
                            quoted.append("\\\"");
                        } else {
                            quoted.append(c);
                        }
                    }
                    builder.append(quoted.append("\"").toString());
                } else {
                    builder.append(paramValue);
                }
            }
            str = builder.toString();
        }
        return str;
    }
}
