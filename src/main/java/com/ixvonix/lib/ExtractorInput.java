/*
 * Extends DataReader with methods to peek at bytes ahead of the current position without consuming
 * them, to read or skip exact byte counts, and to query the input length and both positions. The
 * boolean overloads take an allowEndOfInput flag that the void forms lack.
 */
package com.ixvonix.lib;

import java.io.IOException;

public interface ExtractorInput extends DataReader {
    void advancePeekPosition(int length) throws IOException;

    int peek(byte[] target, int offset, int length) throws IOException;

    long getLength();

    long getPeekPosition();

    long getPosition();

    void peekFully(byte[] target, int offset, int length) throws IOException;

    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    @Override
    int read(byte[] target, int offset, int length) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;

    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    void resetPeekPosition();

    int skip(int length) throws IOException;

    void skipFully(int length) throws IOException;
}
