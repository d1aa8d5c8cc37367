/*
 * One mutable int field whose value 2131034118 is 0x7f050006, matching its name.
 */
package com.ixbevik.spark;

public final class R$bool {
    public static int bool_7f050006 = 2131034118;
}
