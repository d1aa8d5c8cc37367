/*
 * Three mutable int fields; 2132082714 is 0x7f15001a, and the other two match their names
 * likewise.
 */
package com.ixbevik.spark;

public final class R$style {
    public static int style_7f15001a = 2132082714;
    public static int style_7f150163 = 2132083043;
    public static int style_7f150164 = 2132083044;
}
