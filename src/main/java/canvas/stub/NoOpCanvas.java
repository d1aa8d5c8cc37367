/*
 * Supplies a DrawingSurface that refuses all work: it keeps no state, and each clipping, path,
 * drawing, save/restore and transform call fails at once without reading its arguments. The shared
 * INSTANCE is the only way to obtain it, so any code path that reaches a draw with this surface
 * stops at its first call instead of producing partial output.
 */
package canvas.stub;

import androidx.compose.ui.graphics.Path;

import geometry.Bounds;
import graphics.BitmapImage;
import graphics.DrawPaint;
import graphics.DrawingSurface;

/**
 * Drawing surface stub whose every operation throws UnsupportedOperationException.
 */
public final class NoOpCanvas implements DrawingSurface {

    /**
     * Stateless, so one instance serves every caller.
     */
    public static final NoOpCanvas INSTANCE = new NoOpCanvas();

    /**
     * Private so that INSTANCE is the only object of this type.
     */
    private NoOpCanvas() {}

    @Override
    public void clipRect(float left, float top, float right, float bottom, int op) {
        // Throws even for an empty rectangle or an out-of-range op, since no argument is checked.
        throw new UnsupportedOperationException();
    }

    @Override
    public void clipPath(Path path, int op) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void moveTo(float x, float y) {
        // moveTo and lineTo both throw, so no path can be built through this surface.
        throw new UnsupportedOperationException();
    }

    @Override
    public void lineTo(float x, float y) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void drawImageBitmap(Bounds bounds, DrawPaint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void drawImageRect(BitmapImage image, long srcOffset, long srcSize,
            long dstOffset, long dstSize, DrawPaint paint) {
        // Throws before any offset or size is read, so invalid or zero sizes give the same
        // exception as valid ones.
        throw new UnsupportedOperationException();
    }

    @Override
    public void drawImageOffset(BitmapImage image, long offset, DrawPaint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void save() {
        // save throws, so a save/restore pair fails at save and restore is never reached.
        throw new UnsupportedOperationException();
    }

    @Override
    public void drawArc(float left, float top, float right, float bottom,
            float startAngle, float sweepAngle, boolean useCenter, DrawPaint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void restore() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void rotate(float degrees) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void drawPath(Path path, DrawPaint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void invert() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void transform(float[] matrix4) {
        // The matrix array is never read, so a null or short array gets
        // UnsupportedOperationException, not a NullPointerException or index error.
        throw new UnsupportedOperationException();
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, DrawPaint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void drawRoundRect(float left, float top, float right, float bottom,
            float xRadius, float yRadius, DrawPaint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void drawCircle(long center, float radius, DrawPaint paint) {
        // center and radius are ignored; a zero or negative radius throws the same way.
        throw new UnsupportedOperationException();
    }

    @Override
    public void drawLine(long p1, long p2, DrawPaint paint) {
        // Like every method above, it has no side effect before throwing.
        throw new UnsupportedOperationException();
    }
}
