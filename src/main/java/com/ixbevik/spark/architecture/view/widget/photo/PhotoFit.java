/*
 * Turns a drawable's intrinsic size and a view size into a ContentMatrix holding a uniform
 * scale-and-centre matrix plus both sizes.
 */
package com.ixbevik.spark.architecture.view.widget.photo;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public abstract class PhotoFit {
    public static final ContentMatrix fit(Drawable drawable, int width, int height) {
        return createFit(drawable, width, height);
    }

    // Scales the drawable so it covers the view and centres it on the cropped axis.
    private static final Matrix computeFitMatrix(int drawableWidth, int drawableHeight, int viewWidth, int viewHeight) {
        float dy;
        float scale;
        float dx = 0.0f;
        // The aspect ratios are compared by cross-multiplying, so no division is needed. Example:
        // a 200x100 drawable in a 100x100 view gives 20000 > 10000, so scale = 100/100 = 1 and dx
        // = (100 - 200) * 0.5 = -50, which shifts the overflow evenly off both sides.
        if (drawableWidth * viewHeight > viewWidth * drawableHeight) {
            scale = (float) viewHeight / drawableHeight;
            dy = 0.0f;
            dx = (viewWidth - (drawableWidth * scale)) * 0.5f;
        } else {
            scale = (float) viewWidth / drawableWidth;
            dy = (viewHeight - (drawableHeight * scale)) * 0.5f;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Translating after scaling keeps dx and dy in view pixels, so they are not scaled again.
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    private static final ContentMatrix createFit(Drawable drawable, int width, int height) {
        return new ContentMatrix(computeFitMatrix(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), width, height), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), width, height);
    }
}
