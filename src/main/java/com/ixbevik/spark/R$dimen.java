/*
 * Twenty-nine mutable int fields; each value is the base 2131165184, which is 0x7f070000, plus the
 * hex tail of the field's name.
 */
package com.ixbevik.spark;

public final class R$dimen {
    /**
     * These three come first though they hold the largest values: 0x420 is 1056, giving
     * 2131166240.
     */
    public static int dimen_7f070420 = 2131166240;
    public static int dimen_7f070422 = 2131166242;
    public static int dimen_7f070423 = 2131166243;
    /**
     * From here the suffixes rise in order up to 41e; 0x57 is 87, so the value is 2131165271.
     */
    public static int dimen_7f070057 = 2131165271;
    public static int dimen_7f070060 = 2131165280;
    public static int dimen_7f07010b = 2131165451;
    public static int dimen_7f070115 = 2131165461;
    public static int dimen_7f070116 = 2131165462;
    public static int dimen_7f07011e = 2131165470;
    public static int dimen_7f07012f = 2131165487;
    public static int dimen_7f07014a = 2131165514;
    public static int dimen_7f070311 = 2131165969;
    public static int dimen_7f070312 = 2131165970;
    public static int dimen_7f070313 = 2131165971;
    public static int dimen_7f070314 = 2131165972;
    public static int dimen_7f070315 = 2131165973;
    public static int dimen_7f070316 = 2131165974;
    public static int dimen_7f070317 = 2131165975;
    public static int dimen_7f070318 = 2131165976;
    public static int dimen_7f07031c = 2131165980;
    public static int dimen_7f07031d = 2131165981;
    public static int dimen_7f0703fa = 2131166202;
    public static int dimen_7f0703fc = 2131166204;
    public static int dimen_7f0703fe = 2131166206;
    public static int dimen_7f070401 = 2131166209;
    public static int dimen_7f070402 = 2131166210;
    public static int dimen_7f070403 = 2131166211;
    public static int dimen_7f070407 = 2131166215;
    public static int dimen_7f07041e = 2131166238;
}
