/*
 * Two mutable int fields holding 0x7f0b0047 and 0x7f0b0048 written in decimal.
 */
package com.ixbevik.spark;

public final class R$integer {
    public static int integer_7f0b0047 = 2131427399;
    public static int integer_7f0b0048 = 2131427400;
}
