/*
 * Six mutable int fields with consecutive values; each is its name's hex suffix in decimal, so
 * 2131951627 is 0x7f13000b.
 */
package com.ixbevik.spark;

public final class R$raw {
    public static int raw_7f13000b = 2131951627;
    public static int raw_7f13000c = 2131951628;
    public static int raw_7f13000d = 2131951629;
    public static int raw_7f13000e = 2131951630;
    public static int raw_7f13000f = 2131951631;
    public static int raw_7f130010 = 2131951632;
}
