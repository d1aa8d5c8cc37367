/*
 * Holds two consecutive mutable static int values, colorA and colorB.
 */
package com.novoda.dropcap;

public final class R$color {
    public static int colorA = 2131099800;
    public static int colorB = 2131099801;

    public R$color() {
    }
}
