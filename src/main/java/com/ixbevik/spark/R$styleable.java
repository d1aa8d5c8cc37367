/*
 * Pairs int arrays with index fields: a field named styleable_A_B holds the position of id B
 * within array styleable_A, so the element at that index equals B in hex. For example
 * styleable_7f040027_7f04008c is 1, and element 1 of styleable_7f040027 is 2130968716, which is
 * 0x7f04008c. Every array is sorted ascending, so inserting an id shifts the indexes after it and
 * the matching fields must change too.
 */
package com.ixbevik.spark;

public final class R$styleable {
    /**
     * Index fields for styleable_0101000e appear in two groups; here 27 and 28 pick 2130970016 and
     * 2130970017, which are 0x7f0405a0 and 0x7f0405a1.
     */
    public static int styleable_0101000e_7f0405a0 = 27;
    public static int styleable_0101000e_7f0405a1 = 28;
    /**
     * Without an initializer this field is 0, which is right because 0x7f040027, 2130968615, is
     * element 0 of its array; the same holds for the other three uninitialized fields.
     */
    public static int styleable_7f040027_7f040027;
    public static int styleable_7f040027_7f04008c = 1;
    public static int styleable_7f040027_7f04008f = 2;
    public static int styleable_7f040027_7f040280 = 3;
    public static int styleable_7f040027_7f0402b6 = 4;
    public static int styleable_7f040027_7f04034b = 5;
    public static int styleable_7f040027_7f04034c = 6;
    public static int styleable_7f0402a1_7f0402a1;
    public static int styleable_7f040214_7f0404c0 = 4;
    public static int styleable_7f040066_7f040066;
    public static int styleable_7f040066_7f040067 = 1;
    public static int styleable_7f040066_7f0401c7 = 2;
    public static int styleable_7f040066_7f040275 = 3;
    public static int styleable_7f040066_7f040276 = 4;
    public static int styleable_7f040066_7f0403ac = 5;
    public static int styleable_7f040066_7f0403c5 = 6;
    public static int styleable_7f040066_7f04050c = 7;
    public static int styleable_7f0402a4_7f0402a4;
    public static int styleable_0101000e_7f0401d6 = 5;
    public static int styleable_0101000e_7f0403bb = 10;
    public static int styleable_0101000e_7f0403bc = 11;
    public static int styleable_0101000e_7f0403cf = 13;
    public static int styleable_0101000e_7f0403d0 = 14;
    public static int styleable_0101000e_7f0404df = 15;
    public static int styleable_0101000e_7f04058e = 16;
    public static int styleable_0101000e_7f04059e = 25;
    public static int styleable_0101000e_7f04059f = 26;
    /**
     * No index field refers to this two-element array; its entries are 0x7f0403c1 and the id after
     * it.
     */
    public static int[] styleable_7f0403c1 = {2130969537, 2130969538};
    public static int[] styleable_7f0402a1 = {2130969249};
    public static int[] styleable_7f040214 = {2130969108, 2130969109, 2130969110, 2130969111, 2130969792};
    public static int[] styleable_7f040066 = {2130968678, 2130968679, 2130969031, 2130969205, 2130969206, 2130969516, 2130969541,
            2130969868};
    public static int[] styleable_7f0402a4 = {2130969252};
    public static int[] styleable_0101000e = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969046, 2130969224, 2130969225,
            2130969329, 2130969330, 2130969531, 2130969532, 2130969548, 2130969551, 2130969552, 2130969823, 2130969998, 2130969999, 2130970000, 2130970001, 2130970006, 2130970007, 2130970008, 2130970012, 2130970013, 2130970014, 2130970015, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970024, 2130970025, 2130970026, 2130970062, 2130970063, 2130970064, 2130970069, 2130970070, 2130970071};
    public static int[] styleable_7f040027 = {2130968615, 2130968716, 2130968719, 2130969216, 2130969270, 2130969419, 2130969420};
}
