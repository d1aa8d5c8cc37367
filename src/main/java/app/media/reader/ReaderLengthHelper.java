/*
 * Returns the input's byte length, or -1 when the reader doesn't know it.
 */
package app.media.reader;

import android.media.MediaParser.InputReader;

public abstract class ReaderLengthHelper {
    public static long lengthOf(final InputReader reader) {
        return reader.getLength();
    }
}
