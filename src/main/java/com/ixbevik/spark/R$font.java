/*
 * Seven mutable int fields whose values, written in hex, match their names; for example 2131296256
 * is 0x7f090000.
 */
package com.ixbevik.spark;

public final class R$font {
    public static int font_7f090000 = 2131296256;
    public static int font_7f090001 = 2131296257;
    public static int font_7f090002 = 2131296258;
    public static int font_7f090006 = 2131296262;
    public static int font_7f090008 = 2131296264;
    public static int font_7f09000c = 2131296268;
    public static int font_7f090013 = 2131296275;
}
