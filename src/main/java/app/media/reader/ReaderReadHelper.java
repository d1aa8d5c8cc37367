/*
 * Reads up to length bytes into buffer at offset, returning the count read or -1 at end of input.
 */
package app.media.reader;

import android.media.MediaParser.InputReader;

public abstract class ReaderReadHelper {
    public static int readInto(final InputReader reader, final byte[] buffer, final int offset, final int length) throws java.io.IOException {
        return reader.read(buffer, offset, length);
    }
}
