/*
 * Wraps an android.util.Size and works out its longer and shorter side once, at construction; the
 * getters and toString only read those fields afterwards.
 */
package app.media;

import android.util.Size;

/**
 * Holds a size together with its longer and shorter side.
 */
public final class SmartSize  {
    private Size size;
    private int longSide;
    private int shortSide;

    public SmartSize(int width, int height) {
        size = new Size(width, height);
        // Both 1920x1080 and 1080x1920 give longSide 1920 and shortSide 1080.
        longSide = Math.max(size.getWidth(), size.getHeight());
        shortSide = Math.min(size.getWidth(), size.getHeight());
    }

    public final int getLongSide() {
        return longSide;
    }

    public final int getShortSide() {
        return shortSide;
    }

    public final Size getSize() {
        return size;
    }

    @Override
    public String toString() {
        // Prints the long side first, so portrait sizes appear swapped relative to width x height.
        return("SmartSize(" + longSide + "x" + shortSide + ")");
    }
}
