/*
 * Six mutable int fields; each value written in hex matches its name's suffix, so 2130771980 is
 * 0x7f01000c.
 */
package com.ixbevik.spark;

public final class R$anim {
    public static int anim_7f01000c = 2130771980;
    public static int anim_7f010033 = 2130772019;
    public static int anim_7f010034 = 2130772020;
    public static int anim_7f010035 = 2130772021;
    public static int anim_7f010036 = 2130772022;
    public static int anim_7f010037 = 2130772023;
}
