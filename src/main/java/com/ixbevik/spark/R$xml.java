/*
 * Two consecutive mutable int fields equal to 0x7f170008 and 0x7f170009.
 */
package com.ixbevik.spark;

public final class R$xml {
    public static int xml_7f170008 = 2132213768;
    public static int xml_7f170009 = 2132213769;
}
