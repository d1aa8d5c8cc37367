/*
 * Converts between byte arrays in a chosen byte order and BigInteger, which itself uses signed
 * big-endian two's complement. Little-endian data is reversed on the way in and the way out. When
 * writing, the array can be trimmed or left-padded to a fixed size.
 */
package com.almelia.atshared.ota;

import com.almelia.atshared.utils.ArrayUtils;

import java.math.BigInteger;
import java.nio.ByteOrder;
import java.util.Arrays;

final class Converter {

    private Converter() {
    }

    /**
     * The input is cloned before reversing, so the caller's array is never changed. The value is
     * signed: big-endian {0xFF} gives -1, and {0x00, 0xFF} gives 255.
     */
    static BigInteger bigIntegerFromByteArray(byte[] bytes, ByteOrder byteOrder) {
        byte[] editableBytes = bytes;

        if (!byteOrder.equals( ByteOrder.BIG_ENDIAN)) {
            editableBytes = bytes.clone();
            ArrayUtils.reverse(editableBytes);
        }

        return new BigInteger(editableBytes);
    }

    /**
     * An expectedSize of 0 or less skips resizing and returns toByteArray's minimal length.
     */
    static byte[] bigIntegerToByteArray(BigInteger bigInteger, ByteOrder byteOrder, int expectedSize) {
        byte[] bytes = bigInteger.toByteArray();
        byte[] returnBytes = bytes;

        if ( expectedSize > 0 && bytes.length != expectedSize) {
            if (bytes.length > expectedSize) {
                // Keeps the low-order bytes. For 255, toByteArray gives {0x00, 0xFF} because of
                // the sign byte, and an expected size of 1 trims it to {0xFF}.
                returnBytes = Arrays.copyOfRange(bytes, bytes.length - expectedSize, bytes.length);
            } else {
                byte[] newBytes = new byte[expectedSize];
                // Pads on the high-order side with zero bytes, so 1 with an expected size of 4
                // becomes {0, 0, 0, 1}.
                System.arraycopy(bytes, 0, newBytes, expectedSize - bytes.length, bytes.length);
                returnBytes = newBytes;
            }
        }

        if( !byteOrder.equals( ByteOrder.BIG_ENDIAN)) {
            // Reverses in place; this array came from toByteArray or from a copy, so it belongs to
            // this method.
            ArrayUtils.reverse( returnBytes);
        }

        return returnBytes;
    }
}
