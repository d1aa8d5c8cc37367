/*
 * Holds one mutable static int, animA, read at runtime, not inlined.
 */
package com.ixbevik.controls;

public final class R$anim {
    public static int animA = 2130772018;

    public R$anim() {
    }
}
