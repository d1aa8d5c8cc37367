/*
 * Holds three consecutive mutable static ints, read at runtime, not inlined.
 */
package com.novoda.dropcap;

public final class R$dimen {
    public static int dimenA = 2131165372;
    public static int dimenB = 2131165373;
    public static int dimenC = 2131165374;

    public R$dimen() {
    }
}
