package com.ixbevik.spark;

/**
 * Forty-three mutable int fields, each equal to the hex number in its name: 2130706432 plus 393216
 * gives 2131099648, which is 0x7f060000, and adding an entry's low hex digits gives its value.
 * None is final, so the compiler does not inline them and code may reassign them.
 */
public final class R$color {
    /**
     * The first run covers suffixes 36f to 3a8; 0x36f is 879, and 2131099648 plus 879 is
     * 2131100527.
     */
    public static int color_7f06036f = 2131100527;
    public static int color_7f06037e = 2131100542;
    public static int color_7f06037f = 2131100543;
    public static int color_7f060381 = 2131100545;
    public static int color_7f060385 = 2131100549;
    public static int color_7f060386 = 2131100550;
    public static int color_7f06039c = 2131100572;
    public static int color_7f06039f = 2131100575;
    public static int color_7f0603a0 = 2131100576;
    public static int color_7f0603a1 = 2131100577;
    public static int color_7f0603a2 = 2131100578;
    public static int color_7f0603a3 = 2131100579;
    public static int color_7f0603a4 = 2131100580;
    public static int color_7f0603a5 = 2131100581;
    public static int color_7f0603a6 = 2131100582;
    public static int color_7f0603a7 = 2131100583;
    public static int color_7f0603a8 = 2131100584;
    /**
     * A second run starts back at 1d: 2131099648 plus 29 is 2131099677, so declaration order does
     * not follow value order.
     */
    public static int color_7f06001d = 2131099677;
    public static int color_7f060027 = 2131099687;
    public static int color_7f06002b = 2131099691;
    public static int color_7f06002c = 2131099692;
    public static int color_7f060030 = 2131099696;
    public static int color_7f060031 = 2131099697;
    public static int color_7f0600a8 = 2131099816;
    public static int color_7f0600a9 = 2131099817;
    public static int color_7f0600aa = 2131099818;
    public static int color_7f0600ab = 2131099819;
    public static int color_7f0600ad = 2131099821;
    public static int color_7f0600ae = 2131099822;
    public static int color_7f0600b0 = 2131099824;
    public static int color_7f0600b1 = 2131099825;
    public static int color_7f0600b2 = 2131099826;
    public static int color_7f0600b3 = 2131099827;
    public static int color_7f0600b4 = 2131099828;
    public static int color_7f0600b7 = 2131099831;
    public static int color_7f0600b9 = 2131099833;
    /**
     * The third run, 358 to 36e, fills values just below the first run; 0x358 is 856, giving
     * 2131100504.
     */
    public static int color_7f060358 = 2131100504;
    public static int color_7f060359 = 2131100505;
    public static int color_7f060366 = 2131100518;
    public static int color_7f060367 = 2131100519;
    public static int color_7f060368 = 2131100520;
    public static int color_7f06036c = 2131100524;
    public static int color_7f06036e = 2131100526;
}
