/*
 * Reads an InputStream one byte at a time with a one-byte lookahead. hasNext reads and holds the
 * next byte, next hands it out and clears the hold, and skip tries to match a string that begins
 * at the held byte.
 */
package org.galmera.risale_inur.data.local.activeandroid.util;

import java.io.IOException;
import java.io.InputStream;

public class Tokenizer {
    private final InputStream mStream;
    private boolean mIsNext;
    private int mCurrent;

    public Tokenizer(InputStream stream) {
        mStream = stream;
    }

    public boolean hasNext() throws IOException {
        if (!mIsNext) {
            mIsNext = true;
            mCurrent = mStream.read();
        }

        return mCurrent != -1;
    }

    public int next() throws IOException {
        if (!mIsNext) {
            mCurrent = mStream.read();
        }
        mIsNext = false;
        return mCurrent;
    }

    public boolean skip(String str) throws IOException {
        if (str == null || str.length() == 0) return false;

        if (str.charAt(0) != mCurrent) return false;

        final int len = str.length();
        // Only the bytes after the held one are read here. On a mismatch, reset rewinds them; on a
        // match they stay consumed.
        mStream.mark(len - 1);
        for (int i = 1; i < len; i++) {
            if (mStream.read() != str.charAt(i)) {
                mStream.reset();
                return false;
            }
        }
        return true;
    }
}
