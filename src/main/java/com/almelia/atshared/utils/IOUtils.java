package com.almelia.atshared.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input/Output utility methods.
 */
public class IOUtils {
    private IOUtils() {
        // Prevent outside initialization
    }

    /**
     * Gets the contents of an <code>InputStream</code> as a byte[].
     * Caller is responsible for closing the stream.
     *
     * @param input the <code>InputStream</code> to read from
     * @return the requested byte array
     * @throws NullPointerException if the input is null
     * @throws IOException          if an I/O error occurs
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // Each read takes at most 16384 bytes, so a 40000-byte stream needs at least three reads.
        byte[] data = new byte[16384];
        int count;

        // Stops only at end of stream. An empty stream yields an empty array.
        while ((count = input.read(data, 0, data.length)) != -1) {
            output.write(data, 0, count);
        }

        output.flush();

        return output.toByteArray();
    }

}
