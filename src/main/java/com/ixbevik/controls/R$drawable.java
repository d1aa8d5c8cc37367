/*
 * Holds twenty mutable static int values; none is final, so each is read at runtime.
 */
package com.ixbevik.controls;

public final class R$drawable {
    public static int drawableA = 2131232126;
    /**
     * From drawableB through drawableO, each value is exactly three above the one before it.
     */
    public static int drawableB = 2131232228;
    public static int drawableC = 2131232231;
    public static int drawableD = 2131232234;
    public static int drawableE = 2131232237;
    public static int drawableF = 2131232240;
    public static int drawableG = 2131232243;
    public static int drawableH = 2131232246;
    public static int drawableI = 2131232249;
    public static int drawableJ = 2131232252;
    public static int drawableK = 2131232255;
    public static int drawableL = 2131232258;
    public static int drawableM = 2131232261;
    public static int drawableN = 2131232264;
    public static int drawableO = 2131232267;
    /**
     * drawableP and drawableQ break that step, rising by five and then by one.
     */
    public static int drawableP = 2131232272;
    public static int drawableQ = 2131232273;
    /**
     * drawableR to drawableT are consecutive and lie far above all the earlier values.
     */
    public static int drawableR = 2131232766;
    public static int drawableS = 2131232767;
    public static int drawableT = 2131232768;

    public R$drawable() {
    }
}
