/*
 * Casts to InputReader; null passes through, other types throw ClassCastException.
 */
package app.media.reader;

import android.media.MediaParser.InputReader;

public abstract class ReaderCastHelper {
    public static InputReader castReader(final Object reader) {
        return (InputReader) reader;
    }
}
