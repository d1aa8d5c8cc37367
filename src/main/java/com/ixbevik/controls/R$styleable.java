/*
 * Holds int arrays alongside separate int fields that read as positions. The positions form runs
 * that each climb by one, and nothing in the class ties a run to a particular array.
 */
package com.ixbevik.controls;

public final class R$styleable {
    /**
     * This run starts at 9, not 0, and ends at 16, so any array it indexes needs at least 17
     * entries; only attrsSetQ is that long.
     */
    public static int indexA = 9;
    public static int indexB = 10;
    public static int indexC = 11;
    public static int indexD = 12;
    public static int indexE = 13;
    public static int indexF = 14;
    public static int indexG = 15;
    public static int indexH = 16;
    /**
     * From here on, each run restarts at 0: indexJ to indexN cover 0 to 4, indexP alone is 0, and
     * indexR to indexV cover 0 to 4 again.
     */
    public static int indexJ = 0;
    public static int indexK = 1;
    public static int indexL = 2;
    public static int indexM = 3;
    public static int indexN = 4;
    public static int indexP = 0;
    public static int indexR = 0;
    public static int indexS = 1;
    public static int indexT = 2;
    public static int indexU = 3;
    public static int indexV = 4;
    /**
     * The lower-case runs cover 0 to 2, 0 to 3, 0 to 5 and 0 to 8.
     */
    public static int indexLowerB = 0;
    public static int indexLowerC = 1;
    public static int indexLowerD = 2;
    public static int indexLowerF = 0;
    public static int indexLowerG = 1;
    public static int indexLowerH = 2;
    public static int indexLowerI = 3;
    public static int indexLowerK = 0;
    public static int indexLowerL = 1;
    public static int indexLowerM = 2;
    public static int indexLowerN = 3;
    public static int indexLowerO = 4;
    public static int indexLowerP = 5;
    public static int indexLowerR = 0;
    public static int indexLowerS = 1;
    public static int indexLowerT = 2;
    public static int indexLowerU = 3;
    public static int indexLowerV = 4;
    public static int indexLowerW = 5;
    public static int indexLowerX = 6;
    public static int indexLowerY = 7;
    public static int indexLowerZ = 8;
    /**
     * In declaration order, the arrays hold 3, 4, 6, 17, 5, 1 and 5 entries; an index is valid
     * only below the length of the array it is used with, so index 3 already overruns attrsSetA.
     */
    public static int[] attrsSetA = new int[]{2130968615, 2130969270, 2130969845};
    public static int[] attrsSetE = new int[]{2130968820, 2130968821, 2130968822, 2130969048};
    public static int[] attrsSetJ = new int[]{2130969519, 2130969528, 2130969542, 2130969549, 2130969733, 2130970097};
    public static int[] attrsSetQ = new int[]{2130969024, 2130969025, 2130969026, 2130969027, 2130969029, 2130969030, 2130969324, 2130969325, 2130969326, 2130969327, 2130969760, 2130969761, 2130969762, 2130969763, 2130969793, 2130970091, 2130970101};
    public static int[] attrsSetCapI = new int[]{2130969728, 2130969729, 2130969730, 2130969731, 2130969732};
    public static int[] attrsSetCapO = new int[]{2130969707};
    public static int[] attrsSetCapQ = new int[]{2130968855, 2130969091, 2130969699, 2130969767, 2130969853};

    public R$styleable() {
    }
}
