/*
 * Holds three mutable static ints; colorA sits well below the other two.
 */
package com.ixbevik.controls;

public final class R$color {
    public static int colorA = 2131099830;
    public static int colorB = 2131100521;
    public static int colorC = 2131100523;

    public R$color() {
    }
}
