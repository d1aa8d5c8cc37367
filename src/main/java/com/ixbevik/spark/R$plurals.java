/*
 * Six mutable int fields with consecutive values from 2131886084 to 2131886089, each the decimal
 * form of its name's hex suffix.
 */
package com.ixbevik.spark;

public final class R$plurals {
    public static int plurals_7f120004 = 2131886084;
    public static int plurals_7f120005 = 2131886085;
    public static int plurals_7f120006 = 2131886086;
    public static int plurals_7f120007 = 2131886087;
    public static int plurals_7f120008 = 2131886088;
    public static int plurals_7f120009 = 2131886089;
}
