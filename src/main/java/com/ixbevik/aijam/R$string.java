/*
 * Exposes fifteen public static int values, none final, so callers read them at runtime instead of
 * having them inlined as compile-time constants. The values rise by one, except for a jump of
 * three between stringJ and stringK.
 */
package com.ixbevik.aijam;

public final class R$string {
    public static int stringA = 2132017224;
    public static int stringB = 2132017225;
    public static int stringC = 2132017226;
    public static int stringD = 2132017227;
    public static int stringE = 2132017228;
    public static int stringF = 2132017229;
    public static int stringG = 2132017230;
    public static int stringH = 2132017231;
    public static int stringI = 2132017232;
    public static int stringJ = 2132017233;
    public static int stringK = 2132017236;
    public static int stringL = 2132017237;
    public static int stringM = 2132017238;
    public static int stringN = 2132017239;
    public static int stringO = 2132017240;

    public R$string() {
    }
}
