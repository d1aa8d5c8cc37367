/*
 * Twenty-seven mutable int fields, each holding the number its name spells in hex: 2130903040 is
 * 0x7f030000 and 2130903072 is 0x7f030020. None is final, so none is a compile-time constant and
 * none can serve as a switch case label.
 */
package com.ixbevik.spark;

public final class R$array {
    /**
     * Declared ahead of the 0x7f030000 entry, out of ascending order; declaration order has no
     * effect on any value.
     */
    public static int array_7f030020 = 2130903072;
    public static int array_7f030000 = 2130903040;
    public static int array_7f030001 = 2130903041;
    public static int array_7f030002 = 2130903042;
    public static int array_7f030003 = 2130903043;
    public static int array_7f030004 = 2130903044;
    public static int array_7f030005 = 2130903045;
    public static int array_7f030006 = 2130903046;
    /**
     * The suffix jumps here from 06 to 0a, and later skips 12, 13 and 1d; each value follows its
     * name, not a running count.
     */
    public static int array_7f03000a = 2130903050;
    public static int array_7f03000b = 2130903051;
    public static int array_7f03000c = 2130903052;
    public static int array_7f03000d = 2130903053;
    public static int array_7f03000e = 2130903054;
    public static int array_7f03000f = 2130903055;
    public static int array_7f030010 = 2130903056;
    public static int array_7f030011 = 2130903057;
    public static int array_7f030014 = 2130903060;
    public static int array_7f030015 = 2130903061;
    public static int array_7f030016 = 2130903062;
    public static int array_7f030017 = 2130903063;
    public static int array_7f030018 = 2130903064;
    public static int array_7f030019 = 2130903065;
    public static int array_7f03001a = 2130903066;
    public static int array_7f03001b = 2130903067;
    public static int array_7f03001c = 2130903068;
    public static int array_7f03001e = 2130903070;
    public static int array_7f03001f = 2130903071;
}
