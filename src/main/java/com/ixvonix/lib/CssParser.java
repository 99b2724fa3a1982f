package com.ixvonix.lib;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public final class CssParser {
    public static final Pattern voiceAttributePattern;
    public static final Pattern lengthPattern;
    public final ByteReader tokenizer;
    public final StringBuilder styleBuilder;

    /**
     * Collects the longest run of ASCII letters, digits, '#', '-', '.' and '_', then advances the
     * reader past it. For "color: red" it returns "color" and leaves the reader on ':'. An empty
     * result means nothing was consumed.
     */
    public static String readIdentifier(final ByteReader byteReader, final StringBuilder sb) {
        sb.setLength(0);
        int position = byteReader.position;
        final int limit = byteReader.limit;
        int done = 0;
        while (position < limit && done == 0) {
            // A byte at or above 0x80 is negative, so the cast gives a char near 0xFFFF that
            // matches no range and ends the run.
            final char ch = (char)byteReader.data[position];
            if ((ch < 'A' || ch > 'Z') && (ch < 'a' || ch > 'z') && (ch < '0' || ch > '9') && ch != '#' && ch != '-' && ch != '.' && ch != '_') {
                done = 1;
            }
            else {
                ++position;
                sb.append(ch);
            }
        }
        byteReader.skipBytes(position - byteReader.position);
        return sb.toString();
    }

    @Nullable
    public static String readNextToken(final ByteReader byteReader, final StringBuilder sb) {
        skipWhitespaceAndComments(byteReader);
        if (byteReader.bytesLeft() == 0) {
            return null;
        }
        final String identifier = readIdentifier(byteReader, sb);
        if (!"".equals(identifier)) {
            return identifier;
        }
        final char c = (char)byteReader.readUnsignedByte();
        return new StringBuilder(1).append(c).toString();
    }

    public static void skipWhitespaceAndComments(final ByteReader byteReader) {
        // keep going while either a whitespace char or a /* ... */ block was consumed
        int skipped = 1;
        while (byteReader.bytesLeft() > 0 && skipped != 0) {
            final char ch = (char)byteReader.data[byteReader.position];
            if (ch == '\t' || ch == '\n' || ch == '\f' || ch == '\r' || ch == ' ') {
                byteReader.skipBytes(1);
                continue;
            }
            final int start = byteReader.position;
            int end = byteReader.limit;
            final byte[] data = byteReader.data;
            skipped = 0;
            if (start + 2 <= end && data[start] == 47 && data[start + 1] == 42) {
                int i = start + 2;
                while (i + 1 < end) {
                    if ((char)data[i] == '*' && (char)data[i + 1] == '/') {
                        end = i + 2;
                        i = end;
                    }
                    else {
                        ++i;
                    }
                }
                byteReader.skipBytes(end - byteReader.position);
                skipped = 1;
            }
        }
    }

    static {
        voiceAttributePattern = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
        // Matches "12px", "1.5em" or "50%", with the number in group 1 and the unit in group 2. A
        // sign, an exponent or a missing unit fails.
        lengthPattern = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");
    }

    public CssParser() {
        this.tokenizer = new ByteReader();
        this.styleBuilder = new StringBuilder();
    }
}
