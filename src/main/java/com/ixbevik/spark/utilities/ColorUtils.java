/*
 * Color helpers. withAlpha rebuilds a packed color int with an alpha taken from a 0 to 1 fraction.
 * withAlphaRes first resolves a color resource through MainActivity's static context, so that
 * context must already exist.
 */
package com.ixbevik.spark.utilities;

import android.graphics.Color;

import com.ixbevik.spark.MainActivity;

public abstract class ColorUtils {
    private static final Color transparentColor;

    /**
     * Apply alpha to a color.
     */
    public static final int withAlpha(int color, float alpha) {
        // Example: alpha 0.5 gives round(127.5) = 128 and alpha 1 gives 255; the fraction is not
        // clamped here.
        int a = Math.round(alpha * 255);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    private static final int getColorRes(int id) {
        return MainActivity.Companion.getContext().getColor(id);
    }

    /**
     * Apply alpha to a color resource.
     */
    public static final int withAlphaRes(Color $this, int id, float alpha) {
        return withAlpha(getColorRes(id), alpha);
    }

    // Default-argument overload: bit 1 of the mask sets alpha to 1.
    public static int withAlphaRes(Color color, int id, float alpha, int mask, Object unused) {
        // Example: mask 2 ignores the passed alpha and gives a fully opaque color; mask 0 keeps
        // it.
        if ((mask & 2) != 0) {
            alpha = 1.0F;
        }

        return withAlphaRes(color, id, alpha);
    }

    static {
        Color initial = (Color)null;
        transparentColor = initial;
    }

    public static Color getTransparentColor() {
        return transparentColor;
    }
}
