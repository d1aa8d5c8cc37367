/*
 * Reverses byte arrays in place; the private constructor blocks instances.
 */
package com.almelia.atshared.utils;

/**
 * Array helpers.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Reverses the array in place.
     */
    public static void reverse(byte[] array) {
        // Length 5 swaps 0↔4 and 1↔3; the middle stays.
        for (int i = 0, j = array.length - 1; i < j; i++, j--) {
            byte b = array[i];
            array[i] = array[j];
            array[j] = b;
        }
    }
}
