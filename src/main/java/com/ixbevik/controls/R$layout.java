/*
 * Holds five mutable static ints in rising order; only layoutC and layoutD are consecutive.
 */
package com.ixbevik.controls;

public final class R$layout {
    public static int layoutA = 2131558428;
    public static int layoutB = 2131558560;
    public static int layoutC = 2131558687;
    public static int layoutD = 2131558688;
    public static int layoutE = 2131558968;

    public R$layout() {
    }
}
