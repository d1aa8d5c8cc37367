/*
 * Holds a single mutable static int, styleA, read at runtime.
 */
package com.ixbevik.controls;

public final class R$style {
    public static int styleA = 2132083045;

    public R$style() {
    }
}
